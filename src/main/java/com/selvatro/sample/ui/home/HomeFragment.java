/*
 * Shows a paged two-column grid of other users, fetched with filter criteria that are kept in
 * preferences, and drives the home screen's startup requests. init restores the filters, wires
 * refresh and load-more, then schedules delayed requests for the user's detail, device info and an
 * update check; every presenter reply returns through result, keyed by request name. A successful
 * detail reply stores profile fields and logs into IM, and IM success starts location. The
 * location-upload reply then reloads the grid from page 1, so the list fills only after that chain
 * completes. Event-bus messages change the filters, open screens or remove rows.
 */
package com.selvatro.sample.ui.home;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseFragment;
import com.selvatro.sample.ui.chats.tim.ILoginView;
import com.selvatro.sample.ui.chats.tim.PojoLoginPresenter;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.ui.CommunityFliterActivity;
import com.selvatro.sample.ui.home.adapter.HomeAdapter;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.ui.home.bean.UpdataAppBean;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.home.ui.dialog.UpdataDialog;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;
import com.selvatro.sample.ui.login.ui.SplashActivity;
import com.selvatro.sample.ui.my.ui.InfoActivity;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.DensityUtils;
import com.selvatro.sample.utils.LogUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.MyAMapHelper;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.SystemUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.EventBusUtils;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：首页主Fragment---（首页，喜欢 ---）</p>
 */
@BindEventBus
public class HomeFragment extends BaseFragment<IHomePresenter.View, IHomePresenter.Presenter> implements IHomePresenter.View {
    @BindView(R.id.srw_layout)
    SwipeRefreshLayout swrLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private HomeAdapter adapter;
    /**
     * currPage is the 1-based page last requested. pageTotle is the server's total page count and
     * stays 0 until the first reply, so before any page arrives, load-more ends at once.
     */
    private int currPage = 1;
    private int pageTotle = 0;
    private int pageSize = 20;
    /**
     * Empty until a location fix is stored; loadData sends them as they are, so requests made
     * before a fix carry empty coordinates.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * These initializers hold only until init, which replaces each with the stored value or its
     * own default (gender becomes "2" when nothing is stored).
     */
    private String startDistance = "0";//筛选参数 最小距离
    private String distance = "100";//筛选参数 最大距离
    private String expectGender = "-1";//筛选参数 性别
    private String expectAgeStart = "18";//筛选参数 开始年龄区域
    private String expectAgeEnd = "50";//筛选参数 结束年龄区域
    private String expectHobby = "";//筛选参数 爱好
    /**
     * These filters default to empty strings when nothing is stored and are sent to the server
     * unchanged.
     */
    private String eduID;
    private String jobID;
    private String isSmokerorDrinker;
    private String city;
    private String interestStr;

    /**
     * Assigned only when an APK download is queued.
     */
    private DownloadManager downloadManager;
    /** Runs init's delayed requests while the view lives. */
    private final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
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
        //启动页,预加载
        AppUtils.openActivity(mContext, SplashActivity.class);

        // Binding must come before initSwrLayout and initAdapter, which use the bound views.
        ButterKnife.bind(this, viewRoot);

        //读取筛选条件
        startDistance = SPUtils.get(mContext, "FILTER_HOME_0", "0").toString();
        // Keys FILTER_HOME_0 to FILTER_HOME_9 are the ones the filter event writes, so the last
        // chosen filter survives a restart.
        distance = SPUtils.get(mContext, "FILTER_HOME_1", "100").toString();
        expectGender = SPUtils.get(mContext, "FILTER_HOME_2", "2").toString();
        expectAgeStart = SPUtils.get(mContext, "FILTER_HOME_3", "18").toString();
        expectAgeEnd = SPUtils.get(mContext, "FILTER_HOME_4", "50").toString();
        eduID = SPUtils.get(mContext, "FILTER_HOME_5", "").toString();
        jobID = SPUtils.get(mContext, "FILTER_HOME_6", "").toString();
        isSmokerorDrinker = SPUtils.get(mContext, "FILTER_HOME_7", "").toString();
        city = SPUtils.get(mContext, "FILTER_HOME_8", "").toString();
        interestStr = SPUtils.get(mContext, "FILTER_HOME_9", "").toString();

        initSwrLayout();
        initAdapter();

