/*
 * Shows two paged lists, friends and follows, as the two pages of a ViewPager that is kept in step
 * with a two-button switch. Each page has its own RecyclerView, swipe-refresh layout and adapter,
 * held in two-slot arrays indexed by the tab constants, and menuPager records which tab is
 * selected. Opening the screen, pulling to refresh, or moving to a page calls loadData, which asks
 * the presenter for the selected tab's list. The presenter answers through result, which fills the
 * matching adapter and stops its spinner. Load-more moves a tab to its next page while that page
 * is within the server's page total.
 */
package com.selvatro.sample.ui.my.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.my.adapter.FriendListAdapter;
import com.selvatro.sample.ui.my.beans.FriendsBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

import lib.kingja.switchbutton.SwitchMultiButton;

/**
 * 我的好友、我的关注
 */
public class FriendListActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter>
        implements IUserPresenter.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.btn_switch)
    SwitchMultiButton btnSwitch;
    @BindView(R.id.viewPager)
    ViewPager mTabPager;

    /**
     * These values serve as ViewPager positions, switch positions and array slots all at once, so
     * they must stay 0 and 1.
     */
    public static final int CHANGE_MENU_ONE = 0;   //好友
    public static final int CHANGE_MENU_TWO = 1;   //关注

    /**
     * Tab whose list loadData requests; also decides which page the screen opens on.
     */
    private int menuPager = CHANGE_MENU_ONE;
    private List<View> views;  // 需要滑动改变的视图
    private RecyclerView[] rvList;
    private SwipeRefreshLayout[] swipeRefreshWidget;
    private FriendListAdapter[] adapter;
    /**
     * Paging state is kept per tab: a request reads menuPager's slot, its answer writes the slot of
     * the tab it answers. currPage starts at 1, and pageTotle holds the server's total page count
     * for that tab.
     */
    private int[] currPage = new int[2];
    private int pageSize = 20;
    private int[] pageTotle = new int[2];

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_friend_list;
    }

    @Override
    public IUserPresenter.Presenter createPresenter() {
        return new UserPresenterImpl(this);
    }

    @Override
    public IUserPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));  // 设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);// 设置状态栏模式
        ButterKnife.bind(this);

        // 获取传值
        menuPager = getIntent().getExtras().getInt("extFrom", CHANGE_MENU_ONE);

        initTopBar();
        btnSwitch.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // Positions other than 0 and 1 are ignored. When the page actually changes,
                // setCurrentItem fires onPageSelected, and that listener does the loading.
                switch (position) {
                    case CHANGE_MENU_ONE:
                        menuPager = CHANGE_MENU_ONE;
                        mTabPager.setCurrentItem(CHANGE_MENU_ONE);
                        break;
                    case CHANGE_MENU_TWO:
                        menuPager = CHANGE_MENU_TWO;
                        mTabPager.setCurrentItem(CHANGE_MENU_TWO);
                        break;
                }
            }
        });
        // Must run before the calls below and before loadData, because they index the arrays that
        // initPager fills.
        initPager();

        btnSwitch.setSelectedTab(menuPager);
        mTabPager.setCurrentItem(menuPager);
        // This listener is attached after the initial setCurrentItem, so opening on a tab does not
        // load through it; the explicit loadData(true) that follows performs the first load.
        mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

        loadData(true);
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.lab_title_friend));
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        rvList = new RecyclerView[2];
        swipeRefreshWidget = new SwipeRefreshLayout[2];
        adapter = new FriendListAdapter[2];

        LayoutInflater mLi = LayoutInflater.from(mContext);
        // Both pages inflate the same layout, and initPagerView finds each page's own list and
        // refresh views inside it. A null parent leaves the views unattached until instantiateItem
        // adds them.
        View view1 = mLi.inflate(R.layout.include_my_friend, null);
        View view2 = mLi.inflate(R.layout.include_my_friend, null);
        views = new ArrayList<>();
        views.add(view1);
        views.add(view2);

        // Serves the two prebuilt views directly. instantiateItem adds the view at the given
        // position and returns that view as its key, so isViewFromObject needs only an identity
        // check.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        };
        mTabPager.setAdapter(mPagerAdapter);

        initPagerView(CHANGE_MENU_ONE, view1);
        initPagerView(CHANGE_MENU_TWO, view2);
    }

    /**
     * 初始化界面
     *
     * @param index
     * @param view
     */
    private void initPagerView(int index, View view) {
        rvList[index] = (RecyclerView) view.findViewById(R.id.rv_list);
        swipeRefreshWidget[index] = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);

        initRecyclerView(index);
        //设置刷新时动画的颜色
        swipeRefreshWidget[index].setColorSchemeResources(android.R.color.holo_blue_bright, android.R
                .color.holo_green_light, android.R.color.holo_orange_light, android
                .R.color.holo_red_light);
        // Both refresh layouts share this activity's onRefresh, which reloads the tab that
        // menuPager points at, from page 1.
        swipeRefreshWidget[index].setOnRefreshListener(this);
    }

    /**
     * 初始化 RecyclerView
     *
     * @param index
     */
    private void initRecyclerView(final int index) {
        adapter[index] = new FriendListAdapter(index);
        rvList[index].setAdapter(adapter[index]);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList[index].setLayoutManager(layoutManager);
        // Stays visible while this tab's list is empty, including before the first result arrives.
        adapter[index].setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, rvList[index], false));
        adapter[index].setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page check runs 200 ms after load-more is requested, on the list's message
                // queue.
                rvList[index].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, currPage 2 and pageTotle 3 moves to page 3 and requests it.
                        // With currPage 3 and pageTotle 3 the test fails and the list is marked
                        // finished.
                        if ((currPage[index] + 1) <= pageTotle[index]) {
                            currPage[index] += 1;
                            loadData(false);
                        } else {
                            // loadMoreEnd is posted to the current thread's looper, so it runs
                            // after this callback returns rather than inside it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // 加载没数据了
                                    adapter[index].loadMoreEnd();
                                }
                            });
                        }
                    }
                }, 200);
            }
        }, rvList[index]);
        adapter[index].setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Items from both tabs are read as FriendsBean list entries; the user id goes on
                // as a string under "extUserID".
                FriendsBean.DataBean.ListBean info = (FriendsBean.DataBean.ListBean) adapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("extUserID", "" + info.getUserId());
                AppUtils.openActivity(mContext, UserDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param is1Start
     */
    private void loadData(boolean is1Start) {
        // A fresh load resets the selected tab to page 1, so result replaces that tab's list
        // instead of appending to it.
        if (is1Start) {
            currPage[menuPager] = 1;
        }
        // The spinner starts on the selected tab; result stops it on the tab named by the
        // response's action.
        swipeRefreshWidget[menuPager].setRefreshing(true);
        // The request goes out for the tab menuPager points at now. result() fills the tab the
        // response answers (friends or follows), whichever tab is selected when it arrives.
        switch (menuPager) {
            case CHANGE_MENU_ONE:
                getPresenter().requestFriends(AppUtils.getUserID(mContext), currPage[CHANGE_MENU_ONE]);
                break;
            case CHANGE_MENU_TWO:
                // Follows are requested with a fixed 1 ahead of the page number.
                getPresenter().requestCollects(AppUtils.getUserID(mContext), 1, currPage[CHANGE_MENU_TWO]);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands out the RxLifecycle binding so that streams using it end with this activity's
        // lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestFriends":
            case "requestCollects":
                FriendsBean bean = (FriendsBean) data;
                // The action string, not menuPager, decides which tab's adapter, page count and
                // spinner are updated.
                int tab = "requestFriends".equals(action) ? CHANGE_MENU_ONE : CHANGE_MENU_TWO;
                // "0000" stores the page. "2005" shows the login-timeout toast and opens login.
                // Any other code, or a null bean, marks load-more as failed, and a failed next
                // page is asked for again on retry.
                if (bean != null && "0000".equals(bean.getCode())) {
                    // Page 1 replaces the list, as on a fresh load or refresh. Any later page
                    // appends: with currPage 3, the third page's entries go below the first two
                    // pages.
                    pageTotle[tab] = bean.getData().getTotalPage();
                    if (currPage[tab] == 1)
                        adapter[tab].setNewData(bean.getData().getList());
                    else
                        adapter[tab].addData(bean.getData().getList());
                    adapter[tab].loadMoreComplete();// 当前页加载完成
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                    // Only a page beyond the first is stepped back. A failed page 3 leaves
                    // currPage at 2, so the next load-more check asks for page 3 again.
                    if (currPage[tab] > 1)
                        currPage[tab] -= 1;
                    adapter[tab].loadMoreFail();//当前页加载失败
                }
                // Runs for all three outcomes, so a failed or expired request still stops that
                // tab's spinner.
                swipeRefreshWidget[tab].setRefreshing(false);
                break;
        }
    }

    /**
     * PagerView滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int selectPage) {
            // Every move to a page, whether by swipe or by the switch, reloads that tab from page
            // 1 and drops any pages loaded earlier.
            switch (selectPage) {
                case CHANGE_MENU_ONE:
                    menuPager = CHANGE_MENU_ONE;
                    btnSwitch.setSelectedTab(menuPager);
                    loadData(true);
                    break;
                case CHANGE_MENU_TWO:
                    menuPager = CHANGE_MENU_TWO;
                    btnSwitch.setSelectedTab(menuPager);
                    loadData(true);
                    break;
            }
        }
    }
}
