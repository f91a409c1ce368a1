/*
 * Runs a pack purchase as a chain of presenter calls, where each answer starts the next step.
 * pay() stores the pack and the chosen channel, and result() uses them when the order answer
 * arrives to pick the pay request, then passes the pay parameters to payAli or payWechat. The pack
 * and aliPay fields carry state between these steps, so a new pay() before the chain ends replaces
 * them. Alipay runs on a worker thread and reports through aliHandler on the thread that built the
 * helper; WeChat reports through the host's onWechatResult.
 */
package com.selvatro.sample.ui.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.bean.OrderAliPayBean;
import com.selvatro.sample.ui.home.bean.OrderWechatBean;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.MD5Utils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.utils.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 购买VIP/曝光套餐: pays one pack the way BuyMCoinsActivity pays coins. requestCreateVipOrder makes an
 * unpaid order of the pack, requestOrderForAliPay / requestOrderForWechat fetch the pay parameters,
 * and the Alipay or WeChat SDK is started with them. The host hands its presenter answers to
 * result() and WeChat's answer (EventBus 144 paid, 145 failed) to onWechatResult(); the listener
 * hears whether the pack was paid. A cancelled or still-processing Alipay payment only shows a toast.
 */
public class PackPayHelper {

    /**
     * Called with true only for a finished payment; with false for a failure or a declined WeChat
     * download.
     */
    interface Listener {
        void onPayResult(boolean paid);
    }

    private final Activity activity;
    private final IUserPresenter.Presenter presenter;
    /** The pack type, sent as goodsType and param2: "10" VIP, "20" exposure, "30" coins. */
    private final String goodsType;
    private final Listener listener;

    /**
     * Set by pay() and read when the order answer arrives, for the item name of the pay request.
     */
    private VipAndLightBean.DataBean.VipInfosBean pack;
    private boolean aliPay;
    /** True while the Alipay SDK runs, so a second tap starts no second payment. */
    private boolean aliPaying;

    PackPayHelper(Activity activity, IUserPresenter.Presenter presenter, String goodsType, Listener listener) {
        this.activity = activity;
        this.presenter = presenter;
        this.goodsType = goodsType;
        this.listener = listener;
    }

    /**
     * Orders the pack and pays it through Alipay (aliPay true) or WeChat. Does nothing without a pack.
     */
    void pay(VipAndLightBean.DataBean.VipInfosBean pack, boolean aliPay) {
        // aliPaying blocks a new order while the Alipay SDK is open; WeChat sets no such flag.
        if (pack == null || aliPaying) {
            return;
        }
        this.pack = pack;
        this.aliPay = aliPay;
        // Orders a quantity of "1" at the pack's sale price.
        presenter.requestCreateVipOrder(goodsType, "1", "" + pack.getId(), "" + pack.getVipSalePrice(),
                AppUtils.getUserID(activity), "");
    }

    /**
     * Handles the answers of the order and pay requests; false for any other action.
     */
    boolean result(String action, Object data) {
        switch (action) {
            case "requestCreateVipOrder":
                CreateOrderBean orderBean = (CreateOrderBean) data;
                if (orderBean != null && "0000".equals(orderBean.getCode())) {
                    String orderCode = orderBean.getData().getOrderCode();
                    // The amount in fen
                    String amount = NumberUtils.tranDecimals0(orderBean.getData().getOrderSum() * 100);
                    // The channel chosen in pay() decides which pay request follows.
                    if (aliPay) {
                        presenter.requestOrderForAliPay(orderCode, "ALIPAY_MOBILE", amount,
                                pack.getVipName(), pack.getVipName(), goodsType);
                    } else {
                        presenter.requestOrderForWechat(orderCode, "WX_APP", amount,
                                pack.getVipName(), pack.getVipName(), goodsType);
                    }
                } else if (orderBean != null && "2005".equals(orderBean.getCode())) {
                    ToastUtils.showToastNormalStr(activity.getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(activity);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                // true tells the host that the answer was handled here.
                return true;
            case "requestOrderForAliPay":
                OrderAliPayBean aliPayBean = (OrderAliPayBean) data;
                if (aliPayBean != null && "SUCCESS".equals(aliPayBean.getResCode())) {
                    payAli(aliPayBean.getPayParams());
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                return true;
            case "requestOrderForWechat":
                OrderWechatBean wechatBean = (OrderWechatBean) data;
                if (wechatBean != null && "SUCCESS".equals(wechatBean.getResCode())) {
                    payWechat(wechatBean.getPayParams());
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                return true;
            // Unknown actions return false so the host can handle them itself.
            default:
                return false;
        }
    }

    /**
     * WeChat's answer, as EventBus codes: 144 paid, 145 failed; other codes are not WeChat's.
     */
    void onWechatResult(int code) {
        // Codes other than these two are ignored, so the host can pass on every EventBus code.
        if (code == 144) {
            listener.onPayResult(true);
        } else if (code == 145) {
            listener.onPayResult(false);
        }
    }

    private void payAli(final String payParams) {
        aliPaying = true;
        // PayTask must not run on the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns only when the Alipay flow ends; its result map goes to aliHandler
                // as message 1.
                Map<String, String> result = new PayTask(activity).payV2(payParams, true);
                aliHandler.sendMessage(aliHandler.obtainMessage(1, result));
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private final Handler aliHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that any outcome allows a new payment.
            aliPaying = false;
            // 9000 paid, 8000 being processed, 6001 cancelled by the user, anything else failed
            String status = new PayResult((Map<String, String>) msg.obj).getResultStatus();
            if ("9000".equals(status)) {
                listener.onPayResult(true);
            } else if ("6001".equals(status)) {
                ToastUtils.showToastNormal(R.string.toast_cancel_pay);
            } else if ("8000".equals(status)) {
                ToastUtils.showToastNormal(R.string.toast_wait_check);
            } else {
                listener.onPayResult(false);
            }
        }
    };

    /**
     * Without WeChat on the device the user is offered its download; declining leaves the pack
     * unpaid.
     */
    private void payWechat(OrderWechatBean.PayParamsBean params) {
        // The app id comes from the server's pay parameters and is registered before use.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.getAppid());
        api.registerApp(params.getAppid());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToastNormal(R.string.toast_install_wechat);
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.wallet_wechat_download)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/d")));
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only declining reports a failure; choosing the download reports
                            // nothing.
                            listener.onPayResult(false);
                        }
                    })
                    .show();
            return;
        }
        // The outcome arrives later through the host, as EventBus code 144 or 145.
        api.sendReq(payReq(params));
    }

    /**
     * The WeChat pay request for these parameters, signed as BuyMCoinsActivity signs: the fields in
     * key order, then the merchant key.
     */
    public static PayReq payReq(OrderWechatBean.PayParamsBean params) {
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.packageValue = params.getPackageX();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        // The fields are joined in ascending name order (appid, noncestr, package, partnerid,
        // prepayid, timestamp), then the key, which is the order the signature check needs.
        String signText = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + "YOUR_WECHAT_PAY_API_KEY"; // 商户秘钥
        // The MD5 digest is upper-cased before it is set as the signature.
        req.sign = MD5Utils.getMessageDigest(signText.getBytes()).toUpperCase();
        return req;
    }
}
