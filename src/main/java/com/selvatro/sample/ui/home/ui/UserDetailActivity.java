/*
 * Shows another user's profile and lets the viewer like, dislike, collect or chat with that user.
 * init reads the launch extras, sets up the top bar and the three lists, then asks the presenter
 * for the profile. Replies come back through result, keyed by a method string, and a good profile
 * reply stores the bean and fills the screen in initValue. Until then mUserDetailBean is null, so
 * the click handlers either check it or fall back to extUserID. When extFrom is "Home" the like
 * and dislike buttons send requests directly; for any other caller they post an EventBus event
 * carrying the bean and close the screen.
 */
package com.selvatro.sample.ui.home.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_heart_anim.view.HeartLayout;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.chats.ChatActivity;
import com.selvatro.sample.ui.common.ui.PhotoActivity;
import com.selvatro.sample.ui.community.adapter.CommunityAdapter;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.discover.beans.LikeBean;
import com.selvatro.sample.ui.discover.ui.LikeActivity;
import com.selvatro.sample.ui.home.adapter.UseInfoAdapter;
import com.selvatro.sample.ui.home.adapter.UserFunctionAdapter;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.bean.UserInfoBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.ui.my.ui.VIPDialogActivity;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.GlideBannerImageLoader;
import com.selvatro.sample.utils.LogUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.ObservableTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.view.eventbus.EventBusUtils;

/**
 * Serves as its own presenter view, because createView returns this, so the presenter's replies
 * land in result below.
 */
public class UserDetailActivity extends BaseActivity<IHomePresenter.View, IHomePresenter.Presenter> implements IHomePresenter.View {

