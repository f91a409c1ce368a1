/*
 * Shows the wallet balance and a grid of recharge packages, and lets the user pay for the selected
 * package with WeChat Pay or Alipay. All presenter replies come back through result, keyed by
 * action name. A pay button stores the channel in rechargeType and creates an order. The order
 * reply then requests pay parameters for that channel. These go to the Alipay SDK on a worker
 * thread, with the outcome returned through mHandler, or to the WeChat API, with the outcome
 * returned as EventBus events. Both paths end in paySuccessCall or payFailCall, which share the
 * isAliPay and isAliPaySusseed flags on the Alipay side.
 */
package com.selvatro.sample.ui.my.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.bean.OrderAliPayBean;
import com.selvatro.sample.ui.home.bean.OrderWechatBean;
import com.selvatro.sample.ui.my.adapter.RechargeAdapter;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.ui.my.beans.WalletBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.MD5Utils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.utils.alipay.PayResult;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.ObservableTransformer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.EventBusUtils;
import lib.view.eventbus.MessageEvent;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */
@BindEventBus
public class BuyMCoinsActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    @BindView(R.id.go_back_img)
    ImageView goBackImg;

    @BindView(R.id.recharge_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.recharge_btn)
    QMUIAlphaButton rechargeBtn;

    @BindView(R.id.balance_tv)
    TextView balanceTv;

    @BindView(R.id.cash_btn)
    QMUIAlphaButton cashBtn;

    @BindView(R.id.btn_wechat)
    QMUIAlphaButton rechargeWeChat;

    @BindView(R.id.btn_alipay)
    QMUIAlphaButton rechargeAliPay;

    /**
     * Holds the package list and the highlighted position, which setIndex updates on each tap.
     */
    private RechargeAdapter rechargeAdapter;

    /**
     * Read when the requestCreateVipOrder reply arrives, so it must be set before createOrder is
     * called.
     */
    private int rechargeType = 0;//充值方式 0微信 1支付宝
    /**
     * Gate for Alipay: doPayAli clears it before starting a payment, and only a non-9000 result
     * sets it back, so after a success no further Alipay payment starts.
     */
    private boolean isAliPay = true;
    /**
     * Once true, mHandler ignores any further Alipay results.
     */
    private boolean isAliPaySusseed = false;

    /**
     * Package chosen in the grid; it is null until a tap or the automatic click on the third item,
     * and createOrder does nothing while it is null.
     */
    private VipAndLightBean.DataBean.VipInfosBean mInfo;
    /**
     * Built fresh on each payWeChat call, then filled and signed by genPayReq.
     */
    private PayReq req;
    private IWXAPI api;

    /**
     * From the launching intent's extras; when non-empty, the screen closes after a successful
     * payment.
     */
    private String comeFrom;

    /**
     * Last balance reported by the server; it is passed as text to the withdrawal screen.
     */
    private double balance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_m_coins;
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
        // Views must be bound here, before the code below touches balanceTv and recyclerView.
        ButterKnife.bind(this);

        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle.
        comeFrom = getIntent().getExtras().getString("ComeFrom");

        initFont();

        // Placeholder until the wallet reply arrives; the withdraw button stays hidden unless that
        // reply has a non-zero checkout status.
        balanceTv.setText("0");
        cashBtn.setVisibility(View.GONE);

        initRecyclerView();

        // The reply is handled in result under "requestVIPAndLightList" and fills the grid.
        getPresenter().requestVIPAndLightList("30", AppUtils.getSystemLanguageStr());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the payment app or the withdrawal screen,
        // so the balance is refreshed each time, 50 ms after the activity resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestWalletBalance(AppUtils.getUserID(mContext));
            }
        }, 50);
    }

    private void initFont() {
        Typeface font = ResourcesCompat.getFont(this, R.font.big_noodle_titling);
        balanceTv.setTypeface(font);
    }

    private void initRecyclerView() {
        // Three columns, so the third package sits at the end of the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        rechargeAdapter = new RechargeAdapter();
        recyclerView.setAdapter(rechargeAdapter);

        // Shown while the list is empty; it stays if the server sends no packages, because
        // setNewData is only called with a non-empty list.
        rechargeAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view,
                recyclerView, false));

        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mInfo = (VipAndLightBean.DataBean.VipInfosBean)adapter.getItem(position);
                rechargeAdapter.setIndex(position);
            }
        });

        // Preselects the third package: once the adapter has at least three items, a click is
        // simulated on position 2. That runs the item listener above and sets mInfo, and the
        // layout listener then removes itself so this happens only once. With fewer than three
        // packages nothing is preselected and the listener stays attached.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rechargeAdapter.getItemCount() >= 3) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(2);
                    view.performClick();
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            //可用M币充值信息
            case "requestVIPAndLightList":
                VipAndLightBean bean = (VipAndLightBean) data;
                // Only code "0000" with a non-empty package list changes the grid; any other reply
                // leaves the loading view in place.
                if(bean != null && "0000".equals(bean.getCode())){
                    if(bean.getData() != null && bean.getData().getVipInfos().size() > 0) {
                        rechargeAdapter.setNewData(bean.getData().getVipInfos());
                    }
                }
                break;
            case "requestWalletBalance":
                WalletBean walletBean = (WalletBean) data;
                if(walletBean != null && "0000".equals(walletBean.getCode())){
                    if(walletBean.getData() != null) {
                        balance = walletBean.getData().getWalletBalance();
                        // Double.toString formatting, so 10 is shown as "10.0" and 12.5 as "12.5".
                        balanceTv.setText(Double.toString(balance));
                        if(walletBean.getData().getWalletCheckoutStatus() == 0){
                            cashBtn.setVisibility(View.GONE);
                        } else {
                            cashBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        balanceTv.setText("0");
                    }
                } else if(walletBean != null && "2005".equals(walletBean.getCode())){
                    ToastUtils.showToastNormal(R.string.toast_login_out_time);
                    LoginUtils.openLoginActivity(mContext);
                } else if(walletBean != null && "2003".equals(walletBean.getCode())){
                    ToastUtils.showToastError(R.string.toast_login_2003);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestCreateVipOrder":
                CreateOrderBean createOrderBean = (CreateOrderBean) data;
                if(createOrderBean != null && "0000".equals(createOrderBean.getCode())){
                    // The channel comes from rechargeType, which the clicked pay button set. The
                    // amount is orderSum times 100 formatted by tranDecimals0, so an order sum of
                    // 12.5 is passed as that formatting of 1250.0. The package name is used for
                    // both descriptive fields.
                    if (1 == rechargeType) {//支付宝
                        getPresenter().requestOrderForAliPay(
                                createOrderBean.getData().getOrderCode(),
                                "ALIPAY_MOBILE",
                                NumberUtils.tranDecimals0(createOrderBean.getData().getOrderSum() * 100),
                                mInfo.getVipName(),
                                mInfo.getVipName(),
                                "30");
                    } else {//微信支付
                        getPresenter().requestOrderForWechat(
                                createOrderBean.getData().getOrderCode(),
                                "WX_APP",
                                NumberUtils.tranDecimals0(createOrderBean.getData().getOrderSum() * 100),
                                mInfo.getVipName(),
                                mInfo.getVipName(),
                                "30");
                    }
                } else {
                    if(createOrderBean != null && "2005".equals(createOrderBean.getCode())){
                        ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                        LoginUtils.openLoginActivity(mContext);
                    } else {
                        ToastUtils.showToastError(R.string.network_toast);
                    }
                }
                break;

            //阿里支付
            case "requestOrderForAliPay":
                OrderAliPayBean orderAliPayBean = (OrderAliPayBean) data;
                // Only resCode "SUCCESS" starts the SDK call; any other reply just shows the
                // network toast and leaves isAliPay unchanged.
                if(orderAliPayBean != null && "SUCCESS".equals(orderAliPayBean.getResCode())) {
                    doPayAli(orderAliPayBean.getPayParams());
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;

            //使用微信支付支付
            case "requestOrderForWechat":
                OrderWechatBean orderWechatBean = (OrderWechatBean) data;
                if(orderWechatBean != null && "SUCCESS".equals(orderWechatBean.getResCode())) {
                    payWeChat(orderWechatBean);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Both pay buttons set the channel and then create an order; the withdraw button forwards the
     * current balance as a string extra.
     */
    @OnClick({R.id.go_back_img, R.id.btn_wechat, R.id.btn_alipay, R.id.recharge_btn, R.id.cash_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back_img:
                finishActivity();
                break;
            case R.id.btn_wechat:
                rechargeType = 0;
                createOrder();
                break;
            case R.id.btn_alipay:
                rechargeType = 1;
                createOrder();
                break;
            case R.id.cash_btn:
                Bundle bundle = new Bundle();
                bundle.putString("Balance", ""+balance);
                AppUtils.openActivity(mContext, CashWithdrawAtivity.class, bundle);
                break;
        }
    }

    /**
     * Does nothing when no package is selected. The package id and sale price are sent as strings
     * built by concatenation.
     */
    private void createOrder() {
        if (mInfo != null) {
            getPresenter().requestCreateVipOrder("30", "1",
                    "" + mInfo.getId(), "" + mInfo.getVipSalePrice(), AppUtils.getUserID(mContext), "");
        }
    }

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. Its result
     * map is posted to mHandler as message what=1, which brings it back to the main thread for the
     * UI work.
     */
    private void doPayAli(final String payParams) {
        if(isAliPay) {
            isAliPay = false;

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(BuyMCoinsActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(payParams, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there. It does not check
     * msg.what and treats every message as an Alipay result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(!isAliPaySusseed) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    isAliPaySusseed = true;
                    paySuccessCall();
                } else {
                    // Reopens the isAliPay gate so the user can try again after a cancel or
                    // failure.
                    isAliPay = true;
                    isAliPaySusseed = false;
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // 9000——订单支付成功
                    // 8000——正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                    // 6001——用户中途取消
                    // 6002——网络连接出错
                    if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToastNormal(R.string.toast_cancel_pay);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToastNormal(R.string.toast_wait_check);
                    } else {
                        // Any status other than 9000, 6001 or 8000 counts as a failure.
                        payFailCall();
                    }
                }
            }
        }
    };

    /**
     * WeChat outcomes arrive here on the main thread: code 144 is handled as success and 145 as
     * failure, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if (event != null && event != null) {
            switch (event.getCode()) {
                case 144:
                    paySuccessCall();
                    break;
                case 145:
                    payFailCall();
                    break;
                default:
                    break;
            }
        }
    }

    private void payWeChat(OrderWechatBean info) {
        req = new PayReq();
        // The app id comes from the server reply, and a new API instance is made for every
        // payment.
        api = WXAPIFactory.createWXAPI(this, info.getPayParams().getAppid());
        api.registerApp(info.getPayParams().getAppid()); //app_wxid
        // Without WeChat installed, no request is sent. Instead the user gets a toast and a
        // non-cancelable dialog whose positive button opens the download page in a browser.
        if(api.isWXAppInstalled()) {
            genPayReq(info);
        } else {
            ToastUtils.showToastNormal(R.string.toast_install_wechat);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://weixin.qq.com/d");
            intent.setData(content_url);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("下载提示").setMessage("\n现在就下载微信APP吗？\n")
                    .setCancelable(false)
                    .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(intent);
                        }})
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Copies the server's prepay fields into req, signs them, and hands the request to WeChat. The
     * result comes back later as an EventBus event.
     */
    private void genPayReq(OrderWechatBean info) {
        req.appId = info.getPayParams().getAppid();
        req.partnerId = info.getPayParams().getPartnerid();
        req.prepayId = info.getPayParams().getPrepayid();
        req.packageValue = info.getPayParams().getPackageX();
        req.nonceStr = info.getPayParams().getNoncestr();
        req.timeStamp = info.getPayParams().getTimestamp();

        // genAppSign concatenates in list order, so the keys are added in alphabetical order.
        // Reordering them changes the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);
        api.registerApp(info.getPayParams().getAppid());
        api.sendReq(req);
    }

    /**
     * Builds "appid=A&noncestr=N&package=P&partnerid=Q&prepayid=R&timestamp=T&key=K", hashes its
     * bytes with MD5Utils and upper-cases the result. For example, a single pair a=1 hashes the
     * string "a=1&key=K".
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_PAY_API_KEY"); // 商户秘钥
        String appSign = MD5Utils.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * Shared by the Alipay and WeChat paths. It reloads the balance, posts event 39316 with empty
     * text for other subscribers, and closes the screen only when a ComeFrom value was passed in.
     */
    private void paySuccessCall() {
        ToastUtils.showToastSuccess(R.string.show_recharge_succed);
        getPresenter().requestWalletBalance(AppUtils.getUserID(mContext));
        EventBusUtils.sendMessageEvent(39316, "");

        if(comeFrom != null && comeFrom.length() > 0) {
            finishActivity();
        }
    }

    /**
     * Only shows a toast; the Alipay gate is reopened by mHandler before this is called.
     */
    private void payFailCall() {
        ToastUtils.showToastError(R.string.show_pay_fail);
    }

}
