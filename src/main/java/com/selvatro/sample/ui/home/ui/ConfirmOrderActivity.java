/*
 * Drives the order screen through a few shared fields. buyCount and serviceTime describe the
 * order, orderCode and orderSum remember an order the server has already created, and isAliPaying
 * and isWeChatPaying block a second payment while one is still open. Every network answer returns
 * through result(flag, data), which moves to the next step: creating the order leads to
 * requestPayParams, and the parameters lead to the Alipay worker thread or the WeChat request.
 * Success and failure both end in PayResultActivity. Changing the quantity or the time clears
 * orderCode, which forces a new order to be created.
 */
package com.selvatro.sample.ui.home.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.bean.OrderAliPayBean;
import com.selvatro.sample.ui.home.bean.OrderWechatBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.ui.home.ui.dialog.GoRechargeDialog;
import com.selvatro.sample.ui.my.beans.WalletBean;
import com.selvatro.sample.ui.my.ui.BuyMCoinsActivity;
import com.selvatro.sample.ui.my.ui.PackPayHelper;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.utils.alipay.PayResult;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.ObservableTransformer;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Confirms an order of a skill, opened from FunctionDetailActivity with "extGoodsID" (the offer's
 * id), "extSellerID", "extSkillName", "extSkillPrice", "extSkillPriceTime" (hours), "extNickname"
 * and "extAvator". The buyer picks the service time and the quantity and pays:
 * - from the wallet: requestCreateOrderWithBalnce creates the order and pays it at once; a balance
 *   too low (code 4001) offers a recharge through GoRechargeDialog and BuyMCoinsActivity;
 * - with Alipay or WeChat Pay: requestCreateOrder creates the order unpaid, then
 *   requestOrderForAliPay / requestOrderForWechat give the parameters handed to that SDK.
 * PayResultActivity then shows the outcome. An order created but not paid is kept, and paid again
 * by its code, until the quantity or the time changes.
 */
@BindEventBus
public class ConfirmOrderActivity extends BaseActivity<IHomePresenter.View, IHomePresenter.Presenter> implements IHomePresenter.View {