    /**
     * Banner auto-play runs only while the screen is visible, and onStop pauses it so the 3000 ms
     * rotation set in initBanner does not keep ticking in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @BindView(R.id.iv_error)
    ImageView ivError;

    @BindView(R.id.iv_succed)
    ImageView ivSucced;
    @BindView(R.id.iv_im)
    ImageView ivIm;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_function_name)
    TextView tvFunctionName;
    @BindView(R.id.rv_list_function)
    RecyclerView rvListFunction;
    @BindView(R.id.rv_list_interest)
    RecyclerView interestRc;
    /**
     * Adapter for the three-column interest-community grid in interestRc, filled with at most nine
     * entries by initValue.
     */
    private CommunityAdapter adapter;
    @BindView(R.id.rv_list_info)
    RecyclerView rvListInfo;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.heart_layout)
    HeartLayout heartLayout;
    @BindView(R.id.ll_show_function)
    LinearLayout llShowFunction;
    @BindView(R.id.ll_my_interest)
    LinearLayout llMyInterest;
    @BindView(R.id.ll_my_info)
    LinearLayout llMyInfo;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.see_more)
    TextView seeMore;

    /**
     * Profile from the last requestUserDetailByID reply with code "0000". It stays null before
     * that, which is why the click handlers and the dislike reply test it.
     */
    private UserDetailBean.DataBean mUserDetailBean;
    private UseInfoAdapter adapterInfo;
    private UserFunctionAdapter adapterFunction;
    /**
     * Copied from the reply just before initValue runs, then shown in tvNickname.
     */
    private String nickname = "";

    /**
     * Id of the profile on screen, read from the extras. It is used for the profile request, the
     * collect request and the dislike request when no profile is loaded.
     */
    private String extUserID;
    /**
     * "Home" makes the like, dislike and banner taps act in place; any other value makes them post
     * an event or close the screen.
     */
    private String extFrom;
    /**
     * Index passed in by the caller, defaulting to 0. It is posted back unchanged in event 2097156
     * after a successful dislike.
     */
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_user_detail;
    }

    @Override
    public IHomePresenter.Presenter createPresenter() {
        return new HomePresenterImpl(mContext);
    }

    @Override
    public IHomePresenter.View createView() {
        return this;
    }

    /**
     * ButterKnife.bind must run before initTopBar and the adapter setup, because those touch bound
     * views. The launching intent must carry a Bundle since getExtras() is dereferenced directly;
     * missing keys fall back to "" and 0.
     */
    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        extUserID = getIntent().getExtras().getString("extUserID", "");
        extFrom = getIntent().getExtras().getString("extFrom", "");
        position = getIntent().getExtras().getInt("position", 0);
        initTopBar();
        initAdapterFunction();
        initAdapterInfo();
        // The token comes from SharedPreferences ("" when absent) and is sent with the system
        // language so the presenter can fetch the profile for extUserID.
        String mToken = SPUtils.get(mContext, "SP_USER_TOKEN", "").toString();
        getPresenter().requestUserDetailByID(extUserID, AppUtils.getSystemLanguageStr(), mToken);
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // The back button closes the screen, and the slide-out-right transition is set right after
        // finishing so it applies to this exit.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.setTitle("");

        // Fades the transparent top bar to white as the page scrolls, swapping the back icon and
        // showing the title once the bar is mostly opaque.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Integer math maps 0 to 300 px of scroll onto 0 to 255. For example, scrollY 150
                // gives 150*255/300 = 127.
                int alpha = scrollY * 255 / 300;

                if (alpha >= 0 && alpha <= 255) {
                    mTopBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));//第一个参数即为透明度
                    // Below 100 the white back icon stays and the title is blank. Alpha first
                    // reaches 100 at scrollY 118, since 118*255/300 = 100.3, which truncates to
                    // 100.
                    if (alpha < 100) {
                        mTopBar.setLeftImageButton(R.mipmap.ic_title_back);
                        mTopBar.setTitle("");
                    } else {
                        mTopBar.setLeftImageButton(R.mipmap.ic_title_back_black);
                        mTopBar.setTitle(getString(R.string.user_details));
                    }
                } else {
                    // This branch runs past 300 px (scrollY 400 gives alpha 340) or on a negative
                    // scrollY. It paints the bar fully white and leaves the icon and title as the
                    // last in-range scroll set them.
                    mTopBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    /**
     * Loads the profile photos into the banner and sets timing, animation and click handling.
     * start() must come after every setter so they take effect.
     */
    private void initBanner(List<String> images, List<String> url_String) {
        banner.setBannerStyle(1);
        /*图片加载器 */
        banner.setImageLoader(new GlideBannerImageLoader());
        /*设置图片集合*/
        banner.setImages(images);
        /*设置轮播样式*/
        banner.setBannerAnimation(Transformer.Default);
        /*设置是否自动轮播*/
        banner.isAutoPlay(true);
        /*设置轮播间隔时间*/
        banner.setDelayTime(3000);
        /*设置指示器位置（當banner模式中有指示器時）*/
        banner.setIndicatorGravity(6);
        /*轮播图片的点击监听*/
        banner.setOnBannerListener(new OnBannerListener() {
            // position is the index into images. From "Home" it opens PhotoActivity at that photo
            // with the whole list; otherwise a tap just closes this screen.
            @Override
            public void OnBannerClick(int position) {
                if ("Home".equals(extFrom)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extIndex", position);
                    // The cast holds because initValue always passes an ArrayList.
                    bundle.putStringArrayList("extList", (ArrayList<String>) images);
                    AppUtils.openActivity(mContext, PhotoActivity.class, bundle);
                } else {
                    finishActivity();
                }
            }
        });
        /*开始轮播*/
        banner.start();
    }

    /**
     * Skill grid of three columns. Nested scrolling is off so the whole page scrolls as one inside
     * the NestedScrollView.
     */
    private void initAdapterFunction() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvListFunction.setLayoutManager(layoutManager);
        adapterFunction = new UserFunctionAdapter();
        rvListFunction.setAdapter(adapterFunction);
        rvListFunction.setNestedScrollingEnabled(false);
        rvListFunction.setFocusable(false);
        adapterFunction.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a skill item's child view opens its detail. A null id gives extID ""
                // but extSkillID the text "null", because of the string concatenation.
                UserDetailBean.DataBean.UserSkillsBean info = (UserDetailBean.DataBean.UserSkillsBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("extID", info.getId() == null ? "" : info.getId().toString());
                bundle.putString("extSkillID", info.getId() + "");
                bundle.putString("extUserID", mUserDetailBean.getUserId() + "");
                bundle.putString("extSkillName", info.getSkillName());

                // mUserDetailBean is non-null here, since the skill list is only filled from it in
                // initValue, and the whole bean travels to FunctionDetailActivity serialized.
                bundle.putSerializable("extUserInfo", mUserDetailBean);
                AppUtils.openActivity(mContext, FunctionDetailActivity.class, bundle);
            }
        });


        // Second three-column grid, showing the communities the user likes.
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        interestRc.setLayoutManager(layoutManager2);
        interestRc.setFocusable(false);
        adapter = new CommunityAdapter();
        interestRc.setAdapter(adapter);
        // A tap on a community item's child view opens that community by its communityId.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("communityId", community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class, bundle);
            }
        });
    }

    /**
     * The info list is a single vertical column of label and value rows. Nested scrolling is off
     * so the page scrolls as one.
     */
    private void initAdapterInfo() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvListInfo.setLayoutManager(manager);
        adapterInfo = new UseInfoAdapter();
        rvListInfo.setAdapter(adapterInfo);
        rvListInfo.setNestedScrollingEnabled(false);
    }

    /**
     * Fills the whole screen from mUserDetailBean and does nothing while it is null. Each optional
     * section is shown only when its data is present.
     */
    private void initValue() {
        if (mUserDetailBean != null) {
            tvNickname.setText(nickname);
            // Both the VIP badge and the collected state use "1" for yes; any other value, null
            // included, means no.
            ivVip.setVisibility("1".equals(mUserDetailBean.getIsVip()) ? View.VISIBLE : View.GONE);
            changeCollect("1".equals(mUserDetailBean.getCollectStatus()));
            // Gender "1" picks the first sex icon and the lab_ta label. Every other value, null
            // included, picks the other icon and lab_ta_her.
            if ("1".equals(mUserDetailBean.getGender())) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_sex_b_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAge.setCompoundDrawables(drawable, null, null, null);
                tvFunctionName.setText(String.format(getString(R.string.lab_function), getString(R.string.lab_ta)));
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_sex_g_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAge.setCompoundDrawables(drawable, null, null, null);
                tvFunctionName.setText(String.format(getString(R.string.lab_function), getString(R.string.lab_ta_her)));
            }
            tvAge.setText(mUserDetailBean.getAge());
            // getDistance() is unboxed directly, so the reply must carry a distance.
            tvDistance.setText(NumberUtils.tranDistance(mUserDetailBean.getDistance().doubleValue()));
            if (!TextUtils.isEmpty(mUserDetailBean.getRemark())) {
                // Carriage returns become line breaks, so "a\rb" shows as "a" and "b" on two
                // lines.
                tvRemark.setText(mUserDetailBean.getRemark().replace("\r", "\n"));
                tvRemark.setVisibility(View.VISIBLE);
            } else {
                tvRemark.setVisibility(View.GONE);
            }
            // The skill header and grid appear only when the user has at least one skill.
            if (mUserDetailBean.getUserSkills() != null && mUserDetailBean.getUserSkills().size() > 0) {
                adapterFunction.setNewData(mUserDetailBean.getUserSkills());
                llShowFunction.setVisibility(View.VISIBLE);
                rvListFunction.setVisibility(View.VISIBLE);
            } else {
                llShowFunction.setVisibility(View.GONE);
                rvListFunction.setVisibility(View.GONE);
            }

            // Info rows are collected in a fixed order, and each field is added only when it is
            // non-empty: constellation, job, city, education, liked community type, then the
            // guarded fields below and finally the community names.
            List<UserInfoBean> info = new ArrayList<>();
            if (!TextUtils.isEmpty(mUserDetailBean.getConstellation())) {
                info.add(new UserInfoBean(getString(R.string.lab_xingzuo), mUserDetailBean.getConstellation()));
            }
            if (!TextUtils.isEmpty(mUserDetailBean.getUserJob())) {
                info.add(new UserInfoBean(getString(R.string.key_userinfo_0), mUserDetailBean.getUserJob()));
            }
            if (!TextUtils.isEmpty(mUserDetailBean.getCity())) {
                info.add(new UserInfoBean(getString(R.string.key_userinfo_1), mUserDetailBean.getCity()));
            }
            LogUtils.e("--FUNY--" + mUserDetailBean.getEducation());
            if (!TextUtils.isEmpty(mUserDetailBean.getEducation())) {
                info.add(new UserInfoBean(getString(R.string.key_userinfo_2), mUserDetailBean.getEducation()));
            }
            if (!TextUtils.isEmpty(mUserDetailBean.getLikedCommunityType())) {
                info.add(new UserInfoBean(getString(R.string.my_interests), mUserDetailBean.getLikedCommunityType()));
            }
            // If any of these three lookups throws, the stack trace is printed and the rest of
            // this block is skipped. Rows added before the throw stay in the list.
            try {
                if (mUserDetailBean.getUserBaseDatas() != null && mUserDetailBean.getUserBaseDatas().size() > 0) {
                    // Only the first entry of getUserBaseDatas supplies the favourite-content row.
                    if (!TextUtils.isEmpty(mUserDetailBean.getUserBaseDatas().get(0).getFavoriteContent())) {
                        info.add(new UserInfoBean(getString(R.string.key_userinfo_5), mUserDetailBean.getUserBaseDatas().get(0).getFavoriteContent()));
                    }
                }
                if (!TextUtils.isEmpty(mUserDetailBean.getIsSmokerorDrinker())) {
                    info.add(new UserInfoBean(getString(R.string.lab_cyhj), mUserDetailBean.getIsSmokerorDrinker()));
                }
                if (!TextUtils.isEmpty(mUserDetailBean.getFriendsGender())) {
                    info.add(new UserInfoBean(getString(R.string.lab_xwyh), mUserDetailBean.getFriendsGender()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The head photo always takes index 0 and the detail photos follow. With two detail
            // photos the banner has three pages, and a tap on page 2 opens the second detail
            // photo.
            List<String> mBanner = new ArrayList<>();
            mBanner.add(0, mUserDetailBean.getHeadPhoto());
            if (mUserDetailBean.getUserDetailPhotoes() != null) {
                mBanner.addAll(mUserDetailBean.getUserDetailPhotoes());
            }

            initBanner(mBanner, mBanner);

            // The full list is kept for "see more", while the grid shows at most nine. Twelve
            // communities give nine cells and a visible "see more"; exactly nine hide it.
            if (mUserDetailBean.getCommunityEntityList() != null && mUserDetailBean.getCommunityEntityList().size() > 0) {
                llMyInterest.setVisibility(View.VISIBLE);
                interestRc.setVisibility(View.VISIBLE);
                List<CommunityBean.DataBean.Community> list = mUserDetailBean.getCommunityEntityList();
                interetsCommunitys = mUserDetailBean.getCommunityEntityList();
                if (list.size() > 9) {
                    // subList is a view of the first nine entries of the same list, not a new
                    // list.
                    list = list.subList(0, 9);
                    seeMore.setVisibility(View.VISIBLE);
                } else {
                    seeMore.setVisibility(View.GONE);
                }
                adapter.setNewData(list);
                // All community names, not just the nine shown, are joined into one extra info
                // row.
                String s = getDataString(mUserDetailBean.getCommunityEntityList());
                info.add(new UserInfoBean(getString(R.string.my_interests), s));
            } else {
                llMyInterest.setVisibility(View.GONE);
                interestRc.setVisibility(View.GONE);
            }

            // The info list is set only after the community row is added so that row is included.
            // The info section hides when no row was collected.
            adapterInfo.setNewData(info);

            if (info.size() == 0) {
                llMyInfo.setVisibility(View.GONE);
            } else {
                llMyInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提取兴趣
     */
    private String getDataString(String str) {
        // Maps a comma-separated id list to interest names using the application's classification
        // list. Ids with no match add nothing, and the substring drops the trailing "、".
        StringBuilder sb = new StringBuilder();
        String[] ids = str.split(",");
        for (int i = 0; i < ids.length; i++) {
            // The break stops at the first matching entry, so each id adds at most one name.
            for (int j = 0; j < MyAppliaction.getInstance().getClassificationList().size(); j++) {
                if (ids[i].equals(MyAppliaction.getInstance().getClassificationList().get(j).getInterestId())) {
                    sb.append(MyAppliaction.getInstance().getClassificationList().get(j).getInterestString()).append("、");
                    break;
                }
            }
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Full community list from the profile, sent to UserMoreInterestActivity by "see more". It is
     * null until a profile with communities arrives.
     */
    private List<CommunityBean.DataBean.Community> interetsCommunitys;

    /**
     * 提取兴趣
     */
    private String getDataString(List<CommunityBean.DataBean.Community> list) {
        // Joins names with "、" and then trims the last separator. ["A","B"] builds "A、B、" and
        // returns "A、B"; an empty list returns "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getCommunityName()).append("、");
        }
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Local mirror of the collect button state. It is set from the profile and flipped on each
     * successful collect reply.
     */
    private boolean collectState = false;

    /**
     * Records the state and swaps the collect icon and its label together, so they never disagree.
     */
    private void changeCollect(boolean state) {
        collectState = state;
        if (state) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_collect_pressed);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(R.string.show_collect_cancel);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_collect_normal);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(R.string.show_collect);
        }
    }


    @OnClick({R.id.iv_error, R.id.iv_succed, R.id.iv_im, R.id.tv_collect, R.id.see_more})
    public void onViewClicked(View view) {
        // Handles the five clickable views bound in the @OnClick list.
        switch (view.getId()) {
            case R.id.tv_collect://收藏
                // The request always sends "1". The visible state then flips on success without
                // reading it back from the server.
                getPresenter().requestCollectByID(AppUtils.getUserID(mContext), extUserID, "1");
                break;
            case R.id.see_more:
                Bundle bundle1 = new Bundle();
                // "see more" is visible only when more than nine communities were stored, so the
                // list is set here. The cast relies on the list being Serializable.
                bundle1.putSerializable("interestCommunitys", (Serializable) interetsCommunitys);
                AppUtils.openActivity(mContext, UserMoreInterestActivity.class, bundle1);
                break;
            case R.id.iv_error:
                // Dislike. With a loaded profile and a known favourite status, the screen closes
                // at once, without waiting for any reply.
                if (mUserDetailBean != null && !TextUtils.isEmpty(mUserDetailBean.getFavoriteStatus())) {// 是否是我的好友。0-不是，1-是
                    if ("Home".equals(extFrom)) {
                        // The dislike request is sent only when the status is neither "0" nor "1";
                        // otherwise the screen just closes.
                        if (!"0".equals(mUserDetailBean.getFavoriteStatus()) && !"1".equals(mUserDetailBean.getFavoriteStatus())) {
                            getPresenter().requestFavoriteByID(AppUtils.getUserID(mContext), "0", mUserDetailBean.getUserId() + "");
                        }
                        finishActivity();
                    } else {
                        EventBusUtils.sendMessageEvent(2097155, mUserDetailBean);
                        finishActivity();
                    }
                } else {
                    // With no profile or an empty status, a "Home" caller sends the dislike for
                    // extUserID and stays open until the reply handler closes the screen.
                    if ("Home".equals(extFrom)) {
                        getPresenter().requestFavoriteByID(AppUtils.getUserID(mContext), "0", extUserID);
                    } else {
                        // Here the event may carry a null bean, because the profile may not have
                        // arrived.
                        EventBusUtils.sendMessageEvent(2097155, mUserDetailBean);
                        finishActivity();
                    }
                }
                break;
            case R.id.iv_succed://喜欢
                // Like. It does nothing until the profile is loaded.
                if (mUserDetailBean != null) {
                    // The heart animation plays on every tap, even when the status below means no
                    // request is sent.
                    heartLayout.addFavor();

                    // From "Home" the like goes out only when the status is neither "0" nor "1";
                    // other callers get event 2097154 and the screen closes.
                    if ("Home".equals(extFrom)) {
                        if (!"0".equals(mUserDetailBean.getFavoriteStatus()) && !"1".equals(mUserDetailBean.getFavoriteStatus())) {
                            getPresenter().requestFavoriteByID(AppUtils.getUserID(mContext), "1", mUserDetailBean.getUserId() + "");
                        }
                    } else {
                        EventBusUtils.sendMessageEvent(2097154, mUserDetailBean);
                        finishActivity();
                    }
                }
                break;
            case R.id.iv_im://聊天
                // Nothing is known of the user until the profile reply has come.
                if (mUserDetailBean == null) {
                    break;
                }
                // A VIP with no status on the profile, or with status "1", opens the chat; any
                // other status only shows a toast.
                if (AppUtils.isVip(mContext)) {
                    if (!TextUtils.isEmpty(mUserDetailBean.getFavoriteStatus())) {
                        if ("1".equals(mUserDetailBean.getFavoriteStatus())) {//是好友
                            ChatActivity.startC2CChat(mContext, mUserDetailBean.getUserId() + "", mUserDetailBean.getNickName(), mUserDetailBean.getHeadPhoto(), SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
                        } else {
                            ToastUtils.showToastNormal(R.string.toast_no_friend);
                        }
                    } else {
                        ChatActivity.startC2CChat(mContext, mUserDetailBean.getUserId() + "", mUserDetailBean.getNickName(), mUserDetailBean.getHeadPhoto(), SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
                    }
                } else//不是VIP
                {
                    // A non-VIP is sent to the VIP dialog, told whether this user lists any
                    // skills.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasSkills", mUserDetailBean.getUserSkills()!=null&&mUserDetailBean.getUserSkills().size() > 0);
                    AppUtils.openActivity(mContext, VIPDialogActivity.class, bundle);
                }
                break;
        }
    }


    /**
     * Hands the presenter the transformer from bindToLifecycle so its streams are tied to this
     * activity.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    /**
     * Every reply branch follows the same pattern: code "0000" is success, "2005" shows the
     * login-expired toast and opens login, and a null reply or any other code shows the network
     * error toast.
     */
    @Override
    public void result(String method, Object response) {

        switch (method) {
            case "requestUserDetailByID":
                UserDetailBean bean0 = (UserDetailBean) response;
                if (bean0 != null && "0000".equals(bean0.getCode())) {
                    // The nickname is stored before initValue runs, because initValue reads the
                    // field.
                    nickname = bean0.getData().getNickName();
                    mUserDetailBean = bean0.getData();
                    initValue();
                } else if (bean0 != null && "2005".equals(bean0.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;

            case "requestCollectByID":
                BaseResponse bean = (BaseResponse) response;
                if (bean != null && "0000".equals(bean.getCode())) {
                    // The collect state flips relative to the current state, so two successful
                    // taps return to the starting state.
                    changeCollect(!collectState);
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            // Dislike reply. On success it marks the profile as not favourite when one is loaded,
            // shows a gendered toast, posts event 2097156 with position and closes the screen.
            case "requestFavoriteByID0":
                LikeBean bean2 = (LikeBean) response;
                if (bean2 != null && "0000".equals(bean2.getCode())) {
                    // A dislike tapped before the profile came has no bean to mark.
                    if (mUserDetailBean != null) {
                        mUserDetailBean.setFavoriteStatus("0");
                    }
                    // Only gender "2" picks the "her" toast; any other gender, or no profile,
                    // picks "his".
                    if (mUserDetailBean != null && "2".equals(mUserDetailBean.getGender())) {
                        ToastUtils.showToastNormal(R.string.toast_dislike_her);
                    } else {
                        ToastUtils.showToastNormal(R.string.toast_dislike_his);
                    }
                    EventBusUtils.sendMessageEvent(2097156, position);
                    finishActivity();
                } else if (bean2 != null && "2005".equals(bean2.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            // Like reply. mUserDetailBean is non-null here because the only like request is sent
            // from the iv_succed branch, which checks it.
            case "requestFavoriteByID1":
                LikeBean bean1 = (LikeBean) response;
                if (bean1 != null && "0000".equals(bean1.getCode())) {
                    ToastUtils.showToastNormal(R.string.toast_send_love_success);
                    // A success with no data counts as out of likes and opens the VIP dialog.
                    if (bean1.getData() == null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("hasSkills", !(mUserDetailBean.getUserSkills() == null || mUserDetailBean.getUserSkills().size() <= 0));
                        AppUtils.openActivity(mContext, VIPDialogActivity.class, bundle);
                    } else {
                        // For a non-VIP, a count of 0 or less opens the VIP dialog and leaves the
                        // status alone, while a count of 3 marks the favourite. For a VIP the
                        // count is ignored.
                        int count = bean1.getData().getCount();
                        if ("0".equals(bean1.getData().getIsVip())) {
                            if (count <= 0) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("hasSkills", !(mUserDetailBean.getUserSkills() == null || mUserDetailBean.getUserSkills().size() <= 0));
                                AppUtils.openActivity(mContext, VIPDialogActivity.class, bundle);
                            } else {
                                mUserDetailBean.setFavoriteStatus("1");
                                ToastUtils.showToastNormal(R.string.toast_like_succeed_);
                            }
                        } else {
                            mUserDetailBean.setFavoriteStatus("1");
                            ToastUtils.showToastNormal(R.string.toast_like_succeed_);
                        }
                        // An isMatch of "1" opens the match screen with the other user's avatar,
                        // id and nickname, whichever branch ran above.
                        if ("1".equals(bean1.getData().getIsMatch())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extOtherAvator", mUserDetailBean.getHeadPhoto());
                            bundle.putString("extOtherUserID", mUserDetailBean.getUserId() + "");
                            bundle.putString("extOtherNickname", mUserDetailBean.getNickName());
                            AppUtils.openActivity(mContext, LikeActivity.class, bundle);
                        }
                    }
                } else if (bean1 != null && "2005".equals(bean1.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
        }

    }
}
