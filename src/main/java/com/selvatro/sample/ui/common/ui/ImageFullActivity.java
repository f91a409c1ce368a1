/*
 * Shows one image full screen: init reads a title and an image URL from the starting intent's
 * extras, puts the title on the toolbar, and has Glide load the URL into the zoomable
 * TouchImageView; tapping the toolbar closes the screen.
 */
package com.selvatro.sample.ui.common.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.selvatro.sample.views.TouchImageView;

public class ImageFullActivity extends BaseActivity {


    @BindView(R.id.img)
    TouchImageView mTouchImageView;
    private String extTitle;
    public String extImageUrl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_image_full;
    }

    @Override
    public BasePresenterImpl createPresenter() {
        return null;
    }

    @Override
    public IBasePresenter createView() {
        return null;
    }

    @Override
    public void init() {
        ButterKnife.bind(this);
        // The starting intent must carry an extras bundle holding extTitle and extImageUrl.
        this.extTitle = this.getIntent().getExtras().getString("extTitle");
        this.extImageUrl = this.getIntent().getExtras().getString("extImageUrl");
        initToolbar();
        Glide.with(this.mContext).load(extImageUrl).into(mTouchImageView);
    }

    private void initToolbar() {
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        this.toolbar.setTitle(extTitle);
        this.toolbar.setTitleTextColor(ContextCompat.getColor(this.mContext, R.color.fontWhite));
        this.setSupportActionBar(this.toolbar);
    }

    @OnClick(R.id.toolbar)
    public void onViewClicked() {
        // A click anywhere on the toolbar, not only on its back icon, ends the screen through the
        // base class.
        finishActivity();
    }
}
