/*
 * Shows a three-column, paged grid of communities for one category chosen by the "index" extra,
 * with pull-to-refresh and load-more. init binds the views, reads the category, sets up the title,
 * grid and refresh colors, then asks the presenter for page 1. Every request goes through
 * loadData, which sets currPage and turns the spinner on. The presenter answers through result,
 * which replaces or appends the list, updates the page total and stops the spinner. currPage and
 * pageTotle are shared by loadData, the load-more listener and result.
 */
package com.selvatro.sample.ui.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

public class PopularyCommunityActivity extends BaseActivity<CommunityPresenter.View, CommunityPresenter.Presenter> implements CommunityPresenter.View {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.srw_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Page last requested, starting at 1; when it is 1, result replaces the list instead of
     * appending to it.
     */
    private int currPage = 1;
    /**
     * Total pages from the last good response; the 2 here only holds until the first response
     * arrives.
     */
    private int pageTotle = 2;

    private CommunityAdapter adapter;
    /**
     * Category key from the intent; initTopBar maps "hot", "recommend" and "new" to titles, any
     * other value leaves the title unset, and the key is sent with each request.
     */
    private String index;

    @Override
    public int getLayoutId() {
        return R.layout.activity_populary_community;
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
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Views must be bound before initTopBar, initAdapter and initRefreshLayout touch them.
        ButterKnife.bind(this);

        // The launching intent must carry extras with a non-null "index" string, because the
        // switch in initTopBar and every request depend on it.
        index = getIntent().getExtras().getString("index");

        initTopBar();
        initAdapter();
        initRefreshLayout();

        loadData(true);
    }

    private void initRefreshLayout() {
        // 设置刷新颜色
        refreshLayout.setColorSchemeResources(R.color.fontMain, R.color.fontMain2);
        // 拖动下拉更新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1, so result replaces the list.
                loadData(true);
            }
        });
    }

    /**
     * When isStart is true, it resets to page 1; when false, it sends whatever page the load-more
     * listener has already advanced currPage to.
     */
    private void loadData(boolean isStart) {
        if (isStart) {
            currPage = 1;
        }

        // The spinner is turned off only in result, on success and failure alike.
        refreshLayout.setRefreshing(true);

        getPresenter().requestIndexCommunity(index, currPage);
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                // Slides this screen out to the right while the one below stays still.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        switch (index) {
            case "hot":
                mTopBar.setTitle(getString(R.string.popular_community));
                break;
            case "recommend":
                mTopBar.setTitle(getString(R.string.recommend_community));
                break;
            case "new":
                mTopBar.setTitle(getString(R.string.new_community));
                break;
        }
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);// 网格布局，三列
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommunityAdapter();
        recyclerView.setAdapter(adapter);
        // Shown while the adapter has no items, including before the first page arrives.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, recyclerView, false));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Defers the page check by 200 ms on the RecyclerView's thread.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With currPage 2 and pageTotle 3, page 3 is requested; with currPage 3,
                        // the check fails and loading more ends.
                        if (currPage + 1 <= pageTotle) {
                            currPage++;
                            loadData(false);
                        } else {
                            // This Handler is created on the thread running the delayed task, so
                            // loadMoreEnd runs on a later pass of that same queue.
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
                // The cast expects every adapter item to be a Community; its id is passed to the
                // detail screen under "communityId".
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("communityId", community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void result(String action, Object data) {
        // Only the "requestIndexCommunity" action is handled; the presenter's other actions are
        // ignored here.
        switch (action) {
            case "requestIndexCommunity":
                CommunityBean bean = (CommunityBean) data;

                // Data is used only when the bean, its data and a code of "0000" are all present;
                // otherwise one of the two error paths below runs.
                if (bean != null && bean.getData() != null && "0000".equals(bean.getCode())) {
                    // The page total is refreshed on each good response, so the load-more check
                    // follows the latest count.
                    pageTotle = bean.getData().getTotalPage();
                    if (currPage == 1) {
                        adapter.setNewData(bean.getData().getList());
                    } else {
                        adapter.addData(bean.getData().getList());
                    }
                    // Re-arms the adapter so that reaching the list end can trigger load-more
                    // again.
                    adapter.loadMoreComplete();
                } else {
                    // Code "2005" shows the login-timeout toast and opens the login screen,
                    // leaving the page counter and load-more state as they are.
                    if (bean != null && "2005".equals(bean.getCode())) {
                        ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                        LoginUtils.openLoginActivity(mContext);
                    } else {
                        ToastUtils.showToastError(R.string.network_toast);
                        // The retry asks for the page that failed.
                        if (currPage > 1) {
                            // A failed page 3 sets currPage back to 2, so the next load-more asks
                            // for page 3 again; a failed page 1 stays at 1.
                            currPage--;
                        }
                        adapter.loadMoreFail();
                    }
                }

                // Runs in every branch, so the pull spinner stops after any response.
                refreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands the lifecycle-bound transformer from bindToLifecycle to callers of this view.
        return bindToLifecycle();
    }
}
