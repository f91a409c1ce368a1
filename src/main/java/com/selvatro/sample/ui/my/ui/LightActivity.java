/*
 * Shows how many exposures the user has, lets them switch exposure on or off, and sells more
 * packs. init draws a count of 0 and an off switch, then asks for the pack list and the count;
 * every answer reaches result, which first lets payHelper claim it. The switch listener is
 * detached whenever the code sets the switch itself, so only user taps send
 * requestLightCountUpdate. Each such answer ends with a fresh count request that redraws the count
 * and switch from the server.
 */
package com.selvatro.sample.ui.my.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.my.adapter.LightAdapter;
import com.selvatro.sample.ui.my.beans.LightCountBean;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能点亮 (exposure): the exposures left, the switch that lights the profile up (using one
 * exposure) or turns it off, and the exposure packs (vipType "20") to buy through Alipay or WeChat.
 */
@BindEventBus
public class LightActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    /**
     * Pack type sent with requestVIPAndLightList and given to payHelper.
     */
    private static final String LIGHT_TYPE = "20";

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.switch_light)
    SwitchCompat switchLight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private LightAdapter adapter;
    /**
     * Pack the pay buttons use; null until the list arrives or an item is tapped.
     */
    private VipAndLightBean.DataBean.VipInfosBean mInfo;
    /**
     * Gets first look at presenter answers and at EventBus codes, and reports a payment's outcome
     * through its Listener.
     */
    private PackPayHelper payHelper;
    /**
     * Last count from requestLightCount; it stays 0 until that answers, so switching on is refused
     * before then.
     */
    private int exposureCount;

    /**
     * Sends the switch's new state; not attached while the state read from the server is shown.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching on needs at least one exposure; with 0 the switch is put back off without
            // a request. Switching off is always sent.
            if (isChecked && exposureCount < 1) {
                ToastUtils.showToastNormal(R.string.wallet_toast_light_none);
                showSwitch(false);
                return;
            }
            // Sends "1" for on and "0" for off, the same "1" that is read back from
            // exposureStatus.
            getPresenter().requestLightCountUpdate(AppUtils.getUserID(mContext), isChecked ? "1" : "0");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_light;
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
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        initTopBar();
        initRecyclerView();
        // Placeholder count of 0 until requestLightCount answers.
        tvCount.setText(String.format(getString(R.string.wallet_light_count), 0));
        showSwitch(false);
        // A successful payment reloads the count, so the new exposures show at once.
        payHelper = new PackPayHelper(this, getPresenter(), LIGHT_TYPE, new PackPayHelper.Listener() {
            @Override
            public void onPayResult(boolean paid) {
                if (paid) {
                    ToastUtils.showToastSuccess(R.string.wallet_toast_buy_succeed);
                    getPresenter().requestLightCount(AppUtils.getUserID(mContext));
                } else {
                    ToastUtils.showToastError(R.string.show_pay_fail);
                }
            }
        });
        // The pack list and the count are asked for separately; either may answer first.
        getPresenter().requestVIPAndLightList(LIGHT_TYPE, AppUtils.getSystemLanguageStr());
        getPresenter().requestLightCount(AppUtils.getUserID(mContext));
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
        mTopBar.setTitle(getString(R.string.wallet_title_light));
    }

    private void initRecyclerView() {
        // Packs are laid out three to a row.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new LightAdapter();
        rvList.setAdapter(adapter);
        // The loading view stays as the empty view if the list answer fails or is empty, since
        // setNewData is called only with a non-empty list.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, rvList, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped pack becomes the one paid for and is marked as chosen.
                mInfo = adapter.getItem(position);
                adapter.setIndex(position);
            }
        });
    }

    /**
     * Shows a state without sending it.
     */
    private void showSwitch(boolean on) {
        // The listener is removed around setChecked so that drawing a state neither sends a
        // request nor runs the count check.
        switchLight.setOnCheckedChangeListener(null);
        switchLight.setChecked(on);
        switchLight.setOnCheckedChangeListener(switchListener);
    }

    @OnClick({R.id.btn_wechat, R.id.btn_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat:
                // Both buttons pay for the same pack; false picks WeChat and true Alipay.
                payHelper.pay(mInfo, false);
                break;
            case R.id.btn_alipay:
                payHelper.pay(mInfo, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if (event != null) {
            // Every event's code is passed on; this screen itself reacts to none of them.
            payHelper.onWechatResult(event.getCode());
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // payHelper sees each answer first; when it returns true the answer is taken as handled
        // and the switch below is skipped.
        if (payHelper.result(action, data)) {
            return;
        }
        switch (action) {
            case "requestVIPAndLightList":
                VipAndLightBean bean = (VipAndLightBean) data;
                // A success with no packs leaves the list and mInfo unchanged.
                if (bean != null && "0000".equals(bean.getCode())) {
                    if (bean.getData() != null && bean.getData().getVipInfos() != null
                            && bean.getData().getVipInfos().size() > 0) {
                        adapter.setNewData(bean.getData().getVipInfos());
                        // The first pack is drawn as chosen, so it is the one paid for until another is tapped
                        mInfo = bean.getData().getVipInfos().get(0);
                        adapter.setIndex(0);
                    }
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestLightCount":
                LightCountBean countBean = (LightCountBean) data;
                if (countBean != null && "0000".equals(countBean.getCode()) && countBean.getData() != null) {
                    // The switch is redrawn from exposureStatus without sending anything, so the
                    // server's state replaces the last tap.
                    exposureCount = countBean.getData().getExposureCount();
                    tvCount.setText(String.format(getString(R.string.wallet_light_count), exposureCount));
                    showSwitch("1".equals(countBean.getData().getExposureStatus()));
                } else if (countBean != null && "2005".equals(countBean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestLightCountUpdate":
                BaseResponse response = (BaseResponse) data;
                // On login expiry this returns at once, without asking for the count again.
                if (response != null && "2005".equals(response.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                    break;
                }
                if (response != null && "0000".equals(response.getCode())) {
                    // The success text follows the switch's current state, which is the state just
                    // sent.
                    ToastUtils.showToastSuccess(switchLight.isChecked()
                            ? R.string.wallet_toast_light_on : R.string.wallet_toast_light_off);
                } else if (response != null && "2003".equals(response.getCode())) {
                    ToastUtils.showToastError(R.string.toast_login_2003);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                // The count and the switch as the server now has them (a refused change is undone)
                getPresenter().requestLightCount(AppUtils.getUserID(mContext));
                break;
        }
    }
}
