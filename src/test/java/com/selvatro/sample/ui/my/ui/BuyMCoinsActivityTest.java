package com.selvatro.sample.ui.my.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class BuyMCoinsActivityTest extends ServerTest {

    /** Opens the My tab of the app's tabs and taps one of its menu items; returns the screen it opens. */
    static <A extends Activity> A fromMyTab(int item, Class<A> type) {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tap(tabs.findViewById(R.id.radio_4));
        run(500);
        tap(tabs.findViewById(item));
        A screen = started(type);
        assertNotNull(screen);
        return screen;
    }

    /** Taps a view and lets the main looper run, which also reopens ButterKnife's click guard. */
    static void tap(View view) {
        view.performClick();
        run(300);
    }

    /** Builds the next started screen of the given type (other started intents are passed over), or null. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A started(Class<A> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            try {
                Class<?> found = Class.forName(intent.getComponent() == null ? "" : intent.getComponent().getClassName());
                if (type.isAssignableFrom(found)) {
                    return (A) Robolectric.buildActivity((Class<? extends Activity>) found, intent).setup().get();
                }
            } catch (ClassNotFoundException ignored) {
                // an intent for another app, such as the permission controller
            }
        }
        return null;
    }

    /** Taps a view, then runs the looper until a new toast is shown, up to a minute (the Alipay SDK takes seconds to answer); returns it. */
    static String toastAfter(View view) {
        int shown = ShadowToast.shownToastCount();
        tap(view);
        long end = System.currentTimeMillis() + 60000;
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end) {
            run(100);
        }
        assertTrue("no toast came", ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The download offer shown when WeChat is not installed. */
    static AlertDialog wechatDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        fail("no WeChat download dialog");
        return null;
    }

    private static boolean chosen(View row) {
        return row.findViewById(R.id.item_recharge_layout).getBackground().getConstantState()
                == ContextCompat.getDrawable(row.getContext(), R.mipmap.bg_recharge_item_onclick).getConstantState();
    }

    @Test
    public void coinPacksWithTheThirdChosenTheBalanceAndBothPaymentsEndingUnpaid() {
        login("13800000016");
        BuyMCoinsActivity buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        run(1000);
        RecyclerView packs = buy.findViewById(R.id.recharge_recyclerview);
        assertEquals(4, packs.getChildCount());
        View third = packs.getChildAt(2);
        assertEquals("98 coins", ((TextView) third.findViewById(R.id.item_recharge_m_coins)).getText().toString());
        assertEquals("￥88.0", ((TextView) third.findViewById(R.id.item_recharge_cash)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.discount_iv).getVisibility());
        assertTrue(chosen(third));
        assertFalse(chosen(packs.getChildAt(0)));
        assertEquals("250.0", text(buy, R.id.balance_tv));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.cash_btn).getVisibility());

        tap(packs.getChildAt(0));
        assertTrue(chosen(packs.getChildAt(0)));
        assertFalse(chosen(packs.getChildAt(2)));
        assertEquals(buy.getString(R.string.show_pay_fail), toastAfter(buy.findViewById(R.id.btn_alipay)));

        assertEquals(buy.getString(R.string.toast_install_wechat), toastAfter(buy.findViewById(R.id.btn_wechat)));
        AlertDialog download = wechatDialog();
        tap(download.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(download.isShowing());
        assertEquals("250.0", text(buy, R.id.balance_tv));
    }

    @Test
    public void withdrawButtonShowsOnlyWhenTheServerAllowsWithdrawals() {
        login("13800000006");
        Activity buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        run(1000);
        assertEquals("1000.0", text(buy, R.id.balance_tv));
        assertEquals(View.GONE, buy.findViewById(R.id.cash_btn).getVisibility());

        login();
        buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        run(1000);
        assertEquals("0.0", text(buy, R.id.balance_tv));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.cash_btn).getVisibility());
    }
}
