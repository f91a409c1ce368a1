/*
 * Shows the outcome of a VIP or order payment from intent extras. For a successful order, it looks
 * up the other user and opens a chat with them. init reads the extras, binds the views, then sets
 * the title from extCode and the icon, status text and button label from extState. Clicking submit
 * on a succeeded order asks the home presenter for the user's details. The answer comes back
 * through result, which on success closes the order-flow pages and starts the chat, while the
 * close icon closes the same pages without a lookup.
 */
package com.selvatro.sample.ui.home.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.chats.ChatActivity;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.utils.ActivitiesManager;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import lib.view.eventbus.EventBusUtils;

/**
 * 充值结果页面
 */
public class PayResultActivity extends BaseActivity<IHomePresenter.View, IHomePresenter.Presenter> implements IHomePresenter.View {

    /**
     * Values of extCode: they pick the title in initTopBar and decide whether the submit button
     * acts in onViewClicked.
     */
    public static final int EXT_CODE_VIP = 1;
    public static final int EXT_CODE_ORDER = 2;

    /**
     * Values of extState; EXT_STATE_FAIL is 0, which is also what Bundle.getInt returns for a
     * missing key.
     */
    public static final int EXT_STATE_FAIL = 0;
    public static final int EXT_STATE_SUCCEED = 1;

    /**
     * Set once in init from the "extCode" extra and read by initTopBar and onViewClicked.
     */
    private int extCode;
    /**
     * This initializer is always overwritten in init, so it never decides what the page shows.
     */
    private int extState = EXT_STATE_SUCCEED;
    private String extUserID;
    /**
     * Shown under the status text for both outcomes, and stays "" when the caller sends no
     * "extRemark".
     */
    private String extRemark = "";

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_submit)
    QMUIAlphaButton btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_pay_result;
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
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(PayResultActivity.this);
        extCode = getIntent().getExtras().getInt("extCode");
        // If the caller omits "extState", getInt yields 0, so the page shows the failure state
        // rather than this field's SUCCEED default.
        extState = getIntent().getExtras().getInt("extState");
        extUserID = getIntent().getExtras().getString("extUserID");
        extRemark = getIntent().getExtras().getString("extRemark", "");
        // Binding must come before initTopBar and initValue, because both write to the bound views
        // and would find them null otherwise.
        ButterKnife.bind(PayResultActivity.this);
        initTopBar();
        initValue();
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(PayResultActivity.this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // The top bar's own title stays empty because the page title goes into tvTitle; an extCode
        // other than VIP or ORDER leaves tvTitle with its layout text.
        mTopBar.setTitle("");
        switch (extCode) {
            case EXT_CODE_VIP:
                tvTitle.setText(R.string.show_title_vip_pay);
                break;
            case EXT_CODE_ORDER:
                tvTitle.setText(R.string.show_title_order_pay);
                break;
            default:
                break;
        }
    }

    private void initValue() {
        // Only the exact FAIL value counts as failure; any other number, e.g. 5, renders the
        // success icon, text and button.
        if (extState == EXT_STATE_FAIL) {
            ivState.setImageResource(R.mipmap.ic_fail);
            tvState.setText(R.string.show_pay_fail);
            tvContent.setText(extRemark);
            btnSubmit.setText(R.string.btn_reset_pay);
        } else {
            ivState.setImageResource(R.mipmap.ic_succed);
            tvState.setText(R.string.show_pay_succed);
            tvContent.setText(extRemark);
            btnSubmit.setText(R.string.btn_im_in);
        }
    }

    @OnClick({R.id.btn_submit, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Only order payments react to submit: a failed order just closes this page, a
                // succeeded one starts the user lookup, and for other codes the click does
                // nothing.
                if (extCode == EXT_CODE_ORDER) {
                    if (extState == EXT_STATE_FAIL) {
                        finishActivity();
                        overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
                    } else {
                        // The token from shared preferences is "" when none is stored; the
                        // presenter replies through result with the action
                        // "requestUserDetailByID".
                        String token = SPUtils.get(mContext, "SP_USER_TOKEN", "").toString();
                        getPresenter().requestUserDetailByID(extUserID, AppUtils.getSystemLanguageStr(), token);
                    }
                }
                break;
            case R.id.iv_close:
                // Posts the bus event and closes the confirm, function-detail and user-detail
                // pages held by ActivitiesManager, so none of them remains behind after this page
                // closes.
                EventBusUtils.sendMessageEvent(4099, 2);
                ActivitiesManager.getInstance().finishActivity(ConfirmOrderActivity.class);
                ActivitiesManager.getInstance().finishActivity(FunctionDetailActivity.class);
                ActivitiesManager.getInstance().finishActivity(UserDetailActivity.class);
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Dispatches on the action name the presenter reports; only the user-detail lookup is
        // handled here.
        switch (action) {
            case "requestUserDetailByID":
                UserDetailBean userDetailBean = (UserDetailBean) data;
                // A null bean, or any code other than "0000" or "2005", falls through to the
                // network error toast.
                if (userDetailBean != null && "0000".equals(userDetailBean.getCode())) {
                    EventBusUtils.sendMessageEvent(4099, 2);
                    ActivitiesManager.getInstance().finishActivity(ConfirmOrderActivity.class);
                    ActivitiesManager.getInstance().finishActivity(FunctionDetailActivity.class);
                    ActivitiesManager.getInstance().finishActivity(UserDetailActivity.class);
                    // This is the same teardown as the close icon, followed by a chat with the
                    // looked-up user. The numeric id is turned into a string by concatenation, and
                    // the user's own avatar comes from shared preferences. On this branch
                    // getData() is dereferenced without a null check.
                    ChatActivity.startC2CChat(mContext, "" + userDetailBean.getData().getUserId(), userDetailBean.getData().getNickName(),
                            userDetailBean.getData().getHeadPhoto(), SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
                    finishActivity();
                } else if (userDetailBean != null && "2005".equals(userDetailBean.getCode())) {
                    // 登录已过期
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    // Opens the login screen while this page stays open, so the user can come back
                    // and press submit again.
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every finish suppresses the exit animation with (0, 0); the back button then sets its own
     * slide animation after calling finishActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