    /**
     * pay() derives the payment choice from the radio group on every tap. PAY_WALLET is also the
     * fallback when neither the Alipay nor the WeChat button is checked.
     */
    private static final int PAY_WALLET = 0;
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_skill_name)
    TextView tvSkillName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.rb_wallet)
    RadioButton rbWallet;
    @BindView(R.id.tv_order_sum)
    TextView tvOrderSum;

    /**
     * These are read once in init from the extras. When extSkillPrice is absent it defaults to
     * 0.0, which makes every sum 0.
     */
    private String extGoodsID;
    private String extSellerID;
    private String extSkillName;
    private double extSkillPrice;

    /**
     * The minus and plus handlers keep this between 1 and 99.
     */
    private int buyCount = 1;
    /**
     * Stays empty until both pickers have finished, and pay() refuses to proceed while it is
     * empty.
     */
    private String serviceTime = "";
    private int payWay = PAY_WALLET;
    /** The order created but not yet paid, and its sum; null when there is none. */
    private String orderCode;
    /**
     * This is the server's sum, not the local one, and requestPayParams prices the payment from
     * it.
     */
    private double orderSum;

    /**
     * Each flag is set while a payment in that SDK is open; pay() returns early while either one
     * is true.
     */
    private boolean isAliPaying = false;
    private boolean isWeChatPaying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_confirm_order;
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
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Binding must happen before the first use of a @BindView field, which is mTopBar below.
        ButterKnife.bind(this);
        // Without extras this is null and the following reads throw; the two-argument getString
        // calls turn missing strings into empty ones.
        Bundle extras = getIntent().getExtras();
        extGoodsID = extras.getString("extGoodsID", "");
        extSellerID = extras.getString("extSellerID", "");
        extSkillName = extras.getString("extSkillName", "");
        extSkillPrice = extras.getDouble("extSkillPrice");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.home_title_confirm_order));

        Glide.with(mContext).load(extras.getString("extAvator")).into(ivAvator);
        tvNickname.setText(extras.getString("extNickname", ""));
        tvSkillName.setText(extSkillName);
        tvPrice.setText(FunctionDetailActivity.priceText(mContext, extSkillPrice, extras.getDouble("extSkillPriceTime")));
        // Shows a dash until requestWalletBalance answers and the real balance replaces it.
        rbWallet.setText(getString(R.string.home_pay_wallet, "-"));
        // Fills in the count and the total for the starting quantity of 1.
        showCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after a recharge in BuyMCoinsActivity.
        getPresenter().requestWalletBalance(AppUtils.getUserID(mContext));
    }

    /**
     * Multiplies in BigDecimal so that binary double error never reaches the sum, then rounds half
     * up to two decimals. For example, a price of 0.125 times a count of 3 is 0.375, which rounds
     * to 0.38.
     */
    private BigDecimal sum() {
        return BigDecimal.valueOf(extSkillPrice).multiply(BigDecimal.valueOf(buyCount)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void showCount() {
        tvCount.setText(String.valueOf(buyCount));
        // Uses the same money formatting as FunctionDetailActivity, so 0.38 shows as "0.38" and
        // 30.00 shows as "30".
        tvOrderSum.setText(String.format(getString(R.string.show_function_price), FunctionDetailActivity.money(sum().doubleValue())));
    }

    @OnClick({R.id.tv_service_time, R.id.tv_minus, R.id.tv_plus, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_service_time:
                pickServiceTime();
                break;
            case R.id.tv_minus:
                if (buyCount > 1) {
                    buyCount--;
                    // The order already created no longer matches the new quantity, so the next
                    // tap on pay creates a fresh one.
                    orderCode = null;
                    showCount();
                }
                break;
            case R.id.tv_plus:
                // 99 is the upper limit of the quantity.
                if (buyCount < 99) {
                    buyCount++;
                    orderCode = null;
                    showCount();
                }
                break;
            case R.id.btn_pay:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * A date from today on, then a time; kept as "yyyy-MM-dd HH:mm".
     */
    private void pickServiceTime() {
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // The date picker reports zero-based months, hence month + 1. Locale.US
                        // keeps the digits ASCII whatever the device language is.
                        serviceTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute);
                        tvServiceTime.setText(serviceTime);
                        // A new time invalidates any order that was already created.
                        orderCode = null;
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The minimum is set one second before now so that today itself stays selectable while
        // earlier days do not.
        dateDialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        dateDialog.show();
    }

    private void pay() {
        if (TextUtils.isEmpty(serviceTime)) {
            ToastUtils.showToastNormal(R.string.home_toast_choose_time);
            return;
        }
        // Taps are ignored while the Alipay thread or a WeChat request is still open.
        if (isAliPaying || isWeChatPaying) {
            return;
        }
        int checked = rgPay.getCheckedRadioButtonId();
        // Any other checked id counts as the wallet, including -1, which RadioGroup returns when
        // nothing is checked.
        payWay = checked == R.id.rb_alipay ? PAY_ALIPAY : checked == R.id.rb_wechat ? PAY_WECHAT : PAY_WALLET;
        String buyerId = AppUtils.getUserID(mContext);
        // Strips trailing zeros and avoids exponent notation, so 24.00 becomes "24" and 100.00
        // becomes "100" rather than "1E+2".
        String sum = sum().stripTrailingZeros().toPlainString();
        if (payWay == PAY_WALLET) {
            // Given the code of an order already made, the wallet pays that order.
            getPresenter().requestCreateOrderWithBalnce(serviceTime, String.valueOf(buyCount), extGoodsID, sum, buyerId,
                    extSellerID, orderCode == null ? "" : orderCode, "wallet");
        } else if (orderCode != null) {
            // Skips creation, because the stored orderCode and orderSum already feed the parameter
            // request.
            requestPayParams();
        } else {
            // The two empty strings sit where the wallet call passes the order code and "wallet".
            // The answer, under "requestCreateOrder", stores the code and then calls
            // requestPayParams.
            getPresenter().requestCreateOrder(serviceTime, String.valueOf(buyCount), extGoodsID, sum, buyerId,
                    extSellerID, "", "");
        }
    }

    /**
     * The payment parameters of the order made, for the SDK chosen; the amount goes in fen.
     */
    private void requestPayParams() {
        // The server's sum is scaled by 100 before NumberUtils.tranDecimals0 formats it, so 24.69
        // scales to 2469.
        String amount = NumberUtils.tranDecimals0(orderSum * 100);
        if (payWay == PAY_ALIPAY) {
            // The skill name fills both text arguments. Only pay() and the "requestCreateOrder"
            // answer call this method, and neither does so for the wallet, so the else branch
            // always means WeChat.
            getPresenter().requestOrderForAliPay(orderCode, "ALIPAY_MOBILE", amount, extSkillName, extSkillName);
        } else {
            getPresenter().requestOrderForWechat(orderCode, "WX_APP", amount, extSkillName, extSkillName);
        }
    }

    private void doPayAli(final String payParams) {
        // Set before the thread starts so that a tap during the SDK call is ignored; it is cleared
        // only on the UI thread below.
        isAliPaying = true;
        // The SDK blocks until the payment ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(ConfirmOrderActivity.this).payV2(payParams, true);
                // Handling the result touches fields and views, so it moves back to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAliPaying = false;
                        String resultStatus = new PayResult(result).getResultStatus();
                        // 9000 paid, 6001 cancelled by the user, 8000 still being processed.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            paySucceeded("");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToastNormal(R.string.home_toast_cancel_pay);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToastNormal(R.string.home_toast_wait_check);
                        } else {
                            // Every other status, including a null one, counts as not paid.
                            payFailed(getString(R.string.home_remark_not_paid));
                        }
                    }
                });
            }
        }).start();
    }

    private void payWeChat(OrderWechatBean info) {
        OrderWechatBean.PayParamsBean params = info.getPayParams();
        // The API is created and registered with the appid from the server's answer, once for each
        // payment.
        IWXAPI api = WXAPIFactory.createWXAPI(this, params.getAppid());
        api.registerApp(params.getAppid());
        // Without the WeChat app installed, the flow fails at once and isWeChatPaying stays false.
        if (!api.isWXAppInstalled()) {
            payFailed(getString(R.string.home_toast_install_wechat));
            return;
        }
        // The answer comes back as event 144 (paid) or 145 (not paid).
        isWeChatPaying = api.sendReq(PackPayHelper.payReq(params));
        // A refused request is reported as unpaid and leaves the flag false, so pay() can be tried
        // again.
        if (!isWeChatPaying) {
            payFailed(getString(R.string.home_remark_not_paid));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        // Only a WeChat payment started here; BuyMCoinsActivity gets the same events for its own.
        if (event == null || !isWeChatPaying) {
            return;
        }
        if (event.getCode() == 144) {
            // Cleared before the result screen opens, so the flag never outlives this payment.
            isWeChatPaying = false;
            paySucceeded("");
        } else if (event.getCode() == 145) {
            isWeChatPaying = false;
            payFailed(getString(R.string.home_remark_not_paid));
        }
    }

    /**
     * Shows the success; this screen closes, since its order is paid.
     */
    private void paySucceeded(String remark) {
        // Cleared so that nothing reuses the paid order; the result screen opens before this
        // screen finishes.
        orderCode = null;
        openPayResult(PayResultActivity.EXT_STATE_SUCCEED, remark);
        finishActivity();
    }

    /**
     * Shows the failure over this screen, whose "pay again" comes back here.
     */
    private void payFailed(String remark) {
        // orderCode is kept, so paying again from here reuses the same order.
        openPayResult(PayResultActivity.EXT_STATE_FAIL, remark);
    }

    private void openPayResult(int state, String remark) {
        Bundle bundle = new Bundle();
        // EXT_CODE_ORDER marks the result as an order payment, and the seller's id is passed as
        // extUserID.
        bundle.putInt("extCode", PayResultActivity.EXT_CODE_ORDER);
        bundle.putInt("extState", state);
        bundle.putString("extUserID", extSellerID);
        bundle.putString("extRemark", remark);
        AppUtils.openActivity(mContext, PayResultActivity.class, bundle);
    }

    private void showGoRecharge() {
        final GoRechargeDialog dialog = new GoRechargeDialog(mContext);
        // The dialog's ignore callback only closes it, while its update callback closes it and
        // opens the recharge screen.
        dialog.setUpdataDialogListener(new GoRechargeDialog.UpdataDialogListener() {
            @Override
            public void onIgnoreClick() {
                dialog.dismiss();
            }

            @Override
            public void onUpdataClick() {
                dialog.dismiss();
                // With "ComeFrom" set, BuyMCoinsActivity closes after a recharge and this screen
                // reads the new balance.
                Bundle bundle = new Bundle();
                bundle.putString("ComeFrom", "ConfirmOrderActivity");
                AppUtils.openActivity(mContext, BuyMCoinsActivity.class, bundle);
            }
        });
        dialog.show();
    }

    /**
     * "2005" sends the user to log in; a refusal shows the server's message.
     */
    private void showError(BaseResponse bean) {
        // A null bean means the request itself failed; that case and an answer without a message
        // both end in the generic network toast.
        if (bean != null && "2005".equals(bean.getCode())) {
            ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
            LoginUtils.openLoginActivity(mContext);
        } else if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.showToastNormalStr(bean.getMsg());
        } else {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties the presenter's streams to this activity's lifecycle through the base class's
        // bindToLifecycle.
        return bindToLifecycle();
    }

    @Override
    public void result(String flag, Object o) {
        switch (flag) {
            case "requestWalletBalance":
                WalletBean walletBean = (WalletBean) o;
                // Only code "0000" with data present updates the wallet button; anything else goes
                // to showError.
                if (walletBean != null && "0000".equals(walletBean.getCode()) && walletBean.getData() != null) {
                    rbWallet.setText(getString(R.string.home_pay_wallet, FunctionDetailActivity.money(walletBean.getData().getWalletBalance())));
                } else {
                    showError(walletBean);
                }
                break;
            case "requestCreateOrderWithBalnce":
                CreateOrderBean walletOrder = (CreateOrderBean) o;
                if (walletOrder != null && "0000".equals(walletOrder.getCode()) && walletOrder.getData() != null) {
                    // The remark on the result screen shows the sum the server charged, not the
                    // local one.
                    paySucceeded(getString(R.string.home_remark_wallet, FunctionDetailActivity.money(walletOrder.getData().getOrderSum())));
                } else if (walletOrder != null && "4001".equals(walletOrder.getCode())) {
                    // The balance is too low.
                    showGoRecharge();
                } else {
                    showError(walletOrder);
                }
                break;
            case "requestCreateOrder":
                CreateOrderBean order = (CreateOrderBean) o;
                if (order != null && "0000".equals(order.getCode()) && order.getData() != null) {
                    // Stored before the parameters are requested, so if that step or the payment
                    // fails, the next pay() skips creation.
                    orderCode = order.getData().getOrderCode();
                    orderSum = order.getData().getOrderSum();
                    requestPayParams();
                } else {
                    showError(order);
                }
                break;
            case "requestOrderForAliPay":
                OrderAliPayBean aliPayBean = (OrderAliPayBean) o;
                // Only "SUCCESS" counts. A failure shows the server's resMsg, or the network toast
                // when the message is empty or the answer is null, and orderCode stays set.
                if (aliPayBean != null && "SUCCESS".equals(aliPayBean.getResCode())) {
                    doPayAli(aliPayBean.getPayParams());
                } else {
                    showPayParamsError(aliPayBean == null ? null : aliPayBean.getResMsg());
                }
                break;
            case "requestOrderForWechat":
                OrderWechatBean wechatBean = (OrderWechatBean) o;
                // WeChat also needs a non-null parameter object, because payWeChat reads from it
                // directly.
                if (wechatBean != null && "SUCCESS".equals(wechatBean.getResCode()) && wechatBean.getPayParams() != null) {
                    payWeChat(wechatBean);
                } else {
                    showPayParamsError(wechatBean == null ? null : wechatBean.getResMsg());
                }
                break;
            default:
                break;
        }
    }

    private void showPayParamsError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastNormalStr(msg);
        } else {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }
}