        //延迟请求用户所有信息...只需要在首页存起来即可
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The token is read when the runnable fires, 1.5 s after init, not when it is
                // posted.
                String token = SPUtils.get(mContext, "SP_USER_TOKEN", "").toString();
                getPresenter().requestUserDetailByID(AppUtils.getUserID(mContext), AppUtils.getSystemLanguageStr(), token);
            }
        }, 1500);

        //保存用户手机信息
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen size is sent as height, an asterisk, then width, e.g. "1920*1080";
                // the 1.5 s, 3 s and 4 s delays space the three startup requests apart.
                getPresenter().requestSaveUserMobileInfo(AppUtils.getSystemLanguageStr(), "10", AppUtils.getUserID(mContext), SystemUtils.getSystemModel(), SystemUtils.getSystemVersion(), SystemUtils.getIMEI(mContext), DensityUtils.getAreaOne(getActivity()).getmHeight() + "*" + DensityUtils.getAreaOne(getActivity()).getmWidth());
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // result decides from this reply whether to start a forced download or show a
                // dialog.
                getPresenter().requestNeedUpdataApp();
            }
        }, 4000);
    }

    @Override
    public void onDestroyView() {
        // The delayed requests go with the view; init posts them again for a new one.
        handler.removeCallbacksAndMessages(null);
        // Runs after clearing, so no queued runnable reaches the presenter or the views once the
        // view is gone.
        super.onDestroyView();
    }

    @OnClick(R.id.iv_filter)
    public void onViewClicked() {
        AppUtils.openActivity(mContext, CommunityFliterActivity.class, new Bundle());
    }

    /**
     * Starts one location request and uploads the result. A null fix still uploads, with empty
     * location fields, so the upload and the list reload its reply triggers happen either way.
     */
    private void initLocation() {
        MyAMapHelper mAMapHelper = new MyAMapHelper(MyAppliaction.getContext());
        mAMapHelper.startLocation(new MyAMapHelper.OnAMapLocationListener() {
            @Override
            public void result(AMapLocation location) {
                if (location != null) {
                    // The coordinates are stored in the fields before the upload, so the reload
                    // triggered by its reply sends them.
                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";

                    //上传
                    getPresenter().requestSaveUserLocateInfo(location.getCityCode(), location.getCityCode(), location.getAdCode(), latitude, longitude, location.getStreet(), AppUtils.getUserID(mContext), "0", "0");
                } else {
                    //上传
                    getPresenter().requestSaveUserLocateInfo("", "", "", "", "", "", AppUtils.getUserID(mContext), "0", "0");
                }
            }
        });
    }

    private void initSwrLayout() {
        swrLayout.setColorSchemeResources(R.color.fontMain, R.color.fontMain2);
        swrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1.
                loadData(true);
            }
        });
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);

        adapter = new HomeAdapter();
        rvList.setAdapter(adapter);
        // This loading view shows while the adapter holds no rows, which lasts until the first
        // successful page.
        adapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.adapter_loading_data_view, rvList, false));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After 200 ms, the page check runs. currPage moves on only when another page
                // exists: with pageTotle 3, pages 2 and 3 load, and the next request ends loading.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currPage + 1 <= pageTotle) {
                            currPage = currPage + 1;
                            loadData(false);
                        } else {
                            // loadMoreEnd is posted so that it runs after the current callback
                            // rather than inside it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.loadMoreEnd();
                                }
                            });
                        }
                    }
                }, 200L);

            }
        }, rvList);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's user id and its adapter position go to the detail screen in the
                // bundle.
                HomeUsersBean.DataBean.ListBean info = (HomeUsersBean.DataBean.ListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("extUserID", info.getUserId() + "");
                bundle.putString("extFrom", "Home");
                bundle.putInt("position", position);
                AppUtils.openActivity(mContext, UserDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Requests one page with the current filters and coordinates. When is1Start is true, currPage
     * resets to 1, and result then replaces the list instead of appending, because it checks
     * currPage == 1. The spinner starts here and is stopped in result for every reply code.
     */
    private void loadData(boolean is1Start) {
        if (is1Start) {
            currPage = 1;
        }
        swrLayout.setRefreshing(true);

        // The ninth filter slot is sent as null and the fourteenth as an empty string; the page
        // number goes as a string.
        getPresenter().requestHomeUsersByFilterNew("" + AppUtils.getUserID(mContext), longitude, latitude, startDistance, distance, expectGender, expectAgeStart, expectAgeEnd, null, eduID, jobID, isSmokerorDrinker, city, "", interestStr, currPage + "");

    }

    /**
     * 接收
     *
     * @param event 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        int code = 0;
        Map<String, String> mMapData;
        // A null event is ignored; otherwise its code selects the action.
        if (event == null){
            return;
        } else {
            code = event.getCode();
        }

        switch (code) {
            case 3145729:
                // Each filter is read from its ext key; a missing key leaves that filter field
                // null.
                mMapData = (Map<String, String>) event.getData();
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

                // Reloads from page 1 with the new filters, then saves them under the keys init
                // reads back.
                loadData(true);

                //记录筛选条件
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
                break;
            case 1048578:
                // Restarts the location request, which again uploads and then reloads the list.
                initLocation();
                break;
            case -100:
                // The event data must be a Bundle for the detail screen.
                AppUtils.openActivity(mContext, UserDetailActivity.class, (Bundle) event.getData());
                break;
            case 2097156:
                // The data must be a boxed Integer position; removing it shifts the later rows up.
                int position = (int) event.getData();
                adapter.remove(position);
                break;
            case -101:
                AppUtils.openActivity(mContext, InfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties presenter observables to this fragment's lifecycle through the base class.
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Replies arrive keyed by the presenter's request name; in each branch, code "0000" marks
        // success.
        switch (action) {
            case "requestUserDetailByID":
                UserDetailBean mUserDetailBean = (UserDetailBean) data;
                // Only a non-null reply with code "0000" stores the profile. Any other reply
                // leaves the preferences untouched and starts neither the IM login nor location.
                if (mUserDetailBean != null && "0000".equals(mUserDetailBean.getCode())) {
                    //统计：用户登录
                    TCAgent.onLogin(AppUtils.getUserID(mContext), TDAccount.AccountType.REGISTERED, AppUtils.getUserID(mContext));

                    //记录用户手机号
                    SPUtils.put(mContext, "SP_USER_PHONE", mUserDetailBean.getData().getMobile());

                    SPUtils.put(mContext, "TIM_U_ID", mUserDetailBean.getData().getUserId() + "");
                    SPUtils.put(mContext, "TIM_U_USERSIG", mUserDetailBean.getData().getUserSig());
                    // The stored avatar is the one LikeActivity shows and passes to the chat.
                    SPUtils.put(mContext, "SP_USER_AVATOR", mUserDetailBean.getData().getHeadPhoto());

                    SPUtils.put(mContext, "SP_USER_BIRTHDAY", mUserDetailBean.getData().getBirthday());
                    SPUtils.put(mContext, "SP_USER_NICKNAME", mUserDetailBean.getData().getNickName());

                    SPUtils.put(mContext, "SP_USER_LIKE_COUNT", mUserDetailBean.getData().getMatchFriendCount());
                    SPUtils.put(mContext, "SP_USER_COLLECT_COUNT", mUserDetailBean.getData().getCollectCount());

                    SPUtils.put(mContext, "SP_USER_VIP_TIME", mUserDetailBean.getData().getVipDays());
                    SPUtils.put(mContext, "SP_CITY", mUserDetailBean.getData().getCity());
                    // VIP is stored as a boolean, true only for the string "1".
                    SPUtils.put(mContext, "SP_USER_VIP", "1".equals(mUserDetailBean.getData().getIsVip()));
                    SPUtils.put(mContext, "SP_USER_GENDER", mUserDetailBean.getData().getGender());

                    //初始化我关注的社区
                    if (mUserDetailBean.getData().getCommunityEntityList() != null) {
                        getMyInterest(mUserDetailBean.getData().getCommunityEntityList());
                    }

                    //检查权限
                    checkPermission();

                    //登录IM
                    PojoLoginPresenter mPresenter = new PojoLoginPresenter(new ILoginView() {
                        @Override
                        public void onLoginSuccess(Object res) {
                            LogUtils.e("--登录成功");
                            // On IM success an event is sent, then initLocation leads to the
                            // location upload and the list load.
                            EventBusUtils.sendMessageEvent(39313, "");
                            //初始化定位sdk
                            initLocation();
                        }

                        @Override
                        public void onLoginFail(String module, int errCode, String errMsg) {
                            LogUtils.e("--登录失败");
                        }
                    });
                    mPresenter.imLoginForDev("" + mUserDetailBean.getData().getUserId(), mUserDetailBean.getData().getUserSig(), false);
                }
                break;
            case "requestHomeUsersByFilterNew":
                HomeUsersBean homeUsersBean = (HomeUsersBean) data;
                if (homeUsersBean != null && "0000".equals(homeUsersBean.getCode())) {

                    // The page count is refreshed on every successful page, so load-more sees the
                    // latest total.
                    pageTotle = homeUsersBean.getData().getTotalPage();

                    // currPage 1 means a fresh load, so the rows are replaced; later pages are
                    // appended.
                    if (currPage == 1) {
                        adapter.setNewData(homeUsersBean.getData().getList());
                    } else {
                        adapter.addData(homeUsersBean.getData().getList());
                    }
                    adapter.loadMoreComplete();
                } else if (homeUsersBean != null && "2005".equals(homeUsersBean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                    // The retry asks for the page that failed.
                    if (currPage > 1) {
                        // e.g. a failed page 3 leaves currPage at 2, so the next load-more asks
                        // for page 3 again.
                        currPage = currPage - 1;
                    }
                    adapter.loadMoreFail();
                }
                // Runs for every reply code and ends the spinner that loadData started.
                swrLayout.setRefreshing(false);
                break;
            case "requestSaveUserMobileInfo":
                //未做什么操作
                break;
            case "requestSaveUserLocateInfo"://上传地理位置
                // Any reply, successful or not, sends an event and reloads from page 1 with the
                // coordinates initLocation stored.
                EventBusUtils.sendMessageEvent(2097169, "");

                loadData(true);
                break;
            case "requestNeedUpdataApp":
                UpdataAppBean updataAppBean = (UpdataAppBean) data;
                if (updataAppBean != null && "0000".equals(updataAppBean.getCode())) {
                    int versionCode = AppUtils.getVersionCode(mContext);
                    // An update is offered only when the installed version code is strictly lower,
                    // e.g. 12 installed against 13 from the server; an equal or higher version
                    // does nothing.
                    if (versionCode < updataAppBean.getData().getVersionCode()) {
                        //强制升级
                        if (updataAppBean.getData().getForce()) {
                            // A forced update starts the download without asking.
                            downLoadApk(updataAppBean.getData().getUrl());
                        } else {
                            showUpdataDialog(updataAppBean.getData().getContent(), updataAppBean.getData().getUrl());
                        }
                    }
                }
                break;
        }
    }

    private void getMyInterest(String likedString) {
        String[] ids = likedString.split(",");
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < MyAppliaction.getInstance().getClassificationList().size(); j++) {
                if (ids[i].equals(MyAppliaction.getInstance().getClassificationList().get(j).getInterestId())) {
                    MyAppliaction.getInstance().getMyInterestCommunity().add(MyAppliaction.getInstance().getClassificationList().get(j));
                }
            }
        }
    }
    /**
     * Adds each followed community to the application-wide list as a new entry built from its name
     * and its id as a string.
     */
    private void getMyInterest(List<CommunityBean.DataBean.Community>  list) {
        for (int i = 0; i < list.size(); i++) {
                    MyAppliaction.getInstance().getMyInterestCommunity().add(new InterestSelectMoreBean(list.get(i).getCommunityName(),false,list.get(i).getCommunityId()+""));
    }
    }


    /**
     * Collects only the permissions not yet granted and requests them in one call. It returns
     * false when a request was made, and true when all are already granted or the API level is
     * below 23.
     */
    private boolean checkPermission() {
        //6.0以上检测运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissions.size() != 0) {
                // toArray with a one-element array still returns an array sized to the list.
                String[] permissionsArray = permissions.toArray(new String[1]);
                ActivityCompat.requestPermissions(getActivity(), permissionsArray, REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Request code sent with the permission request.
     */
    private static final int REQ_PERMISSION_CODE = 256;

    /**
     * Queues the APK with the system DownloadManager into the app's external downloads directory;
     * this method neither installs the file nor tracks completion.
     */
    private void downLoadApk(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download may use Wi-Fi or mobile data, but not roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 显示在通知栏
        request.setTitle(getResources().getString(R.string.app_name));
        request.setDescription(getResources().getString(R.string.downloading));
        // 关闭漫游
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "milu.apk");
        downloadManager = (DownloadManager) mContext.getSystemService(mContext.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * Prompt for a non-forced update: update queues the download and closes the dialog, while
     * ignore only closes it.
     */
    private void showUpdataDialog(String tips, String url) {
        final UpdataDialog updataDialog = new UpdataDialog(mContext);
        updataDialog.setTips(tips);
        updataDialog.setUpdataDialogListener(new UpdataDialog.UpdataDialogListener() {
            @Override
            public void onUpdataClick() {
                // url is captured by the listener, which needs it to be effectively final.
                downLoadApk(url);

                if (updataDialog != null && updataDialog.isShowing()) {
                    updataDialog.dismiss();
                }
            }

            @Override
            public void onIgnoreClick() {
                if (updataDialog != null && updataDialog.isShowing()) {
                    updataDialog.dismiss();
                }
            }
        });
        updataDialog.show();
    }

}
