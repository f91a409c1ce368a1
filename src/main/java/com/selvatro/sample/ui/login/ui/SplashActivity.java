/*
 * Decides on each start whether to show only the banner or the login form, then runs the
 * phone-code and WeChat sign-in flows. Both init and onNewIntent go through showPage, which reads
 * the stored login flag and token. The presenter's answers come back through result, keyed by
 * request name, and a successful login goes to loginDone, which writes the session and replaces
 * the task. A Handler runnable closes the banner-only splash and a CountDownTimer paces code
 * resends; onDestroy cancels both, so neither runs against a destroyed screen.
 */
package com.selvatro.sample.ui.login.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.login.beans.CodeBean;
import com.selvatro.sample.ui.login.beans.LoginBannerBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.ILoginPresenter;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.utils.ActivitiesManager;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.GlideBannerImageLoader;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import io.reactivex.ObservableTransformer;

/**
 * 启动页 / 登录页. HomeFragment opens it over the tabs on every start, and LoginUtils opens it when
 * the session has expired. A logged-in user (SP_IS_LOGIN and a stored token) sees the banner and it
 * closes by itself; anyone else gets the login page: phone, SMS code, or WeChat.
 */
public class SplashActivity extends BaseActivity<ILoginPresenter.View, ILoginPresenter.Presenter> implements ILoginPresenter.View {

    /** How long the splash stays up for a logged-in user. */
    private static final int SPLASH_TIME = 3000;
    /** Seconds before another code may be asked for. */
    private static final int CODE_WAIT = 60;
    /** The app's id on the WeChat open platform (none is known to this tree). */
    private static final String WX_APP_ID = "wx_app_id";

    /**
     * Filled only after a successful banner answer; otherwise it stays empty behind the form or
     * the timed close.
     */
    @BindView(R.id.banner_splash)
    Banner banner;
    /**
     * Holds the whole login form; onBackPressed also checks its visibility to tell the two modes
     * apart.
     */
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;

    /**
     * Created on the main thread, so closeSplash runs there; in this class it only ever carries
     * closeSplash.
     */
    private final Handler handler = new Handler();
    /**
     * Kept so onDestroy can cancel it; it stays null until a code has been sent successfully.
     */
    private CountDownTimer codeTimer;

    /**
     * A single shared instance, so removeCallbacks in showPage and onDestroy can withdraw exactly
     * the pending close.
     */
    private final Runnable closeSplash = new Runnable() {
        @Override
        public void run() {
            finishActivity();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_splash;
    }

    @Override
    public ILoginPresenter.Presenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    public ILoginPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        // Swipe-back is turned off so the splash or login page can't be dismissed by gesture and
        // expose the tabs beneath.
        setSwipeBackEnable(false);
        // Views must be bound before showPage, which touches llLogin.
        ButterKnife.bind(this);
        showPage();
        // The banner is requested in both modes; on the login page it simply shows behind the
        // form.
        getPresenter().requestLoginBanner();
    }

