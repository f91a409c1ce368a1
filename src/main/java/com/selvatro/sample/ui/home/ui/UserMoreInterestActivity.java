/*
 * Shows a three-column grid of interest communities passed in by the caller and opens a
 * community's detail page when a child view of a cell is clicked. The list comes only from the
 * "interestCommunitys" serializable extra and no presenter request is made, so result has nothing
 * to handle.
 */
package com.selvatro.sample.ui.home.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.community.adapter.CommunityAdapter;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.utils.AppUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户兴趣爱好页面
 */
public class UserMoreInterestActivity extends BaseActivity<IHomePresenter.View, IHomePresenter.Presenter> implements IHomePresenter.View {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Created in initAdapter, and it must exist before init hands it the list.
     */
    private CommunityAdapter adapter;
    /**
     * Holds the caller's list, or an empty list after init if none was passed, so it is never null
     * once init has run.
     */
    private List<CommunityBean.DataBean.Community> interetsCommunitys;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_intertests;
    }

    @Override
    public IHomePresenter.Presenter createPresenter() {
        return new HomePresenterImpl(mContext);
    }

    @Override
    public IHomePresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(UserMoreInterestActivity.this);
        ButterKnife.bind(UserMoreInterestActivity.this);
        initTopBar();
        // The adapter has to be built before setNewData further down, since it is null until
        // initAdapter runs.
        initAdapter();
        // The cast checks only that the extra is a List, not its element types, so the caller must
        // put a serializable list of Community objects.
        interetsCommunitys = (List<CommunityBean.DataBean.Community>) getIntent().getSerializableExtra("interestCommunitys");
        // A missing extra gives an empty grid instead of passing null to the adapter.
        if (interetsCommunitys == null) {
            interetsCommunitys = new ArrayList<>();
        }
        adapter.setNewData(interetsCommunitys);
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.interesting));
    }

    private void initAdapter() {
        // Three cells per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommunityAdapter();
        recyclerView.setAdapter(adapter);
        // An item-child listener reacts only to child views the adapter registers for clicks, not
        // to a tap on the whole cell.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Only the community id is passed on; the detail page receives it under the key
                // "communityId".
                bundle.putInt("communityId", community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {

    }
}
