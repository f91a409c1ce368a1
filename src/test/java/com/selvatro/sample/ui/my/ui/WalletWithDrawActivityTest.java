/*
 * Tries each check of the withdraw form in turn, reading the toast each try gives, then confirms
 * on the server that the one valid amount was taken from the balance.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.my.beans.WalletBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class WalletWithDrawActivityTest extends ServerTest {

    private String withdraw(WalletWithDrawActivity form, String name, String account, String amount) {
        type(form, R.id.et_name, name);
        type(form, R.id.et_account, account);
        type(form, R.id.et_money, amount);
        return tapAndAwaitToast(form.findViewById(R.id.btn_withdraw));
    }

    @Test
    public void eachCheckGivesItsToastAndAValidAmountIsAppliedFor() {
        login("13800000011");
        // The form gets the balance, 520, as an extra; 530 exceeds it and gives lab_money_bugou.
        Intent intent = new Intent(view, WalletWithDrawActivity.class).putExtra("money", 520.0);
        WalletWithDrawActivity form = Robolectric.buildActivity(WalletWithDrawActivity.class, intent).setup().get();

        assertEquals(form.getString(R.string.toast_info_over), withdraw(form, "Ann", "", "300"));
        // An amount of "." gives the same toast as the empty account.
        assertEquals(form.getString(R.string.toast_info_over), withdraw(form, "Ann", "ann@pay", "."));
        assertEquals(form.getString(R.string.toast_no_money), withdraw(form, "Ann", "ann@pay", "190"));
        assertEquals(form.getString(R.string.toast_tixian), withdraw(form, "Ann", "ann@pay", "205"));
        assertEquals(form.getString(R.string.lab_money_bugou), withdraw(form, "Ann", "ann@pay", "530"));
        assertEquals(form.getString(R.string.toast_tx_ok), withdraw(form, "Ann", "ann@pay", "210"));

        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        presenter.requestWalletBalance("10011");
        // 310 is 520 minus the 210 applied for, so the refused tries took nothing from the
        // balance.
        assertEquals(310, ((WalletBean) await("requestWalletBalance")).getData().getWalletBalance(), 0.001);
    }
}
