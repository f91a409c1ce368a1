/*
 * Shows one community's detail screen. init reads the community id from the intent extras and asks
 * the presenter for the community header and for the first page of member users. The presenter
 * answers through result, keyed by an action string, which fills the header, the join button and a
 * two-column grid. currPage and pageTotle are shared by loadData, the load-more listener and
 * result. Filter values arrive by EventBus, are kept in fields, saved to preferences, and the list
 * reloads from page 1, while scrolling fades the top bar from transparent to white.
 */
package com.selvatro.sample.ui.community.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.bean.CommunityDetailBean;
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.home.adapter.HomeAdapter;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.MaxRecyclerView;
import com.jaygoo.widget.Utils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.util.List;
import java.util.Map;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 社团详情
 */
@BindEventBus
public class CommunityDetailActivity extends BaseActivity<CommunityPresenter.View, CommunityPresenter.Presenter> implements CommunityPresenter.View {

    @BindView(R.id.root_iv)
    ImageView rootImage;
    @BindView(R.id.iv_avator)
    QMUIRadiusImageView qmuiRadiusImageView;
    @BindView(R.id.tag_tv)
    TextView tagTv;
    @BindView(R.id.community_name_tv)
    TextView communityName;
    @BindView(R.id.number_of_members_tv)
    TextView membersTv;
    @BindView(R.id.number_of_female_tv)
    TextView femaleMembersTv;
    @BindView(R.id.join_community_btn)
    TextView joinTv;
    @BindView(R.id.community_recycler)
    MaxRecyclerView recyclerView;
    @BindView(R.id.community_filter_tv)
    ImageView filterTv;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Single grid adapter for the whole screen: page 1 replaces its data, later pages append to
     * it.
     */
    private HomeAdapter adapter;
    /**
     * Page last asked for. loadData(true) resets it to 1, load-more raises it by one, and a failed
     * list reply lowers it again.
     */
    private int currPage = 1;
    /**
     * Total pages from the latest list reply. It stays 0 until the first reply, so a load-more
     * before then ends at once because currPage + 1 <= 0 is false.
     */
    private int pageTotle = 0;
    private int communityId;
    /**
     * Male plus female count from the header. Join and leave adjust it by one locally instead of
     * fetching the header again.
     */
    private int membersNum = 0;
    /**
     * Read from preferences. "2" makes the header show the female count, and any other value shows
     * the male count.
     */
    private String gender;

    /**
     * Chooses what the join button sends: "1" while false, "0" while true. It only changes after a
     * successful reply.
     */
    private boolean isJoined = false;

