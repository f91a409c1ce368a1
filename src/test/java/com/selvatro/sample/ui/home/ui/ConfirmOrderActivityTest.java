/*
 * Walks one skill order from a user's profile to payment: profile, skill detail, order
 * confirmation, service date and time, then payment. Paying from the wallet first opens the
 * recharge dialog, which hands off to BuyMCoinsActivity. Alipay and WeChat both end on the failure
 * result and leave the order open. After coins are bought, the wallet pays, the order screen
 * closes, and the balance is checked on the server.
 */
package com.selvatro.sample.ui.home.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.ui.dialog.GoRechargeDialog;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.my.beans.WalletBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.ui.my.ui.BuyMCoinsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class ConfirmOrderActivityTest extends ScreenTestBase {

    /**
     * A state of 0 means no result screen is expected; otherwise the next started screen must be
     * PayResultActivity showing that string.
     */
    private static void pay(ConfirmOrderActivity order, int way, int state) {
        order.findViewById(way).performClick();
        tap(order, R.id.btn_pay, 1000);
        if (state != 0) {
            PayResultActivity result = openNextStartedScreen(PayResultActivity.class);
            assertEquals(result.getString(state), text(result, R.id.tv_state));
        }
    }

    @Test
    public void skillFromAProfileIsOrderedUnpaidByAlipayOrWeChatThenPaidFromTheWalletOnceRecharged() {
        LoginBean.DataBean me = login();
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("extUserID", "10002")).setup().get();
        eventually(() -> row((RecyclerView) profile.findViewById(R.id.rv_list_function), 0).findViewById(R.id.ll_root).performClick());
        FunctionDetailActivity detail = openNextStartedScreen(FunctionDetailActivity.class);
        eventually(() -> assertEquals("Photography ¥58/2 hours", text(detail, R.id.tv_skill_name) + " " + text(detail, R.id.tv_price)));
        detail.findViewById(R.id.btn_order).performClick();
        ConfirmOrderActivity order = openNextStartedScreen(ConfirmOrderActivity.class);
        tap(order, R.id.tv_service_time);
        tap(dialog(DatePickerDialog.class).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(dialog(TimePickerDialog.class).getButton(DialogInterface.BUTTON_POSITIVE));

        // Paying from the wallet before any coins are bought opens GoRechargeDialog instead of a
        // result screen.
        pay(order, R.id.rb_wallet, 0);
        eventually(() -> dialog(GoRechargeDialog.class));
        tap(dialog(GoRechargeDialog.class).findViewById(R.id.btn_need));
        Intent recharge = nextStartedIntent(BuyMCoinsActivity.class);
        // The recharge intent carries "ComeFrom", so the coin screen knows which screen sent it.
        assertEquals("ConfirmOrderActivity", recharge.getStringExtra("ComeFrom"));
        pay(order, R.id.rb_alipay, R.string.show_pay_fail);
        pay(order, R.id.rb_wechat, R.string.show_pay_fail);
        assertFalse(order.isFinishing());

        buyCoins(me);
        // onResume is called by hand so the order screen reloads the balance the way it would when
        // returning from the coin screen.
        order.onResume();
        eventually(() -> assertEquals(order.getString(R.string.home_pay_wallet, "98"), text(order, R.id.rb_wallet)));
        pay(order, R.id.rb_wallet, R.string.show_pay_succed);
        assertTrue(order.isFinishing());
        attach(new UserPresenterImpl(view)).requestWalletBalance("" + me.getUserId());
        // The paid skill costs 58, so the balance goes from 98 to 40.
        assertEquals(40, ((WalletBean) await("requestWalletBalance")).getData().getWalletBalance(), 0.001);
    }
}
