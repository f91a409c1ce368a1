/*
 * Shows one order from either side and drives its state changes. init reads the list's values from
 * the intent extras and shows the list's status at once through showState, then asks the presenter
 * for the detail. Every presenter answer comes back through result(), which repaints through
 * showDetail and showState, and reloads the detail after any change request. showState is the one
 * place that maps a status to its label, colour, paid text and two buttons, storing each button's
 * action as its tag. onViewClicked reads that tag back, confirms in a dialog, and perform() sends
 * the matching request; a rating saved elsewhere arrives as an EventBus event and also reloads.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.my.beans.OrderDetailBean;
import com.selvatro.sample.ui.my.beans.OrderListBean;
import com.selvatro.sample.ui.my.beans.OrderUpdateBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.StarBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.text.DecimalFormat;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情: one skill order as the buyer (extType 0, status = orderStatus) or the seller (extType 1,
 * status = orderSubStatus) sees it, with the changes that side may make in its state:
 * buyer: waiting for payment ("0") → pay from the wallet or cancel; paid ("2") → ask for a refund;
 * in service ("3") → confirm it finished; finished ("4") → rate it (OrderCommentActivity).
 * seller: paid ("0") → accept or refuse (refund); waiting for payment ("5") → cancel.
 */
@BindEventBus
public class OrderDetailActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    /**
     * Sent as the goods type with the cancel request and every seller status request in perform().
     */
    private static final String GOODS_TYPE = "1000";

    /**
     * The action codes are also indexes into ACTION_LABELS, so their order must match that array;
     * ACTION_NONE has no label and hides a button.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_PAY = 0;
    private static final int ACTION_CANCEL = 1;
    private static final int ACTION_REFUND = 2;
    private static final int ACTION_FINISH = 3;
    private static final int ACTION_COMMENT = 4;
    private static final int ACTION_ACCEPT = 5;
    private static final int ACTION_REFUSE = 6;
    private static final int[] ACTION_LABELS = {R.string.wallet_order_pay, R.string.wallet_order_cancel,
            R.string.wallet_order_refund, R.string.wallet_order_finish, R.string.wallet_order_comment,
            R.string.wallet_order_accept, R.string.wallet_order_refuse};

    /**
     * Indexed by the numeric status; in showState a status outside 0–8 for the buyer, or 0–5 for
     * the seller, gets an empty label instead.
     */
    private static final int[] BUYER_LABELS = {R.string.order_status_0, R.string.order_status_1,
            R.string.order_status_2, R.string.order_status_3, R.string.order_status_4, R.string.order_status_5,
            R.string.order_status_6, R.string.order_status_7, R.string.order_status_8};
    private static final int[] SELLER_LABELS = {R.string.order_sub_status_0, R.string.order_sub_status_1,
            R.string.order_sub_status_2, R.string.order_sub_status_3, R.string.order_sub_status_4,
            R.string.order_sub_status_5};
    /** Colours as OrderListAdapter gives them, by status */
    private static final int[] BUYER_COLORS = {R.color.order_1, R.color.order_1, R.color.order_0, R.color.order_0,
            R.color.order_2, R.color.order_2, R.color.order_2, R.color.order_2, R.color.order_3};
    /**
     * Same length as SELLER_LABELS, just as BUYER_COLORS matches BUYER_LABELS, so any index that
     * passes the label bounds check in showState also fits here.
     */
    private static final int[] SELLER_COLORS = {R.color.order_1, R.color.order_1, R.color.order_0, R.color.order_0,
            R.color.order_2, R.color.order_2};

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_party)
    TextView tvParty;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.ll_score)
    View llScore;
    @BindView(R.id.starBar)
    StarBar starBar;
    @BindView(R.id.btn_primary)
    QMUIAlphaButton btnPrimary;
    @BindView(R.id.btn_secondary)
    QMUIAlphaButton btnSecondary;

    //0 买 1 卖
    private int extType;
    /**
     * Set only by showState, which never stores null, so the string switches there cannot fail on
     * it.
     */
    private String status;
    private String orderCode;
    private String goodsServiceTime;
    private String buyCount;
    private String goodsId;
    /**
     * Starts as the list's value and is replaced by the detail's sum in showDetail; showState
     * parses it for the amount shown and ACTION_PAY sends it.
     */
    private String orderSum;
    /**
     * buyerId and sellerId are passed unchanged to the wallet payment; sellerId also goes to the
     * rating screen.
     */
    private String buyerId;
    private String sellerId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_detail;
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
        Bundle extras = getIntent().getExtras();
        // The launcher must pass an extras bundle; every value of this screen is read from it
        // before anything is drawn.
        extType = extras.getInt("extType");
        orderCode = extras.getString("extOrderCode");
        goodsServiceTime = extras.getString("goodsServiceTime");
        buyCount = extras.getString("buyCount");
        goodsId = extras.getString("goodsId");
        orderSum = extras.getString("orderSum");
        buyerId = extras.getString("buyerId");
        sellerId = extras.getString("sellerId");
        initTopBar();
        // The stars only display a score here and take no input.
        starBar.setTouch(false);
        tvParty.setText(extType == 0 ? R.string.wallet_lab_seller : R.string.wallet_lab_buyer);
        tvOrderCode.setText(String.format(getString(R.string.wallet_lab_order_code), orderCode));
        // The list's values until the detail arrives
        showState(extras.getString("extStatus"));
        loadDetail();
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
        mTopBar.setTitle(getString(R.string.wallet_title_order_detail));
    }

    private void loadDetail() {
        // orderMode as the list sends it: "2" buying, "1" selling
        getPresenter().requestOrderDetailByID(extType == 0 ? "2" : "1", orderCode, AppUtils.getSystemLanguageStr());
    }

    private void showDetail(OrderDetailBean.DataBean info) {
        // The other party: the seller when buying, the buyer when selling.
        OrderListBean.DataBean.ListBean.UserBean other = extType == 0 ? info.getSeller() : info.getBuyer();
        if (other != null) {
            tvNickname.setText(other.getNickName());
            if (other.getHeadPhoto() != null) {
                Glide.with(mContext).load(other.getHeadPhoto()).into(ivAvator);
            }
        }
        tvType.setText(info.getSkillName());
        tvTime.setText(String.format(getString(R.string.wallet_lab_service_time), info.getGoodsServiceTime()));
        if (info.getUserSkill() != null) {
            // The skill's unit is given in hours; a day or more is shown in days
            double hours = info.getUserSkill().getSkillPriceTime();
            // Example: 2 hours is under 24 and fills the hour string with 2; 48 hours gives 48 /
            // 24 = 2 in the day string.
            String unit = hours < 24
                    ? String.format(getString(R.string.show_function_time_hour2), NumberUtils.tranDecimals0(hours))
                    : String.format(getString(R.string.show_function_time_day2), NumberUtils.tranDecimals0(hours / 24));
            tvCount.setText(String.format(getString(R.string.wallet_lab_buy_count), info.getBuyCount(), unit));
        }
        tvCreateTime.setText(String.format(getString(R.string.wallet_lab_create_time), info.getCreateTime()));
        // Replaces the list's sum, so the amount shown and the one sent by ACTION_PAY both come
        // from the detail.
        orderSum = "" + info.getOrderSum();
        // An empty score hides the stars row; otherwise the text is parsed as a float for the star
        // bar.
        if (!TextUtils.isEmpty(info.getOrderTotalScore())) {
            llScore.setVisibility(View.VISIBLE);
            starBar.setStarMark(Float.parseFloat(info.getOrderTotalScore()));
        } else {
            llScore.setVisibility(View.GONE);
        }
        // The buyer's view follows orderStatus and the seller's follows orderSubStatus, which
        // index the two label tables.
        showState(extType == 0 ? info.getOrderStatus() : info.getOrderSubStatus());
    }

    /**
     * The state's label and colour, whether it is paid, and the buttons of its changes.
     */
    private void showState(String status) {
        // null becomes empty so the switches below never see null and no button is chosen for it.
        this.status = status == null ? "" : status;
        int[] labels = extType == 0 ? BUYER_LABELS : SELLER_LABELS;
        int[] colors = extType == 0 ? BUYER_COLORS : SELLER_COLORS;
        // Stays -1 for non-numeric text, which takes the empty-label branch. Example: seller
        // status "5" uses SELLER_LABELS[5] and SELLER_COLORS[5], while buyer status "9" is past
        // the table and clears the label.
        int index = -1;
        try {
            index = Integer.parseInt(this.status);
        } catch (NumberFormatException e) {
            // an unknown state shows no label
        }
        if (index >= 0 && index < labels.length) {
            int color = ContextCompat.getColor(mContext, colors[index]);
            tvState.setText(labels[index]);
            tvState.setTextColor(color);
            tvMoney.setTextColor(color);
        } else {
            // Only the text is cleared; both colours keep their last value.
            tvState.setText("");
        }
        // Buyer statuses 0, 1 and 8 and seller status 5 count as unpaid; every other value, the
        // empty one included, gets the paid prefix.
        boolean unpaid = extType == 0 ? "0".equals(this.status) || "1".equals(this.status) || "8".equals(this.status)
                : "5".equals(this.status);
        // A missing or unparseable sum shows as 0. The catch takes RuntimeException, so the
        // NullPointerException from a null string is covered as well.
        double sum = 0;
        try {
            sum = Double.parseDouble(orderSum);
        } catch (RuntimeException e) {
            // no sum given
        }
        // The "0.##" pattern drops trailing zeros: 12.5 shows as 12.5, 12.0 as 12, and 3.456
        // rounds to 3.46.
        tvMoney.setText(getString(unpaid ? R.string.order_pay_no : R.string.order_pay_ok)
                + String.format(getString(R.string.show_function_price), new DecimalFormat("0.##").format(sum)));

        int primary = ACTION_NONE;
        int secondary = ACTION_NONE;
        // Only these statuses offer actions; any other status leaves both buttons hidden.
        if (extType == 0) {
            switch (this.status) {
                case "0":
                    primary = ACTION_PAY;
                    secondary = ACTION_CANCEL;
                    break;
                case "2":
                    secondary = ACTION_REFUND;
                    break;
                case "3":
                    primary = ACTION_FINISH;
                    break;
                case "4":
                    primary = ACTION_COMMENT;
                    break;
            }
        } else {
            switch (this.status) {
                case "0":
                    primary = ACTION_ACCEPT;
                    secondary = ACTION_REFUSE;
                    break;
                case "5":
                    secondary = ACTION_CANCEL;
                    break;
            }
        }
        showAction(btnPrimary, primary);
        showAction(btnSecondary, secondary);
    }

    private void showAction(QMUIAlphaButton button, int action) {
        // The action is kept on the button itself, so the click handler needs no other state.
        button.setTag(action);
        if (action == ACTION_NONE) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(ACTION_LABELS[action]);
            button.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_primary, R.id.btn_secondary})
    public void onViewClicked(View view) {
        // showAction tags a button before it can become visible, so a clickable button always
        // holds an Integer here.
        final int action = (Integer) view.getTag();
        // Rating opens its own screen with no confirm dialog, and the rated user is the seller.
        if (action == ACTION_COMMENT) {
            Bundle bundle = new Bundle();
            bundle.putString("extOrderCode", orderCode);
            bundle.putString("extOtherUserID", sellerId);
            AppUtils.openActivity(mContext, OrderCommentActivity.class, bundle);
            return;
        }
        // Every other action is confirmed first, named by its button label; only OK calls perform.
        new AlertDialog.Builder(mContext)
                .setMessage(String.format(getString(R.string.wallet_order_confirm), getString(ACTION_LABELS[action])))
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        perform(action);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void perform(int action) {
        String userId = AppUtils.getUserID(mContext);
        switch (action) {
            case ACTION_PAY:
                // Pays from the wallet with the values the list passed and the detail's sum;
                // result() answers a "4001" reply by offering a recharge.
                getPresenter().requestPayWithBalance(goodsServiceTime, buyCount, goodsId, orderSum, buyerId, sellerId,
                        orderCode, "wallet");
                break;
            case ACTION_CANCEL:
                // The buyer cancels through the cancel request, while the seller's cancel sends
                // the same status "3" that refusing sends.
                if (extType == 0) {
                    getPresenter().requestOrderCancelByID(GOODS_TYPE, orderCode, "1", userId);
                } else {
                    getPresenter().requestOrderSellerUpdateStatusByID(GOODS_TYPE, orderCode, "3", userId);
                }
                break;
            case ACTION_REFUND:
                // Buyer status changes: "6" for a refund request here and "4" for finishing below.
                getPresenter().requestOrderBuyerUpdateStatusByID(orderCode, "6", userId);
                break;
            case ACTION_FINISH:
                getPresenter().requestOrderBuyerUpdateStatusByID(orderCode, "4", userId);
                break;
            case ACTION_ACCEPT:
                getPresenter().requestOrderSellerUpdateStatusByID(GOODS_TYPE, orderCode, "1", userId);
                break;
            case ACTION_REFUSE:
                getPresenter().requestOrderSellerUpdateStatusByID(GOODS_TYPE, orderCode, "3", userId);
                break;
        }
    }

    /**
     * Too little in the wallet: offers the recharge screen, which closes itself after a recharge.
     */
    private void showRecharge() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.wallet_recharge_title)
                .setMessage(R.string.wallet_recharge_tips)
                .setPositiveButton(R.string.wallet_btn_recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // ComeFrom tells the opened recharge screen which screen started it.
                        bundle.putString("ComeFrom", "OrderDetailActivity");
                        AppUtils.openActivity(mContext, BuyMCoinsActivity.class, bundle);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * "2005" → login; a refusal → the server's reason; anything else → the network toast.
     */
    private void showFailure(BaseResponse bean) {
        if (bean != null && "2005".equals(bean.getCode())) {
            ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
            LoginUtils.openLoginActivity(mContext);
        } else if (bean != null && "2003".equals(bean.getCode())) {
            // An empty server message falls back to a fixed text.
            if (TextUtils.isEmpty(bean.getMsg())) {
                ToastUtils.showToastError(R.string.toast_login_2003);
            } else {
                ToastUtils.showToastNormalStr(bean.getMsg());
            }
        } else {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }

    /**
     * 16384: OrderCommentActivity saved a rating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        // Any other event code is ignored; reloading picks up the new score and state.
        if (event != null && event.getCode() == 16384) {
            loadDetail();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Ties the presenter's requests to this screen's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestOrderDetailByID":
                OrderDetailBean detailBean = (OrderDetailBean) data;
                // A success code without data is handled as a failure.
                if (detailBean != null && "0000".equals(detailBean.getCode()) && detailBean.getData() != null) {
                    showDetail(detailBean.getData());
                } else {
                    showFailure(detailBean);
                }
                break;
            case "requestOrderCancelByID":
            // All three change requests end the same way, with a toast and a reload, so the
            // buttons follow the new status.
            case "requestOrderBuyerUpdateStatusByID":
            case "requestOrderSellerUpdateStatusByID":
                OrderUpdateBean updateBean = (OrderUpdateBean) data;
                if (updateBean != null && "0000".equals(updateBean.getCode())) {
                    ToastUtils.showToastSuccess(R.string.wallet_toast_order_updated);
                    loadDetail();
                } else {
                    showFailure(updateBean);
                }
                break;
            case "requestPayWithBalance":
                CreateOrderBean payBean = (CreateOrderBean) data;
                if (payBean != null && "0000".equals(payBean.getCode())) {
                    ToastUtils.showToastSuccess(R.string.wallet_toast_order_paid);
                    loadDetail();
                } else if (payBean != null && "4001".equals(payBean.getCode())) {
                    showRecharge();
                } else {
                    showFailure(payBean);
                }
                break;
        }
    }
}