    /**
     * Reopened on top (LoginUtils after a "2005"): the token may be gone now, so decide again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPage();
    }

    private boolean isLoggedIn() {
        // SPUtils.get returns an Object, so Boolean.TRUE.equals avoids a cast and treats anything
        // but a stored true as logged out; loginDone stores false for an incomplete profile, so
        // such a user lands here again on the next start.
        return Boolean.TRUE.equals(SPUtils.get(mContext, "SP_IS_LOGIN", false))
                && !TextUtils.isEmpty(SPUtils.get(mContext, "SP_USER_TOKEN", "").toString());
    }

    private void showPage() {
        // Clears any earlier pending close first, so a repeat call from onNewIntent neither stacks
        // two closes nor shuts a page that is now a login form.
        handler.removeCallbacks(closeSplash);
        if (isLoggedIn()) {
            llLogin.setVisibility(View.GONE);
            // For example, with SPLASH_TIME at 3000 the banner-only screen finishes itself 3
            // seconds after showPage.
            handler.postDelayed(closeSplash, SPLASH_TIME);
        } else {
            llLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_send_code, R.id.btn_login, R.id.btn_wechat_login})
    public void onViewClicked(View view) {
        // Read once for all three buttons, trimmed, so a phone made only of spaces counts as
        // empty.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_send_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastError(R.string.login_toast_input_phone);
                } else {
                    // Disabled before the request so a second tap can't send twice; it comes back
                    // on only after a failed answer or when the countdown ends.
                    btnSendCode.setEnabled(false);
                    getPresenter().requestCodeByPhone(phone, "1");
                }
                break;
            case R.id.btn_login:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastError(R.string.login_toast_input_phone);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastError(R.string.login_toast_input_code);
                } else {
                    // Both fields are checked in turn, phone first, so only one toast shows per
                    // tap.
                    getPresenter().requestLoginByCode(phone, code, AppUtils.getSystemLanguageStr());
                }
                break;
            case R.id.btn_wechat_login:
                // A new API object on every tap; the install check runs before registerApp, so
                // nothing is registered when WeChat is missing.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToastError(R.string.login_toast_wechat_not_installed);
                } else {
                    // WeChat answers its sign-in in the app's wxapi.WXEntryActivity.
                    api.registerApp(WX_APP_ID);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // WeChat returns the state with its answer, where it can be matched against
                    // this request.
                    req.state = "login";
                    api.sendReq(req);
                }
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Gives the presenter the base class's lifecycle transformer for its request streams.
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Action names match the presenter call that produced the data; an unknown action falls
        // through and is ignored.
        switch (action) {
            case "requestLoginBanner":
                LoginBannerBean bannerBean = (LoginBannerBean) data;
                // Only code "0000" with a non-empty list starts the banner; any failure leaves it
                // blank without a toast.
                if (null != bannerBean && "0000".equals(bannerBean.getCode()) && null != bannerBean.getData()
                        && bannerBean.getData().size() > 0) {
                    banner.setImageLoader(new GlideBannerImageLoader());
                    banner.setImages(bannerBean.getData());
                    // 3000 / 2 gives 1500 ms per image, so two images fit inside the timed splash.
                    banner.setDelayTime(SPLASH_TIME / 2);
                    banner.start();
                }
                break;
            case "requestCodeByPhone":
                CodeBean codeBean = (CodeBean) data;
                if (null != codeBean && "0000".equals(codeBean.getCode())) {
                    ToastUtils.showToastSuccess(R.string.login_toast_code_sent);
                    // The button stays disabled from the tap until the countdown ends.
                    startCodeTimer();
                } else {
                    // Re-enabled at once on refusal so the user can retry without waiting.
                    btnSendCode.setEnabled(true);
                    showRefusal(codeBean);
                }
                break;
            case "requestLoginByCode":
                LoginBean loginBean = (LoginBean) data;
                // Success also needs a DataBean, since loginDone reads the token and id from it.
                if (null != loginBean && "0000".equals(loginBean.getCode()) && null != loginBean.getData()) {
                    loginDone(loginBean.getData());
                } else {
                    showRefusal(loginBean);
                }
                break;
        }
    }

    /**
     * Stores the session under the keys the other screens read. A complete profile goes to fresh
     * tabs; a new user fills in the profile first. Either way the task is cleared, so no screen
     * loaded without a token stays behind.
     */
    private void loginDone(LoginBean.DataBean bean) {
        // Token and id are written before the intent, so the next screen can already read them.
        SPUtils.put(mContext, "SP_USER_TOKEN", bean.getToken());
        SPUtils.put(mContext, "SP_USER_ID", String.valueOf(bean.getUserId()));
        boolean complete = "1".equals(bean.getIsComplete());
        // The stored login flag follows the profile flag, so isLoggedIn stays false until the
        // profile is complete.
        SPUtils.put(mContext, "SP_IS_LOGIN", complete);
        if (complete) {
            ToastUtils.showToastSuccess(R.string.toast_login_succeed);
        }
        Intent intent = new Intent(mContext, complete ? TabActivity.class : WriteInfoNewActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task before the target opens, so Back from
        // it can't return to this page or the old tabs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing right after startActivity keeps this page out of the new task's history as
        // well.
        finishActivity();
    }

    /**
     * The server's own message (e.g. a wrong code), or the network toast when there is none.
     */
    private void showRefusal(BaseResponse bean) {
        // A null answer or an empty message both fall back to the generic network toast.
        if (null != bean && !TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.showToastNormalStr(bean.getMsg());
        } else {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }

    private void startCodeTimer() {
        // 60 * 1000L, a long, gives 60000 ms, with one tick each second.
        codeTimer = new CountDownTimer(CODE_WAIT * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: for example, 59400 ms left shows 59.
                btnSendCode.setText(getString(R.string.login_resend_code, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // The label goes back to its first text and the button is usable again once the
                // full wait has passed.
                btnSendCode.setText(R.string.login_send_code);
                btnSendCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * The login page stands in front of tabs that have no session: leaving it leaves the app.
     */
    @Override
    public void onBackPressed() {
        // Only the form's visibility decides, so after onNewIntent turns a banner screen into a
        // login page, Back closes the whole app.
        if (llLogin.getVisibility() == View.VISIBLE) {
            ActivitiesManager.getInstance().finishAllActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending close from calling finishActivity after destruction.
        handler.removeCallbacks(closeSplash);
        if (null != codeTimer) {
            // Cancelled so onTick and onFinish never touch this destroyed screen's button.
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
