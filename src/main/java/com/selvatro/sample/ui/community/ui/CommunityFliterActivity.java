/*
 * Builds a community filter screen where the user sets a distance range, an age range and a gender
 * choice, and picks interest, education, job and smoking/drinking values through dialogs. init
 * reads any filter the caller passes in, sets up the controls and asks the presenter for the
 * community types and two experience lists. The presenter's replies arrive in result under action
 * names. The dialogs report picks over the event bus to onEventBusResult, which updates the fields
 * and the list rows. The begin button posts every field as one string map over the event bus and
 * closes the screen.
 */
package com.selvatro.sample.ui.community.ui;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.dialog.FilterInterestMoreDialog;
import com.selvatro.sample.ui.login.adapter.InfoAdapter;
import com.selvatro.sample.ui.login.beans.InfoKeyValueBean;
import com.selvatro.sample.ui.login.ui.dialog.FilterMoreDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSignDialog;
import com.selvatro.sample.ui.my.beans.ExperiencesBean;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.EventBusUtils;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation marks the activity for event bus registration, which onEventBusResult depends on
 * for dialog picks.
 */
@BindEventBus
public class CommunityFliterActivity extends BaseActivity<CommunityPresenter.View, CommunityPresenter.Presenter>
        implements CommunityPresenter.View {

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_fliter;
    }

    @Override
    public CommunityPresenter.Presenter createPresenter() {
        // The presenter answers through this activity's result method, since createView returns
        // this.
        return new CommunityPresenterImp(mContext);
    }

    @Override
    public CommunityPresenter.View createView() {
        return this;
    }

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    @BindView(R.id.reset_tv)
    TextView resetTv;

    @BindView(R.id.cancle_tv)
    TextView cancleTv;

    @BindView(R.id.tv_sex_all)
    TextView tvSexAll;

    @BindView(R.id.tv_sex_girl)
    TextView tvSexGirl;

    @BindView(R.id.tv_sex_boy)
    TextView tvSexBoy;

    @BindView(R.id.seek_distance)
    RangeSeekBar seekDistance;

    @BindView(R.id.seek_age)
    RangeSeekBar seekAge;

    @BindView(R.id.begin_fliter)
    TextView startFliterTv;

    @BindView(R.id.tv_distance)
    TextView tvDistance;

    @BindView(R.id.tv_age)
    TextView tvAge;


    /**
     * Holds the four rows built by initListData. Their order must match the positions in the item
     * click switch and the indices used in onEventBusResult.
     */
    private InfoAdapter adapter;
    /**
     * Filled only by a successful requestCommunityType reply. Each success appends to it rather
     * than replacing it.
     */
    List<ClassificationBean.DataBean> classificationList = new ArrayList<>();
    private List<InfoKeyValueBean> data;
    /**
     * Read from the launch extras. Only the value "CommunityDetail" changes anything, by hiding
     * part of the adapter's rows.
     */
    private String comeFrom = null;

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        // getExtras() is called directly, so the screen must be started with an extras bundle.
        // comeFrom must be set before initAdapter reads it.
        comeFrom = getIntent().getExtras().getString("comeFrom", null);
        // The filter in force, where the caller hands it (the discover tab does), replaces the
        // defaults before the seek bars and the gender choice are set.
        startDistance = extraOr("extStartDistance", startDistance);
        // Each extraOr runs before initSeekBar, because initSeekBar parses these strings to place
        // the thumbs.
        distance = extraOr("extDistance", distance);
        expectAgeStart = extraOr("extExpectAgeStart", expectAgeStart);
        expectAgeEnd = extraOr("extExpectAgeEnd", expectAgeEnd);
        expectGender = extraOr("extExpectGender", expectGender);
        // Must run before the performClick and the event handlers, because both touch the adapter
        // and data.
        initAdapter();
        // These strings must hold whole numbers here, or Integer.valueOf inside initSeekBar throws
        // NumberFormatException.
        initSeekBar();
        // This runs after ButterKnife.bind so the click reaches onViewClicked, setting
        // expectGender and styling its option as selected ("all" unless 1 or 2 was handed in).
        ("2".equals(expectGender) ? tvSexGirl : "1".equals(expectGender) ? tvSexBoy : tvSexAll).performClick();

        // The replies come back in result as "requestCommunityType", "requestExperiences1" and
        // "requestExperiences2". The delays of 100 ms and 200 ms below issue the three requests in
        // that order.
        getPresenter().requestCommunityType(AppUtils.getSystemLanguageStr());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                getPresenter().requestExperiences("1", AppUtils.getSystemLanguageStr());
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                getPresenter().requestExperiences("2", AppUtils.getSystemLanguageStr());
            }
        }, 200);
    }

    /** The extra under key where the caller hands one, else def. */
    private String extraOr(String key, String def) {
        // A missing extra gives null and an empty one gives "". TextUtils.isEmpty treats both as
        // absent, so def is used.
        String value = getIntent().getStringExtra(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * 距离范围
     */
    private String startDistance = "0";
    /**
     * Kept as strings because begin sends them unchanged in the map. The range listeners overwrite
     * them with rounded thumb values.
     */
    private String distance = "100";
    /*
    0	全部
1	男
2	女
     */
    private String expectGender = "0";

    /**
     * 年龄范围
     */
    private String expectAgeStart = "18";

    /**
     * The defaults 18 and 50 match the values reset puts back on the age bar.
     */
    private String expectAgeEnd = "50";

    /**
     * 初始化SeekBar
     */
    private void initSeekBar() {
        seekDistance.setTypeface(Typeface.DEFAULT_BOLD);
        // The "0" pattern shows whole numbers on the thumb indicators, matching the rounding in
        // the listener.
        seekDistance.setIndicatorTextDecimalFormat("0");
        // The listener is registered before setValue, so any change callback that setValue makes
        // also reaches it and fills the label and fields.
        seekDistance.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                String rightValueStr = "";
                // 100 is the top of the distance scale and is shown as open-ended. A right thumb
                // at 73.6 shows "74", and one at 100.0 shows "100+". In both cases distance stores
                // only the number, without the plus sign.
                if (Math.round(rightValue) < 100) {
                    rightValueStr = Math.round(rightValue) + "";
                } else {
                    rightValueStr = Math.round(rightValue) + "+";
                }
                tvDistance.setText(String.format(mContext.getString(R.string.show_distance_filter), Math.round(leftValue) + "", rightValueStr));
                startDistance = Math.round(leftValue) + "";
                distance = Math.round(rightValue) + "";
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // This places the thumbs from the defaults or from the caller's extras, for example 0 and
        // 100 when none are handed in.
        seekDistance.setValue(Integer.valueOf(startDistance), Integer.valueOf(distance));

        seekAge.setTypeface(Typeface.DEFAULT_BOLD);
        seekAge.setIndicatorTextDecimalFormat("0");
        seekAge.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                String rightValueStr = "";
                // 50 is the age cap and is shown as "50+". A right value of 32.4 rounds to "32",
                // and 50.0 shows "50+" while expectAgeEnd stores "50".
                if (Math.round(rightValue) < 50) {
                    rightValueStr = Math.round(rightValue) + "";
                } else {
                    rightValueStr = Math.round(rightValue) + "+";
                }
                tvAge.setText(String.format(mContext.getString(R.string.show_age_filter), Math.round(leftValue) + "", rightValueStr));

                expectAgeStart = Math.round(leftValue) + "";
                expectAgeEnd = Math.round(rightValue) + "";
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        seekAge.setValue(Integer.valueOf(expectAgeStart), Integer.valueOf(expectAgeEnd));
    }

    private void initAdapter() {
        LinearLayoutManager layoutManage = new LinearLayoutManager(mContext);
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManage);
        adapter = new InfoAdapter();
        if (comeFrom != null && comeFrom.equals("CommunityDetail")) {
            adapter.setNeedHide(true);
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the row order from initListData: interest, education, job, then
                // smoking/drinking. Each dialog reports the user's pick back through
                // onEventBusResult.
                switch (position) {
                    case 0:
                        FilterInterestMoreDialog moreDialog = new FilterInterestMoreDialog(CommunityFliterActivity.this);
                        // Offers the application-wide interest community list, not the
                        // classificationList this screen loads.
                        moreDialog.setClassificationList(MyAppliaction.getInstance().getMyInterestCommunity());
                        moreDialog.show();
                        break;
                    case 1:
                        // The education dialog opens only after the "requestExperiences1" reply
                        // has filled eduListData. Before that, tapping the row does nothing.
                        if (eduListData.size() > 0) {
                            List<String> mList = new ArrayList<>();
                            // The dialog shows names only. onEventBusResult maps the picked name
                            // back to its id through eduListData.
                            for (int i = 0; i < eduListData.size(); i++) {
                                mList.add(eduListData.get(i).getExperienceName());
                            }
                            FilterSignDialog filterSignDialog = new FilterSignDialog(mContext, "3");
                            filterSignDialog.setList(mList);
                            filterSignDialog.show();
                        }
                        break;
                    case 2:
                        FilterMoreDialog filterMoreDialog = new FilterMoreDialog(mContext, "4");
                        // Unlike the education row, this opens even while jobListData is still
                        // empty.
                        filterMoreDialog.setList(jobListData);
                        filterMoreDialog.show();
                        break;
                    case 3:
                        FilterSignDialog filterSignDialog = new FilterSignDialog(mContext, "5");
                        filterSignDialog.show();
                        break;
                }
            }
        });

        data = new ArrayList<>();
        // Must come after the adapter exists, because initListData hands the list to it.
        initListData();
    }


    /**
     * This appends to data, so any caller other than initAdapter must clear the list first, as
     * reset does.
     */
    private void initListData() {
        data.add(new InfoKeyValueBean(getString(R.string.filter_hobby), ""));
        data.add(new InfoKeyValueBean(getString(R.string.key_userinfo_2), ""));
        data.add(new InfoKeyValueBean(getString(R.string.key_userinfo_0), ""));
        data.add(new InfoKeyValueBean(getString(R.string.lab_cyhj), ""));
        adapter.setNewData(data);
    }


    /**
     * These start empty and are replaced whole by successful experience replies. A failed reply
     * leaves the earlier list in place without any message.
     */
    private List<ExperiencesBean.DataBean> eduListData = new ArrayList<>();
    private List<ExperiencesBean.DataBean> jobListData = new ArrayList<>();

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestExperiences1":
                ExperiencesBean bean = (ExperiencesBean) data;
                // "0000" is the success code checked in all three replies.
                if (bean != null && "0000".equals(bean.getCode())) {
                    eduListData = bean.getData();
                }
                break;
            case "requestExperiences2":
                ExperiencesBean bean2 = (ExperiencesBean) data;
                if (bean2 != null && "0000".equals(bean2.getCode())) {
                    jobListData = bean2.getData();
                }
                break;

            case "requestCommunityType":
                ClassificationBean bean1 = (ClassificationBean) data;
                if (bean1 != null && bean1.getData() != null && "0000".equals(bean1.getCode())) {
                    classificationList.addAll(bean1.getData());
                } else {
                    // For the community-type reply only, code "2005" shows the session-timeout
                    // toast and opens login. Any other failure, including a null bean, shows the
                    // network error toast.
                    if (bean1 != null && "2005".equals(bean1.getCode())) {
                        ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                        LoginUtils.openLoginActivity(mContext);
                    } else {
                        ToastUtils.showToastError(R.string.network_toast);
                    }
                }
                break;

        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands the presenter the base class's lifecycle transformer to apply to its observables.
        return bindToLifecycle();
    }

    /**
     * 教育选择
     */
    private String eduID;
    /**
     * 职业选择
     */
    private String jobID;
    /**
     * 是否吸烟/饮酒
     */
    private String isSmokerorDrinker;
    /**
     * 城市选择
     */
    private String city;
    /**
     * 兴趣社区选择
     */
    private String interestStr;

    /**
     * 获取高级筛选方法
     * 【data.get(0) 第一个爱好（多选）】
     * 【data.get(1) 第~个选择教育情况】
     * 【data.get(2) 第~个选择职业】
     * 【data.get(3) 第四个吸烟/饮酒选择】
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        // Indices 0 to 3 in data match the row order built in initListData.
        if (event != null) {
            switch (event.getCode()) {
                case 393265:
                    InfoKeyValueBean info = data.get(0);
                    // The interest dialog sends a two-element String array. Index 0 holds the
                    // interest community id, and index 1 holds the text shown in the row.
                    String[] array = (String[]) event.getData();
                    info.setValue(array[1]);
                    interestStr = array[0];  //兴趣社区ID
                    data.set(0, info);
                    // setNewData is given the same list again so the adapter redraws the changed
                    // row.
                    adapter.setNewData(data);
                    break;
                case 393235:

                    int j = -1;

                    // The education pick arrives as its display name. It is matched against
                    // eduListData by exact string, and the first match supplies eduID.
                    if (eduListData.size() > 0) {
                        for (int i = 0; i < eduListData.size(); i++) {
                            if (event.getData().toString().equals(eduListData.get(i).getExperienceName())) {
                                j = i;
                                break;
                            }
                        }
                    }
                    // If no name matches, for example when the list has not loaded, the pick is
                    // dropped and the row and eduID stay unchanged.
                    if (j != -1) {
                        eduID = eduListData.get(j).getId() + "";
                        InfoKeyValueBean info2 = data.get(1);
                        info2.setValue(event.getData().toString());//教育
                        data.set(1, info2);
                        adapter.setNewData(data);
                    }

                    break;
                case 393252:
                    int i = -1;
                    if (jobListData.size() > 0) {
                        for (int j1 = 0; j1 < jobListData.size(); j1++) {
                            // The job pick arrives as an id in string form and is parsed with
                            // Integer.valueOf before it is compared with each entry's id. The row
                            // then shows that entry's name.
                            if (Integer.valueOf(event.getData().toString()) == jobListData.get(j1).getId()) {
                                i = j1;
                                break;
                            }
                        }
                    }
                    if (i != -1) {
                        jobID = jobListData.get(i).getId() + "";
                        InfoKeyValueBean info3 = data.get(2);
                        info3.setValue(jobListData.get(i).getExperienceName());//职业
                        data.set(2, info3);
                        adapter.setNewData(data);
                    }
                    break;
                case 393237:
                    // The smoking/drinking pick is stored exactly as sent. The same text fills
                    // both the row and isSmokerorDrinker.
                    InfoKeyValueBean info4 = data.get(3);
                    info4.setValue(event.getData().toString());//吸烟/饮酒
                    isSmokerorDrinker = event.getData().toString();
                    data.set(3, info4);
                    adapter.setNewData(data);
                    break;
            }

        }
    }

    /**
     * Takes 0 for all, 1 for male and 2 for female. The chosen option gets the fontMain colour
     * and, for male or female, the "_s" icon. The other options get font222 and the "_n" icons.
     * Any other value changes nothing.
     */
    private void selectSex(int i) {
        if (i == 0) {
            tvSexAll.setTextColor(ContextCompat.getColor(this, R.color.fontMain));

            tvSexGirl.setTextColor(ContextCompat.getColor(this, R.color.font222));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_sex_g_n);
            // setCompoundDrawables draws using the drawable's bounds, so bounds must be set before
            // the icon will show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexGirl.setCompoundDrawables(drawable, null, null, null);

            tvSexBoy.setTextColor(ContextCompat.getColor(this, R.color.font222));
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_sex_b_n);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvSexBoy.setCompoundDrawables(drawable2, null, null, null);
        } else if (1 == i) {

            tvSexAll.setTextColor(ContextCompat.getColor(this, R.color.font222));

            tvSexGirl.setTextColor(ContextCompat.getColor(this, R.color.font222));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_sex_g_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexGirl.setCompoundDrawables(drawable, null, null, null);

            tvSexBoy.setTextColor(ContextCompat.getColor(this, R.color.fontMain));
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_sex_b_s);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvSexBoy.setCompoundDrawables(drawable2, null, null, null);
        } else if (2 == i) {
            tvSexAll.setTextColor(ContextCompat.getColor(this, R.color.font222));
            tvSexGirl.setTextColor(ContextCompat.getColor(this, R.color.fontMain));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_sex_g_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexGirl.setCompoundDrawables(drawable, null, null, null);

            tvSexBoy.setTextColor(ContextCompat.getColor(this, R.color.font222));
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_sex_b_n);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvSexBoy.setCompoundDrawables(drawable2, null, null, null);
        }
    }

    @OnClick({R.id.cancle_tv, R.id.reset_tv, R.id.tv_sex_all, R.id.tv_sex_girl, R.id.tv_sex_boy, R.id.begin_fliter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle_tv:
                // Cancel closes the screen without posting anything, so the caller keeps its
                // earlier filter.
                finishActivity();
                break;

            case R.id.reset_tv:
                if (data != null) {
                    // Cleared first because initListData appends. Without this, reset would add
                    // four more rows.
                    data.clear();
                }
                initListData();
                // These calls move the bars back to the initial defaults. The listeners may
                // rewrite the range fields here, but the lines after this overwrite them.
                seekDistance.setValue(0, 100);
                seekAge.setValue(18, 50);
                // The click runs the tv_sex_all branch below, which restyles the gender options.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSexAll.performClick();
                    }
                });
                // Every filter field becomes an empty string after the controls are reset. begin
                // sends these empty values, not the values the controls show, until a listener or
                // a pick writes them again.
                startDistance = "";
                distance = "";
                expectGender = "";
                expectAgeStart = "";
                expectAgeEnd = "";
                eduID = "";
                jobID = "";
                isSmokerorDrinker = "";
                city = "";
                interestStr = "";
                ToastUtils.showToastNormal(R.string.reset_success);

                break;

            case R.id.tv_sex_all:
                // The codes match the gender comment on the field: 0 for all, 1 for male, 2 for
                // female. Both the girl and boy branches keep the same pairing.
                expectGender = "0";
                selectSex(0);


                break;
            case R.id.tv_sex_girl:
                expectGender = "2";
                selectSex(2);
                break;
            case R.id.tv_sex_boy:
                expectGender = "1";
                selectSex(1);
                break;

            case R.id.begin_fliter:
                // The keys match the extras init reads, so a caller can pass this map's values
                // back as extras to reopen the screen with the same filter. Fields never picked,
                // such as eduID, go in as null.
                Map<String, String> mMapData = new HashMap<>();
                mMapData.put("extStartDistance", startDistance);
                mMapData.put("extDistance", distance);
                mMapData.put("extExpectAgeStart", expectAgeStart);
                mMapData.put("extExpectAgeEnd", expectAgeEnd);
                mMapData.put("extExpectGender", expectGender);
                mMapData.put("extEduID", eduID);
                mMapData.put("extJobID", jobID);
                mMapData.put("extIsSmokerorDrinker", isSmokerorDrinker);
                mMapData.put("extCity", city);
                mMapData.put("extInterestStr", interestStr);

                // Whoever subscribes to this event code receives the whole filter map before the
                // screen closes.
                EventBusUtils.sendMessageEvent(3145729, mMapData);

                finishActivity();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The vertical transition is applied on every finish of this activity.
        overridePendingTransition(R.anim.activity_enter_y, R.anim.activity_exit_y);
    }


}
