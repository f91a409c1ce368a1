/*
 * Withdrawal screen: the user enters a payee name, an account and an amount, and pressing the
 * withdraw button checks them against the balance passed in the launching intent before the
 * presenter submits the request. init binds the views and reads that balance. onViewClicked runs
 * the checks and works out the fee. The presenter reports back through result, which picks a toast
 * by the response code. The balance in mMoney is set once in init and read on each click.
 */
package com.selvatro.sample.ui.my.ui;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

/**
 * 钱包 提现 类
 */

public class WalletWithDrawActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements
        IUserPresenter.View {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_withdraw)
    QMUIAlphaButton btnWithdraw;

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    /**
     * 提现手续费
     */
    private double cashServiceCharge = 0.02;
    /**
     * Withdrawable balance, read from the "money" intent extra in init; any amount above it is
     * rejected.
     */
    private double mMoney;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet_withdraw;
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
        //状态栏 透明状态栏
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        //设置状态栏黑色文字、图标
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Binding must come before initTopBar, which uses the bound mTopBar; the status-bar calls
        // above need no views.
        ButterKnife.bind(this);
        //钱包可提现余额
        mMoney = getIntent().getExtras().getDouble("money");
        //顶部标题栏
        initTopBar();
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen, then replaces the exit animation with one that slides it out
                // to the right.
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.btn_withdraw));
    }

    @OnClick(R.id.btn_withdraw)
    public void onViewClicked() {
        String name = etName.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String money = etMoney.getText().toString().trim();

        // A lone decimal point is no amount either.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account) || TextUtils.isEmpty(money) || ".".equals(money)) {
            ToastUtils.showToastError(R.string.toast_info_over);
            return;
        }

        double moneyDouble = Double.valueOf(money);
        // The fee is 2% of the requested amount; for example, 300 gives a fee of 6 and a net
        // payout of 294.
        double sxfDouble = moneyDouble * cashServiceCharge;

        // The checks run in this order and stop at the first failure: at least 200, a whole
        // multiple of 10, then not above the balance. So 205 fails the multiple-of-10 check, while
        // 190 already fails the minimum.
        if (moneyDouble < 200) {
            ToastUtils.showToastError(R.string.toast_no_money);
            return;
        }

        //只能按 10 的倍数提现
        if (moneyDouble % 10 != 0) {
            ToastUtils.showToastError(R.string.toast_tixian);
            return;
        }

        if (moneyDouble > Double.valueOf(mMoney)) {
            ToastUtils.showToastError(R.string.lab_money_bugou);
            return;
        }

        // tranDecimals2 formats all three amounts with no decimal places, so fractions are
        // rounded; for example, 210 gives a fee of 4.2 sent as "4" and a net of 205.8 sent as
        // "206".
        getPresenter().requestWalletMoney(AppUtils.getUserID(mContext), "1", name, account, NumberUtils.tranDecimals2
                (moneyDouble), NumberUtils.tranDecimals2(moneyDouble - sxfDouble), NumberUtils.tranDecimals2
                (sxfDouble));

    }


    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {

        // Only the "requestWalletMoney" action is handled; any other action string passes through
        // with no effect.
        switch (action) {
            case "requestWalletMoney":

                BaseResponse bean = (BaseResponse) data;
                // A null response or any code not listed here ends in the generic failure toast;
                // code "2005" also opens the login screen after its toast.
                if (bean != null && "0000".equals(bean.getCode())) {
                    ToastUtils.showToastSuccess(R.string.toast_tx_ok);
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormal(R.string.toast_login_out_time);
                    LoginUtils.openLoginActivity(mContext);
                } else if (bean != null && "2003".equals(bean.getCode())) {
                    ToastUtils.showToastError(R.string.toast_login_2003);
                } else {
                    ToastUtils.showToastError(R.string.toast_tixian_fail);
                }
                break;
        }
    }
}
