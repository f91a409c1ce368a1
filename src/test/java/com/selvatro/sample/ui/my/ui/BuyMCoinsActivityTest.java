/*
 * Drives the coins purchase screen, opened from the My tab, against accounts whose balance and
 * withdrawal rights come from the test server. The first test reads the pack list, moves the
 * selection and tries both payment buttons; neither payment completes. The second test shows that
 * the withdraw button follows the account's server setting, not its balance. Each test waits after
 * opening the screen so the pack list and balance have been filled in before any view is read.
 */
package com.selvatro.sample.ui.my.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.ScreenTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BuyMCoinsActivityTest extends ScreenTestBase {

    /**
     * A row counts as chosen when its background shares a constant state with the selected-item
     * drawable, so this check follows the drawable resource the adapter set, not any selection
     * flag.
     */
    private static boolean chosen(View row) {
        return row.findViewById(R.id.item_recharge_layout).getBackground().getConstantState()
                == ContextCompat.getDrawable(row.getContext(), R.mipmap.bg_recharge_item_onclick).getConstantState();
    }

    @Test
    public void coinPacksWithTheThirdChosenTheBalanceAndBothPaymentsEndingUnpaid() {
        login("13800000016");
        BuyMCoinsActivity buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        // The pack list and balance arrive after the screen opens, so this wait must come before
        // any child of the list is read.
        run(1000);
        RecyclerView packs = buy.findViewById(R.id.recharge_recyclerview);
        // Four packs are shown and the third is preselected with its discount badge visible, while
        // the first starts unselected.
        assertEquals(4, packs.getChildCount());
        View third = packs.getChildAt(2);
        assertEquals("98 coins", text(third, R.id.item_recharge_m_coins));
        assertEquals("￥88.0", text(third, R.id.item_recharge_cash));
        assertEquals(View.VISIBLE, third.findViewById(R.id.discount_iv).getVisibility());
        assertTrue(chosen(third));
        assertFalse(chosen(packs.getChildAt(0)));
        assertEquals("250.0", text(buy, R.id.balance_tv));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.cash_btn).getVisibility());

        // A tap moves the single selection: the first row becomes chosen and the third loses it.
        tap(packs.getChildAt(0), 300);
        assertTrue(chosen(packs.getChildAt(0)));
        assertFalse(chosen(packs.getChildAt(2)));
        // An Alipay attempt on the chosen pack ends in the pay-failure toast.
        assertEquals(buy.getString(R.string.show_pay_fail), tapAndAwaitToast(buy.findViewById(R.id.btn_alipay)));

        // WeChat is not installed on the test device, so a toast appears and a download dialog
        // opens; its negative button must dismiss it.
        assertEquals(buy.getString(R.string.toast_install_wechat), tapAndAwaitToast(buy.findViewById(R.id.btn_wechat)));
        AlertDialog download = wechatDialog();
        tap(download.getButton(AlertDialog.BUTTON_NEGATIVE), 300);
        assertFalse(download.isShowing());
        // Neither payment went through, so the balance is still 250.0.
        assertEquals("250.0", text(buy, R.id.balance_tv));
    }

    @Test
    public void withdrawButtonShowsOnlyWhenTheServerAllowsWithdrawals() {
        // This account has a balance of 1000.0 but no withdrawal right, so the withdraw button is
        // gone.
        login("13800000006");
        Activity buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        run(1000);
        assertEquals("1000.0", text(buy, R.id.balance_tv));
        assertEquals(View.GONE, buy.findViewById(R.id.cash_btn).getVisibility());

        // A fresh account has a balance of 0.0 and still shows the button, so visibility does not
        // depend on the amount held.
        login();
        buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        run(1000);
        assertEquals("0.0", text(buy, R.id.balance_tv));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.cash_btn).getVisibility());
    }
}
