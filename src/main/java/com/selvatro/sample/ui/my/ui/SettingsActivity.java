/*
 * Shows the cached phone number at once and asks the server for the account detail, and holds the
 * exposure switch off until the server's state arrives. Every presenter answer returns through
 * result(), which keeps the cached number in SPUtils in step with the server and repaints the
 * screen. The code button is disabled when tapped and enabled again either when the countdown ends
 * or when the code request fails. codePhone records which number the code and the bind belong to.
 * A "2005" answer sends the user to login for every request except logout, where it simply
 * completes the logout.
 */
package com.selvatro.sample.ui.my.ui;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.my.beans.LightCountBean;
import com.selvatro.sample.ui.my.presenter.ISettingsPresenter;
import com.selvatro.sample.ui.my.presenter.SettingsPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

/**
 * 设置: shows the phone number bound to the account, binds a new one with an SMS code, switches
 * the profile's exposure on or off, and logs out (the session is dropped and the login page opens).
 */
public class SettingsActivity extends BaseActivity<ISettingsPresenter.View, ISettingsPresenter.Presenter>
        implements ISettingsPresenter.View {

    /**
     * The purpose sent with the code request: binding a phone number.
     */
    private static final String CODE_TYPE_BIND = "2";
    /**
     * The timer runs 60 × 1000 = 60000 ms and ticks once a second.
     */
    private static final int CODE_WAIT_SECONDS = 60;

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_get_code)
    QMUIAlphaButton btnGetCode;
    @BindView(R.id.switch_exposure)
    SwitchCompat switchExposure;

    /**
     * At most one timer runs: a new countdown cancels the old one, and onDestroy cancels it so no
     * tick touches a closed screen.
     */
    private CountDownTimer codeTimer;
    /**
     * The number the last code was sent to, and the one being bound.
     */
    private String codePhone = "";

    /**
     * Sends the switch's new state; not attached while the state read from the server is shown.
     */
    private final CompoundButton.OnCheckedChangeListener exposureListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getPresenter().requestLightCountUpdate(AppUtils.getUserID(mContext), isChecked ? "1" : "0");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_settings;
    }

    @Override
    public ISettingsPresenter.Presenter createPresenter() {
        return new SettingsPresenterImpl(this);
    }

    @Override
    public ISettingsPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        initTopBar();

        // The stored number is shown until the detail answer replaces it; an empty value shows the
        // no-number text.
        showPhone(SPUtils.get(mContext, "SP_USER_PHONE", "").toString());
        getPresenter().requestUserDetailByID(AppUtils.getUserID(mContext), AppUtils.getSystemLanguageStr());
        // Off, with the listener attached again, until requestLightCount answers.
        showExposure(false);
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
        mTopBar.setTitle(getString(R.string.settings_title));
    }

    private void showExposure(boolean on) {
        // The listener is detached while the state is set, so showing the server's value sends no
        // update back.
        switchExposure.setOnCheckedChangeListener(null);
        switchExposure.setChecked(on);
        switchExposure.setOnCheckedChangeListener(exposureListener);
    }

    private void showPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setText(R.string.settings_phone_none);
        } else {
            tvPhone.setText(phone);
        }
    }

    @OnClick({R.id.btn_get_code, R.id.btn_bind, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code: {
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastError(R.string.settings_toast_phone_empty);
                    return;
                }
                // Disabled before the request so repeated taps send only one code; result() then
                // starts the countdown or enables the button again on failure.
                codePhone = phone;
                btnGetCode.setEnabled(false);
                getPresenter().requestCodeByPhone(phone, CODE_TYPE_BIND);
                break;
            }
            case R.id.btn_bind: {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastError(R.string.settings_toast_phone_empty);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastError(R.string.settings_toast_code_empty);
                    return;
                }
                // Remembered so that result() can store and show this number once the bind
                // succeeds.
                codePhone = phone;
                getPresenter().requestBindPhone(phone, code);
                break;
            }
            case R.id.btn_logout:
                new MaterialDialog.Builder(mContext)
                        .content(R.string.settings_logout_confirm)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only a confirmed dialog sends the logout; toLogin runs when its
                                // answer arrives.
                                getPresenter().requestLogout();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Keeps the code button disabled for a minute, showing the seconds left.
     */
    private void startCodeCountDown() {
        cancelCodeCountDown();
        codeTimer = new CountDownTimer(CODE_WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one so the label counts from 60 down to 1: with 59400 ms left, 59400 / 1000
                // = 59 is shown as 60.
                btnGetCode.setText(getString(R.string.settings_code_countdown, (int) (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                resetCodeButton();
            }
        }.start();
    }

    private void cancelCodeCountDown() {
        if (null != codeTimer) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    private void resetCodeButton() {
        cancelCodeCountDown();
        btnGetCode.setEnabled(true);
        btnGetCode.setText(R.string.settings_get_code);
    }

    /**
     * Ends the session on this device and sends the user to the login page.
     */
    private void toLogin() {
        // Clearing the token and the login flag ends the stored session before the login page
        // opens.
        SPUtils.put(mContext, "SP_USER_TOKEN", null);
        SPUtils.put(mContext, "SP_IS_LOGIN", null);
        LoginUtils.openLoginActivity(mContext);
        finishActivity();
    }

    /**
     * The server's message for a refused request, else the network message.
     */
    private void showFailure(BaseResponse bean) {
        if (null != bean && !TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.showToastNormalStr(bean.getMsg());
        } else {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestUserDetailByID":
                UserDetailBean bean = (UserDetailBean) data;
                if (null != bean && "0000".equals(bean.getCode()) && null != bean.getData()) {
                    // The server's number replaces the cached one.
                    SPUtils.put(mContext, "SP_USER_PHONE", bean.getData().getMobile());
                    showPhone(bean.getData().getMobile());
                } else if (null != bean && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }
                break;
            case "requestCodeByPhone":
                BaseResponse bean1 = (BaseResponse) data;
                if (null != bean1 && "0000".equals(bean1.getCode())) {
                    ToastUtils.showToastSuccess(R.string.settings_toast_code_sent);
                    // The countdown starts only after the server confirms, so a refused request
                    // never locks the button.
                    startCodeCountDown();
                    etCode.requestFocus();
                } else {
                    resetCodeButton();
                    if (null != bean1 && "2005".equals(bean1.getCode())) {
                        ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                        LoginUtils.openLoginActivity(mContext);
                    } else {
                        showFailure(bean1);
                    }
                }
                break;
            case "requestBindPhone":
                BaseResponse bean2 = (BaseResponse) data;
                if (null != bean2 && "0000".equals(bean2.getCode())) {
                    ToastUtils.showToastSuccess(R.string.settings_toast_bind_succeed);
                    // Stores the number typed at bind time rather than the field, which may have
                    // changed while waiting.
                    SPUtils.put(mContext, "SP_USER_PHONE", codePhone);
                    showPhone(codePhone);
                    etPhone.setText("");
                    etCode.setText("");
                    resetCodeButton();
                } else if (null != bean2 && "2005".equals(bean2.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    showFailure(bean2);
                }
                break;
            case "requestLightCount":
                LightCountBean bean4 = (LightCountBean) data;
                if (null != bean4 && "0000".equals(bean4.getCode()) && null != bean4.getData()) {
                    // Only "1" turns the switch on; any other value shows it off.
                    showExposure("1".equals(bean4.getData().getExposureStatus()));
                } else if (null != bean4 && "2005".equals(bean4.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    showFailure(bean4);
                }
                break;
            case "requestLightCountUpdate":
                BaseResponse bean5 = (BaseResponse) data;
                // A lapsed session skips the refresh below.
                if (null != bean5 && "2005".equals(bean5.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                    break;
                }
                if (null != bean5 && "0000".equals(bean5.getCode())) {
                    // The switch already shows the requested state, so its value picks the toast.
                    ToastUtils.showToastSuccess(switchExposure.isChecked()
                            ? R.string.wallet_toast_light_on : R.string.wallet_toast_light_off);
                } else {
                    showFailure(bean5);
                }
                // The switch as the server now has it (a refused change is undone)
                getPresenter().requestLightCount(AppUtils.getUserID(mContext));
                break;
            case "requestLogout":
                BaseResponse bean3 = (BaseResponse) data;
                // "2005": the session had already ended on the server, which is what logging out wants.
                if (null != bean3 && ("0000".equals(bean3.getCode()) || "2005".equals(bean3.getCode()))) {
                    toLogin();
                } else {
                    showFailure(bean3);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before the views are released.
        cancelCodeCountDown();
        super.onDestroy();
    }
}