    /**
     * Bottom of the join button in pixels, used by the scroll listener to decide when the grid may
     * scroll by itself.
     */
    private int height;

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_detail;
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
        //全透明实现
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.transparent));
        //状态栏字体深色
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Binding must come before initAdapter and initTopBar, since both use the bound views.
        ButterKnife.bind(this);
        initAdapter();
        initTopBar();
        Bundle bd = getIntent().getExtras();
        // A missing "communityId" key gives 0 from getInt.
        communityId = bd.getInt("communityId");
        gender = SPUtils.get(mContext, "SP_USER_GENDER", "").toString();
        // The header and list requests are independent, and each reply reaches result under its
        // own action name.
        getPresenter().requestCommunity(AppUtils.getUserID(mContext), communityId, currPage);
        loadData(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured here rather than in init because view positions are still 0 before the first
        // layout pass.
        height = joinTv.getBottom();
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
        mTopBar.setTitle("");
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps 0 to 300 px of scroll onto alpha 0 to 255; for example scrollY 150 gives
                // 150*255/300 = 127. Past 300 px the value exceeds 255 and the else branch keeps
                // the bar fully opaque white.
                int alpha= scrollY*255/300;
                if(alpha>=0&&alpha<=255){
                    mTopBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    // With integer division, alpha stays below 100 up to scrollY 117 (117*255/300
                    // = 99) and reaches 100 at 118. From there the bar is light enough to need the
                    // black back icon and the community name as title.
                    if(alpha<100){
                        mTopBar.setLeftImageButton(R.mipmap.ic_title_back);
                        mTopBar.setTitle("");
                    }else{
                        mTopBar.setLeftImageButton(R.mipmap.ic_title_back_black);
                        mTopBar.setTitle(communityName.getText().toString());
                    }
                }else{
                    mTopBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
                // While the page is scrolled between the top and the join button's bottom, the
                // grid's nested scrolling is off so the outer scroll view takes the gesture. At
                // the top or past the button it is on again.
                if(scrollY<height&&scrollY>0){
                    recyclerView.setNestedScrollingEnabled(false);
                }else{
                    recyclerView.setNestedScrollingEnabled(true);
                }
            }
        });
    }

    /**
     * With isStart the list restarts at page 1; otherwise the current currPage is requested. The
     * filter fields are null until the first filter event and are passed through as they are.
     */
    private void loadData(boolean isStart) {
        if (isStart) {
            currPage = 1;
        }
        // The community id and page go as strings, and the reply is handled under
        // "requestHomeUsersByFilterNew".
        getPresenter().requestHomeUsersByFilterNew("" + AppUtils.getUserID(mContext), "", "", startDistance, distance, expectGender, expectAgeStart, expectAgeEnd, "", eduID, jobID, isSmokerorDrinker, city, interestStr,
                "" + communityId, "" + currPage);
    }

    private void initAdapter() {
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts disabled; the scroll listener toggles it afterwards.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);

        // Shown while the adapter holds no items, such as before the first page arrives.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, recyclerView, false));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 200 ms delay it checks for another page. For example, currPage 2 with
                // pageTotle 3 loads page 3, while currPage 3 with pageTotle 3 ends loading.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((currPage + 1 <= pageTotle)) {
                            currPage += 1;
                            loadData(false);
                        } else {
                            // loadMoreEnd is posted as a new message on the thread's queue instead
                            // of being called inside this runnable.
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
                // The item is cast to the same list bean type the list reply supplies.
                HomeUsersBean.DataBean.ListBean info = (HomeUsersBean.DataBean.ListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("extUserID", "" + info.getUserId());
                bundle.putString("extFrom", "Home");
                bundle.putInt("position", position);
                // The user id goes as a string along with the tap position and the origin tag
                // "Home".
                AppUtils.openActivity(mContext, UserDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void result(String action, Object data) {
        // Each branch follows the same shape: code "0000" updates the screen, "2005" shows the
        // login-timeout toast and opens login, and anything else, including null data, shows a
        // network error toast.
        switch (action) {
            case "requestCommunity":
                CommunityDetailBean bean = (CommunityDetailBean) data;
                if (bean != null && bean.getData() != null && "0000".equals(bean.getCode())) {
                    Glide.with(mContext).load(bean.getData().getImage()).into(qmuiRadiusImageView);
                    Glide.with(mContext).load(bean.getData().getImage()).into(rootImage);
                    communityName.setText(bean.getData().getCommunityName());
                    // For example, maleCount 12 and femaleCount 30 show 42 members.
                    membersNum = bean.getData().getMaleCount() + bean.getData().getFemaleCount();
                    membersTv.setText(String.format(getString(R.string.people_num), membersNum + ""));
                    if(gender.equals("2")){
                        femaleMembersTv.setText(String.format(getString(R.string.community_female_count), bean.getData().getFemaleCount() + ""));
                    }else{
                        femaleMembersTv.setText(String.format(getString(R.string.community_male_count), bean.getData().getMaleCount() + ""));
                    }

                    // Only "0" is treated as not joined; any other status shows the joined state.
                    if (bean.getData().getUserStatus().equals("0")) {
                        isJoined = false;
                        joinTv.setText(getResources().getText(R.string.join_community));
                        joinTv.setBackgroundResource(R.drawable.shape_radius_green_20);
                        joinTv.setPadding(Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10));
                    } else {
                        isJoined = true;
                        joinTv.setText(getResources().getText(R.string.have_joined));
                        joinTv.setBackgroundResource(R.drawable.shape_radius_grayca_20);
                        joinTv.setPadding(Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10));
                    }

                    // Looks up the tag name in the application's cached classification list by
                    // matching type against typeId as a string. With no match the tag text is left
                    // unchanged; with several matches the last one wins.
                    List<ClassificationBean.DataBean> list = MyAppliaction.getInstance().getClassificationListFormServer();
                    for (int i = 0; i < list.size(); i++) {
                        if (bean.getData().getType().equals(list.get(i).getTypeId() + "")) {
                            tagTv.setText(list.get(i).getTypeName());
                        }
                    }
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestAddCommunity1":
                CommunityBean communityBean = (CommunityBean) data;
                if (communityBean != null && communityBean.getCode().equals("0000")) {
                    // The count and button change locally, then the member list reloads from page
                    // 1 to reflect the new membership.
                    membersNum += 1;
                    membersTv.setText(String.format(getString(R.string.people_num), "" + membersNum));
                    isJoined = true;
                    joinTv.setText(getResources().getText(R.string.have_joined));
                    joinTv.setBackgroundResource(R.drawable.shape_radius_grayca_20);
                    joinTv.setPadding(Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10));
                    loadData(true);
                } else if (communityBean != null && "2005".equals(communityBean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestAddCommunity0":
                CommunityBean communityBean2 = (CommunityBean) data;
                if (communityBean2 != null && communityBean2.getCode().equals("0000")) {
                    // Mirrors the join branch: one member fewer, the button returns to its join
                    // look, and the list restarts at page 1.
                    membersNum -= 1;
                    membersTv.setText(String.format(getString(R.string.people_num), "" + membersNum));
                    isJoined = false;
                    joinTv.setText(getResources().getText(R.string.join_community));
                    joinTv.setBackgroundResource(R.drawable.shape_radius_green_20);
                    joinTv.setPadding(Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 60), Utils.dp2px(mContext, 10));
                    loadData(true);
                } else if (communityBean2 != null && "2005".equals(communityBean2.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestHomeUsersByFilterNew":
                HomeUsersBean homeUsersBean = (HomeUsersBean) data;
                if (homeUsersBean != null && "0000".equals(homeUsersBean.getCode())) {
                    // Refreshed on every successful reply, so load-more always checks against the
                    // newest total.
                    pageTotle = homeUsersBean.getData().getTotalPage();
                    // Page 1, reached after a reset or a filter change, replaces the old items;
                    // any later page is appended.
                    if (currPage == 1) {
                        adapter.setNewData(homeUsersBean.getData().getList());
                    } else {
                        adapter.addData(homeUsersBean.getData().getList());
                    }
                    // Lets the adapter fire the next load-more request when the user reaches the
                    // end again.
                    adapter.loadMoreComplete();
                } else if (homeUsersBean != null && "2005".equals(homeUsersBean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                    // Lets the adapter show its retry state for the page that failed, which the
                    // retry asks for again.
                    if (currPage > 1) {
                        currPage -= 1;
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

    @OnClick({R.id.join_community_btn, R.id.community_filter_tv})
    public void onViewClick(View view) {
        // Both the join button and the filter icon are routed here by their click bindings.
        switch (view.getId()) {
            case R.id.join_community_btn:
                // The reply's success branch is what updates isJoined; tapping twice before a
                // reply sends the same value twice.
                if (!isJoined) {
                    getPresenter().requestAddCommunity(AppUtils.getUserID(mContext), communityId, "1");
                } else {
                    getPresenter().requestAddCommunity(AppUtils.getUserID(mContext), communityId, "0");
                }

                break;
            case R.id.community_filter_tv:
                // Opens the filter screen tagged with where it came from.
                Bundle bundle1 = new Bundle();
                bundle1.putString("comeFrom", "CommunityDetail");
                AppUtils.openActivity(mContext, CommunityFliterActivity.class, bundle1);
                break;
        }
    }

    /**
     * Filter values passed to the list request. All stay null until the first filter event.
     */
    private String startDistance;// 开始距离
    private String distance;// 结束距离
    private String expectGender;// 期望性別
    private String expectAgeStart;// 期望年紀開始
    private String expectAgeEnd;// 期望年紀結束
    private String eduID; // 学历ID
    private String jobID; // 职业ID
    private String isSmokerorDrinker;// 是否吃菸喝酒
    private String city;// 所在地区
    private String interestStr;// 兴趣

    /**
     * Runs on the main thread, so it can touch views and paging state directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if (event == null)
            return;

        switch (event.getCode()) {
            // Only this event code is handled; every other code is ignored.
            case 3145729: {
                // Map.get gives null for any absent key, and that null is then passed to the
                // request and stored.
                Map<String, String> mMapData = (Map<String, String>) event.getData();
                startDistance = mMapData.get("extStartDistance");
                distance = mMapData.get("extDistance");
                expectGender = mMapData.get("extExpectGender");
                expectAgeStart = mMapData.get("extExpectAgeStart");
                expectAgeEnd = mMapData.get("extExpectAgeEnd");
                eduID = mMapData.get("extEduID");
                jobID = mMapData.get("extJobID");
                isSmokerorDrinker = mMapData.get("extIsSmokerorDrinker");
                city = mMapData.get("extCity");
                interestStr = mMapData.get("extInterestStr");
                // Reloads from page 1 with the new filters first. The same ten values are then
                // saved under FILTER_HOME_0 to FILTER_HOME_9, in field order.
                loadData(true);
                SPUtils.put(mContext, "FILTER_HOME_0", startDistance);
                SPUtils.put(mContext, "FILTER_HOME_1", distance);
                SPUtils.put(mContext, "FILTER_HOME_2", expectGender);
                SPUtils.put(mContext, "FILTER_HOME_3", expectAgeStart);
                SPUtils.put(mContext, "FILTER_HOME_4", expectAgeEnd);
                SPUtils.put(mContext, "FILTER_HOME_5", eduID);
                SPUtils.put(mContext, "FILTER_HOME_6", jobID);
                SPUtils.put(mContext, "FILTER_HOME_7", isSmokerorDrinker);
                SPUtils.put(mContext, "FILTER_HOME_8", city);
                SPUtils.put(mContext, "FILTER_HOME_9", interestStr);
            }
            // The case block has no break and falls into this default, which only breaks.
            default:
                break;
        }
    }
}
