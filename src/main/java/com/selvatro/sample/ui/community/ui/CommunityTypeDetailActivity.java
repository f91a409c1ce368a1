/*
 * Category detail screen. It reads a ClassificationBean.DataBean from the intent and shows its
 * image, name and member count. It then pages through the category's communities with the
 * presenter's requestCommunityTypeDetail, whose answers arrive in result(). The paging state
 * currPage and pageTotle is shared by loadData, the load-more listener and result(). The listener
 * advances the page only while it is below the total, result() replaces the list on page 1 and
 * appends on later pages, and a failure steps the page back. The top bar fades from transparent to
 * white as the NestedScrollView scrolls.
 */
package com.selvatro.sample.ui.community.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.community.adapter.CommunityAdapter;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.MaxRecyclerView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

/**
 * 社群分类详情页面
 */
public class CommunityTypeDetailActivity extends BaseActivity<CommunityPresenter.View, CommunityPresenter.Presenter> implements CommunityPresenter.View {

    @BindView(R.id.community_type_tv)
    TextView tagTv;
    @BindView(R.id.community_person_num)
    TextView numberTv;
    @BindView(R.id.community_recycler)
    MaxRecyclerView recyclerView;
    @BindView(R.id.root_iv)
    ImageView backGroundIv;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    private CommunityAdapter adapter;
    /**
     * Pages start at 1. pageTotle is the server's totalPage and stays 0 until the first answer, so
     * an early load-more request ends loading instead of fetching.
     */
    private int currPage = 1;
    private int pageTotle = 0;
    /**
     * Category values copied from the intent. typeId is sent with each page request, and typeName
     * is used as the bar title.
     */
    private String typeId = "";
    private String backGroundUrl = "";
    private String typeName = "";
    private String num = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_type_detail;
    }

    @Override
    public CommunityPresenter.Presenter createPresenter() {
        return new CommunityPresenterImp(mContext);
    }

    @Override
    public CommunityPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        // The intent must carry this extra, because its fields are read straight away.
        ClassificationBean.DataBean dataBean = (ClassificationBean.DataBean) getIntent().getSerializableExtra("ClassificationBean.DataBean");
        this.typeId = dataBean.getTypeId() + "";
        this.typeName = dataBean.getTypeName();
        this.backGroundUrl = dataBean.getImage();
        this.num = dataBean.getCount() + "";

        Glide.with(mContext).load(backGroundUrl).into(backGroundIv);
        tagTv.setText(typeName);
        initTopBar();
        initAdapter();
        loadData(true);
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle("");
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int scrollY, int oldX, int oldY) {
                // Alpha rises linearly over the first 300px of scroll. At scrollY 150 the alpha is
                // 150*255/300 = 127, which is half white. Past 300px the alpha exceeds 255 and the
                // else branch paints solid white. The dark back icon and the title appear from
                // scrollY 118 onward (alpha 100).
                int alpha = scrollY * 255 / 300;
                if (alpha >= 0 && alpha <= 255) {
                    mTopBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    if (alpha < 100) {
                        mTopBar.setLeftImageButton(R.mipmap.ic_title_back);
                        mTopBar.setTitle("");
                    } else {
                        mTopBar.setLeftImageButton(R.mipmap.ic_title_back_black);
                        mTopBar.setTitle(typeName);
                    }
                } else {
                    mTopBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // With nested scrolling off, the enclosing NestedScrollView does the scrolling, so its
        // listener sees the scroll position.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommunityAdapter();
        recyclerView.setAdapter(adapter);
        // A loading layout is shown while the list is empty, until the first page arrives.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, recyclerView, false));
        // The listener is registered with recyclerView, so the adapter asks for more when the list
        // nears its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches only while pages remain. For example, with pageTotle 3 and
                        // currPage 3, no request is made and loading is ended.
                        if ((currPage + 1) <= pageTotle) {
                            currPage++;
                            loadData(false);
                        } else {
                            // loadMoreEnd is posted to the main thread's queue rather than called
                            // inside this callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.loadMoreEnd();
                                }
                            });
                        }
                    }
                }, 200);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("communityId",community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class,bundle);
            }
        });
    }

    /**
     * true restarts at page 1. false sends the currPage already advanced by the load-more
     * listener.
     */
    private void loadData(boolean start) {
        if (start) {
            currPage = 1;
        }
        getPresenter().requestCommunityTypeDetail("type", typeId, currPage);
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestCommunityTypeDetail":
                CommunityBean communityBean = (CommunityBean) data;
                if (null != communityBean && null != communityBean.getData() && "0000".equals(communityBean.getCode())) {
                    // The total is refreshed from every successful answer, so the load-more check
                    // uses the latest count.
                    pageTotle = communityBean.getData().getTotalPage();
                    // The count shown is the category's total, from the intent.
                    numberTv.setText(String.format(getResources().getString(R.string.totle_people), num));
                    // Page 1 replaces the list, covering the initial load. Later pages are
                    // appended.
                    if (currPage == 1) {
                        adapter.setNewData(communityBean.getData().getList());
                    } else {
                        adapter.addData(communityBean.getData().getList());
                    }
                    // Ends this load so the adapter can request the next page.
                    adapter.loadMoreComplete();
                }else if(null != communityBean && "2005".equals(communityBean.getCode())){
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                    // Marking the load as failed lets the adapter offer a retry of the same page
                    // instead of staying in its loading state.
                    if (currPage > 1) {
                        // The next retry increments the page again and requests the same page. For
                        // example, if page 3 fails, currPage becomes 2, and the retry asks for
                        // page 3.
                        currPage--;
                    }
                    adapter.loadMoreFail();
                }
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
}
