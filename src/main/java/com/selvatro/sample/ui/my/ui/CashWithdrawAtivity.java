/*
 * Lets the user withdraw wallet balance to an account they type in. init shows the balance string
 * passed by the caller and asks the presenter for the withdrawal rule, whose reply sets the fee
 * rate and tips text. Each edit of the amount recomputes the net amount after the fee. Submitting
 * sends the gross amount, that net amount and the fee, and the outcome is handled in result.
 */
package com.selvatro.sample.ui.my.ui;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.my.beans.CashWithdrawaRuleBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.ObservableTransformer;

/**
 * cash withdrawal
 */
public class CashWithdrawAtivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    @BindView(R.id.go_back_img)
    ImageView goBackImg;
    @BindView(R.id.withdrawable_cash_tv)
    TextView withdrawableTv;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.input_alipay_account_edit)
    EditText accountEdtv;
    @BindView(R.id.input_full_name_edit)
    EditText nameEdtv;
    @BindView(R.id.input_money_edit)
    EditText moneyEdtv;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.commit_btn)
    QMUIAlphaButton commitButton;
    @BindView(R.id.actual_money_tv)
    TextView actualMoneyTv;

    /**
     * Fee fraction taken from the rule reply; until that arrives it is 0, so the fee is 0 and the
     * net amount equals the entered amount.
     */
    private float rate;
    /**
     * Taken unparsed from the "Balance" extra and shown in two views.
     */
    private String balance;
    /**
     * Updated only by moneyEdtTextChange; commit sends whatever value it last computed.
     */
    private float actualMoney;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdraw;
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

        // The launching intent must carry an extras bundle with "Balance"; a missing key just
        // leaves both views showing null text.
        balance = getIntent().getExtras().getString("Balance");
        withdrawableTv.setText(balance);
        balanceTv.setText(balance);

        actualMoneyTv.setVisibility(View.GONE);

        getPresenter().requestCashWithdrawalRule();

        initFont();
    }

    private void initFont() {
        Typeface font = ResourcesCompat.getFont(this, R.font.big_noodle_titling);
        balanceTv.setTypeface(font);
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestCashWithdrawalRule":
                CashWithdrawaRuleBean cashWithdrawaRuleBean = (CashWithdrawaRuleBean) data;
                if(cashWithdrawaRuleBean != null && cashWithdrawaRuleBean.getCode().equals("0000")) {
                    if(cashWithdrawaRuleBean.getData() != null) {
                        // Uses the second entry of the rule list and parses its value as the rate.
                        // The tips show rate*100 with a percent sign, so 0.05 appears as "5.0%".
                        CashWithdrawaRuleBean.DataBean bean = (CashWithdrawaRuleBean.DataBean) cashWithdrawaRuleBean.getData().get(1);
                        rate = Float.parseFloat(bean.getParamValue());
                        tipsTv.setText(String.format(getString(R.string.lable_cash_withdrawal_tips), rate * 100  + "%"));
                    }
                }
                break;
            // On code "0000" the screen closes. Codes "2005" and "2003" behave as on the recharge
            // screen, "5000" shows the server's own message, and anything else shows the
            // withdrawal-failed toast.
            case "requestWalletMoney":
                BaseResponse bean = (BaseResponse) data;
                if(bean != null && "0000".equals(bean.getCode())){
                    ToastUtils.showToastSuccess(R.string.toast_tx_ok);
                    finishActivity();
                } else if(bean != null && "2005".equals(bean.getCode())){
                    ToastUtils.showToastNormal(R.string.toast_login_out_time);
                    LoginUtils.openLoginActivity(mContext);
                } else if(bean != null && "2003".equals(bean.getCode())){
                    ToastUtils.showToastError(R.string.toast_login_2003);
                } else if(bean != null &&  "5000".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(bean.getMsg());
                } else {
                    ToastUtils.showToastError(R.string.toast_tixian_fail);
                }
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @OnClick({R.id.commit_btn, R.id.go_back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_img:
                finishActivity();
                break;
            case R.id.commit_btn:
                // no amount entered yet (a lone decimal point is none either)
                if (moneyEdtv.getText().length() == 0 || ".".contentEquals(moneyEdtv.getText())) {
                    break;
                }
                // The fee is the gross amount times the rate, e.g. 100 at 0.05 gives 5.0. Amount,
                // net and fee are all sent as strings.
                float serviceCharge = Float.parseFloat(moneyEdtv.getText().toString()) * rate;
                getPresenter().requestWalletMoney(AppUtils.getUserID(mContext), "1",
                        nameEdtv.getText().toString(), accountEdtv.getText().toString(),
                        moneyEdtv.getText().toString(), actualMoney+"", serviceCharge+"");
                break;
        }
    }

    @OnTextChanged(value = R.id.input_money_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void moneyEdtTextChange(CharSequence text) {
        if(text != null && text.length() > 0 && !".".contentEquals(text)) {
            actualMoneyTv.setVisibility(View.VISIBLE);
            // The net amount is the gross amount minus the fee, rounded to two decimals: 33.33 at
            // 0.05 gives 31.6635, which becomes 3166 after Math.round(3166.35) and then 31.66.
            actualMoney = Float.parseFloat(text.toString()) * (1 - rate);
            actualMoney = (float)Math.round(actualMoney*100)/100;
            actualMoneyTv.setText(String.format(getString(R.string.actual_money), actualMoney + ""));
        } else {
            actualMoneyTv.setVisibility(View.GONE);
        }
    }

}
