/*
 * Shows the given photo URLs in a ViewPager, one new TouchImageView per page loaded by Glide. The
 * title shows position+1 and the count. It is set once for the starting page and afterwards by the
 * page-change listener. The back button and BaseActivity's edge swipe both close the screen
 * through finishActivity.
 */
package com.selvatro.sample.ui.common.ui;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.selvatro.sample.views.TouchImageView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;

/**
 * Photos to swipe through, each zoomable. Extras: "extList" (the photos' URLs) and "extIndex" (the
 * one shown first). The top bar tells which photo of how many is shown.
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in init; null until then.
     */
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Read once in init; the adapter and showIndex both read it.
     */
    private ArrayList<String> extList;

    /**
     * The layout must contain the topbar and viewpager ids bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_photo;
    }

    /**
     * This screen has no presenter or view contract, so both factories return null.
     */
    @Override
    public BasePresenterImpl createPresenter() {
        // Returning null makes BaseActivity skip presenter attach and detach.
        return null;
    }

    @Override
    public IBasePresenter createView() {
        return null;
    }

    @Override
    public void init() {
        // The status bar is made translucent and light before the views are bound.
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Must run before mTopBar or viewPager is used.
        ButterKnife.bind(this);
        // getExtras() is expected to be present; only the list inside it may be missing.
        extList = getIntent().getExtras().getStringArrayList("extList");
        // A missing list becomes empty, and the clamp below then gives index 0: for size 0, min(i,
        // -1) is -1 and max(0, -1) is 0. With 3 photos, an extIndex of 7 gives min(7, 2) = 2, the
        // third photo.
        if (extList == null) {
            extList = new ArrayList<>();
        }
        // An index outside the list shows the nearest photo.
        int extIndex = Math.max(0, Math.min(getIntent().getExtras().getInt("extIndex", 0), extList.size() - 1));

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The adapter reads extList on every call, so the list must not change while the pager
        // shows it.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return extList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new TouchImageView is made for each page the pager creates. Glide loads the
                // URL into it asynchronously.
                TouchImageView image = new TouchImageView(mContext);
                Glide.with(mContext).load(extList.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager discard pages that are far from the current
                // one.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps straight to the starting page without scrolling.
        viewPager.setCurrentItem(extIndex, false);
        // Sets the title for the starting photo; later titles come from onPageSelected.
        showIndex(extIndex);
    }

    private void showIndex(int position) {
        // With 5 photos and position 1, the format string gets 2 and 5. An empty list gives an
        // empty title instead.
        mTopBar.setTitle(extList.isEmpty() ? "" : getString(R.string.home_photo_index, position + 1, extList.size()));
    }
}
