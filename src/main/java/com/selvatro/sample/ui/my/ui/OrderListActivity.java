/*
 * Shows the current user's orders on two swipeable pages. Each page has its own RecyclerView,
 * SwipeRefreshLayout and OrderListAdapter, kept at the same index of the per-page arrays. The
 * switch button and the ViewPager keep each other's selection in step through menuPager. Every
 * reload (resume, filter choice, pull-to-refresh, page selection, load-more) goes through
 * loadData, which asks the presenter for one page of orders for the tab in menuPager. The
 * presenter answers in result, which records the page count, replaces or appends the list, and
 * settles the load-more and refresh state. The top-bar filter button sets orderStatus or
 * orderSubStatus, depending on the shown tab, before reloading.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.my.adapter.OrderListAdapter;
import com.selvatro.sample.ui.my.beans.OrderListBean;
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
 * Two-tab order list. Each tab owns one slot of the per-page arrays below; menuPager picks the slot
 * a request is made for, and its answer comes back to that slot.
 */
public class OrderListActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter>
        implements IUserPresenter.View, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.viewPager)
    ViewPager mTabPager;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.btn_switch)
    SwitchMultiButton btnSwitch;

    /**
     * These tab indices are used at once as ViewPager positions, SwitchMultiButton positions and
     * indexes into the per-page arrays, so they must stay 0 and 1. They are also passed to each
     * OrderListAdapter and sent to the detail screen as "extType".
     */
    public final static int CHANGE_MENU_ONE = 0;
    public final static int CHANGE_MENU_TWO = 1;
    private List<View> views;
    /**
     * menuPager is the tab that loadData requests for and whose filter dialog the top-bar button
     * opens. Both the switch listener and onPageSelected write it.
     */
    private int menuPager = CHANGE_MENU_ONE;
    private SwipeRefreshLayout[] swipeRefreshWidget;
    private RecyclerView[] rvList;
    private OrderListAdapter[] adapter;
    /**
     * currPage holds a 1-based page number per tab. loadData(true) resets it to 1, load-more
     * advances it, and result steps it back when a later page fails.
     */
    private int[] currPage = new int[2];
    private int pageSize = 20;
    /**
     * pageTotle holds the total page count per tab from the last answer whose code was "0000". It
     * stays 0 until then, so a load-more before that answer sees 1 + 1 <= 0 as false and ends with
     * loadMoreEnd.
     */
    private int[] pageTotle = new int[2];
    /**
     * orderSubStatus is the filter value sent for tab 1 and orderStatus the one for tab 0. The
     * first item of each filter dialog sets it back to the empty string it starts with.
     */
    private String orderSubStatus = "";
    private String orderStatus = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity comes back to the front, page 1 of the current tab is fetched
        // again and replaces that tab's list.
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_list;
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
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Binding must happen before initTopBar and initPager, because both use the bound views.
        ButterKnife.bind(this);
        initTopBar();
        // This listener only moves the pager. Loading is left to
        // MyOnPageChangeListener.onPageSelected, which runs when the page actually changes.
        btnSwitch.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                switch (position) {
                    case CHANGE_MENU_ONE:
                        menuPager = CHANGE_MENU_ONE;
                        mTabPager.setCurrentItem(CHANGE_MENU_ONE);
                        break;
                    case CHANGE_MENU_TWO:
                        menuPager = CHANGE_MENU_TWO;
                        mTabPager.setCurrentItem(CHANGE_MENU_TWO);
                        break;
                    default:
                        break;
                }
            }
        });

        initPager();
        btnSwitch.setSelectedTab(menuPager);
        mTabPager.setCurrentItem(menuPager);
        // The page-change listener is attached after the initial setCurrentItem, so that first
        // selection does not load through it. The first load comes from onResume.
        mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // Back closes the screen with a slide-out-to-the-right transition.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.lab_title_order));
        mTopBar.addRightImageButton(R.mipmap.ic_home_filter_title, R.id.qmui_topbar_item_right_img)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog depends on the shown tab. Each item position maps to a status
                        // string stored in orderStatus for tab 0 or in orderSubStatus for tab 1.
                        // For example, picking the third item on tab 0 sets orderStatus to "4". A
                        // position outside 0–5 leaves the value unchanged but still reloads.
                        if (menuPager == CHANGE_MENU_ONE) {
                            new MaterialDialog.Builder(OrderListActivity.this.mContext)
                                    .items(R.array.switch_order_state_0)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int pos, CharSequence text) {
                                            switch (pos) {
                                                case 0:
                                                    orderStatus = "";
                                                    break;
                                                case 1:
                                                    orderStatus = "2";
                                                    break;
                                                case 2:
                                                    orderStatus = "4";
                                                    break;
                                                case 3:
                                                    orderStatus = "3";
                                                    break;
                                                case 4:
                                                    orderStatus = "7";
                                                    break;
                                                case 5:
                                                    orderStatus = "6";
                                                    break;
                                            }
                                            // Reloads page 1 of menuPager, which is the tab whose
                                            // filter was just changed.
                                            loadData(true);
                                        }
                                    }).show();
                        } else {
                            new MaterialDialog.Builder(OrderListActivity.this.mContext)
                                    .items(R.array.switch_order_state_1)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int pos, CharSequence text) {
                                            // These are the same positions as the tab-0 dialog,
                                            // mapped to a different set of strings. For example,
                                            // the second item here sets orderSubStatus to "5".
                                            switch (pos) {
                                                case 0:
                                                    orderSubStatus = "";
                                                    break;
                                                case 1:
                                                    orderSubStatus = "5";
                                                    break;
                                                case 2:
                                                    orderSubStatus = "0";
                                                    break;
                                                case 3:
                                                    orderSubStatus = "1";
                                                    break;
                                                case 4:
                                                    orderSubStatus = "2";
                                                    break;
                                                case 5:
                                                    orderSubStatus = "4";
                                                    break;
                                            }
                                            loadData(true);
                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Both pages are inflated from the same layout and kept in views. The PagerAdapter adds and
     * removes those same View objects instead of creating new ones, so each page keeps its widgets
     * and adapter for the life of the activity.
     */
    private void initPager() {
        rvList = new RecyclerView[2];
        swipeRefreshWidget = new SwipeRefreshLayout[2];
        adapter = new OrderListAdapter[2];
        LayoutInflater mLi = LayoutInflater.from(mContext);
        View view1 = mLi.inflate(R.layout.include_my_order, null);
        View view2 = mLi.inflate(R.layout.include_my_order, null);
        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself, so a plain identity check is
                // enough.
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
        //将两页的布局文件放到数组中
        initPagerView(CHANGE_MENU_ONE, view1);
        initPagerView(CHANGE_MENU_TWO, view2);
    }

    /**
     * Each page's widgets are looked up inside its own inflated view. Both pages register this
     * activity as refresh listener, so onRefresh reloads whichever tab menuPager names.
     */
    private void initPagerView(final int index, View view) {
        rvList[index] = (RecyclerView) view.findViewById(R.id.rv_list);
        swipeRefreshWidget[index] = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        initRecyclerView(index);
        swipeRefreshWidget[index].setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshWidget[index].setOnRefreshListener(this);
    }

    private void initRecyclerView(final int index) {
        // The adapter receives its tab index so it can tell which tab it belongs to.
        adapter[index] = new OrderListAdapter(index);
        rvList[index].setAdapter(adapter[index]);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        rvList[index].setLayoutManager(layoutManager);
        // The loading view is shown while the adapter's list is empty, that is before the first
        // answer fills it.
        adapter[index].setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, rvList[index], false));
        adapter[index].setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs 200 ms later on the RecyclerView's queue. For example, with
                // currPage 2 and pageTotle 3, 3 <= 3 holds, so the page becomes 3 and
                // loadData(false) requests it. At page 3 the next check sees 4 > 3 and ends
                // load-more.
                rvList[index].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((currPage[index] + 1) <= pageTotle[index]) {
                            currPage[index]++;
                            // loadData(false) keeps the page number just advanced and requests for
                            // the tab in menuPager.
                            loadData(false);
                        } else {
                            // The end signal is posted once more to this thread's looper, so the
                            // adapter handles it on a later pass rather than inside this callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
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
                // The clicked row's bean feeds the detail screen. extStatus sends orderStatus on
                // tab 0 and orderSubStatus on tab 1, matching the filter field each tab uses. The
                // numeric fields are turned into strings by adding an empty string.
                OrderListBean.DataBean.ListBean info = (OrderListBean.DataBean.ListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("extType", menuPager);
                bundle.putString("extStatus", menuPager == CHANGE_MENU_ONE ? info.getOrderStatus() : info.getOrderSubStatus());
                bundle.putString("extOrderCode", info.getOrderCode());
                bundle.putString("goodsServiceTime", info.getGoodsServiceTime());
                bundle.putString("buyCount", info.getBuyCount());
                bundle.putString("goodsId", info.getGoodsId() + "");
                bundle.putString("orderSum", info.getOrderSum() + "");
                bundle.putString("buyerId", info.getBuyerId() + "");
                bundle.putString("sellerId", info.getSellerId() + "");
                AppUtils.openActivity(OrderListActivity.this.mContext, OrderDetailActivity.class, bundle);
            }
        });
    }

    /**
     * With is1Start true the current tab restarts at page 1. Otherwise it uses the page load-more
     * already advanced. The refresh spinner is turned on here and turned off in result.
     */
    private void loadData(boolean is1Start) {
        if (is1Start) {
            currPage[menuPager] = 1;
        }
        swipeRefreshWidget[menuPager].setRefreshing(true);
        switch (menuPager) {
            case CHANGE_MENU_ONE:
                // The two requests differ only in the second argument and in which filter argument
                // holds the tab's status; the other filter argument is sent empty.
                getPresenter().requestOrderListByType(
                        "1000",
                        "2",
                        AppUtils.getUserID(mContext),
                        AppUtils.getSystemLanguageStr(),
                        "",
                        orderStatus,
                        currPage[CHANGE_MENU_ONE]);
                break;
            case CHANGE_MENU_TWO:
                getPresenter().requestOrderListByType(
                        "1000",
                        "1",
                        AppUtils.getUserID(mContext),
                        AppUtils.getSystemLanguageStr(),
                        orderSubStatus,
                        "",
                        currPage[CHANGE_MENU_TWO]);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh on either page restarts menuPager's tab from page 1.
        loadData(true);
    }

    /**
     *   左右滑动事件切换
     *   ViewPager.OnPageChangeListener
     *
     *   */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This runs both after a swipe and after the switch calls setCurrentItem. It keeps the
            // switch in step with the pager and reloads the newly shown tab from page 1.
            switch (position) {
                case CHANGE_MENU_ONE:
                    // 选择First时高亮显示，并显示对应的页卡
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

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // The presenter gets its lifecycle transformer from the base class's bindToLifecycle, so
        // its streams are tied to this activity.
        return this.bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Only the two order-list actions are handled; any other action falls through without
        // effect.
        switch (action) {
            case "requestOrderListByType2":
            case "requestOrderListByType1":
                OrderListBean bean = (OrderListBean) data;
                // The response goes to the tab that asked for it (orderType "2" is tab 0, "1" is
                // tab 1), whichever tab is shown when it arrives.
                int tab = "requestOrderListByType2".equals(action) ? CHANGE_MENU_ONE : CHANGE_MENU_TWO;
                if (null != bean && "0000".equals(bean.getCode())) {
                    // On a "0000" code, page 1 replaces the list and any later page is appended.
                    // For example, currPage 1 calls setNewData and currPage 3 calls addData.
                    // loadMoreComplete then lets the next load-more fire.
                    pageTotle[tab] = bean.getData().getTotalPage();
                    if (currPage[tab] == 1) {
                        adapter[tab].setNewData(bean.getData().getList());
                    } else {
                        adapter[tab].addData(bean.getData().getList());
                    }
                    adapter[tab].loadMoreComplete();
                } else if (null != bean && "2005".equals(bean.getCode())) {
                    // On a "2005" code the user sees the login-timeout toast and the login screen
                    // is opened. The page number and load-more state are left as they are; only
                    // the spinner is stopped below.
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                    // Any other outcome, including a null result, marks load-more as failed; a
                    // failed next page is asked for again on retry.
                    if (currPage[tab] > 1) {
                        // For example, if page 3 fails the page goes back to 2, so the next
                        // load-more asks for page 3 again. A failed page 1 stays at 1.
                        currPage[tab]--;
                    }
                    adapter[tab].loadMoreFail();
                }
                // Stopping the spinner here covers every branch, so no outcome leaves the tab's
                // refresh indicator running.
                swipeRefreshWidget[tab].setRefreshing(false);
                break;
        }
    }
}
