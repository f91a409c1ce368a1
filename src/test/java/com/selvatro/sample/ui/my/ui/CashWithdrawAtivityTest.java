/*
 * Walks a withdrawal from the coins screen through the withdrawal form, using a fee rate and
 * minimum that the server supplies. The form shows the balance, the withdrawable amount and a 2.0%
 * fee tip, and it previews the net amount only for a parseable amount. Submissions below the
 * minimum are refused, and the screen stays open. An accepted submission closes the screen, and
 * the coins screen shows the reduced balance once it is resumed.
 */
package com.selvatro.sample.ui.my.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.ScreenTestBase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CashWithdrawAtivityTest extends ScreenTestBase {

    @Test
    public void withdrawFromTheCoinsScreenWithTheServersFeeAndItsRefusal() {
        login("13800000005");
        Activity buy = fromMyTab(R.id.item_4, BuyMCoinsActivity.class);
        run(1000);
        // The withdraw button starts the withdrawal screen, which is then built from that started
        // intent.
        tap(buy.findViewById(R.id.cash_btn), 300);
        CashWithdrawAtivity cash = openStartedScreen(CashWithdrawAtivity.class);
        run(500);
        // The whole balance of 520.0 is withdrawable here, and the tip shows the server's 2.0%
        // rate.
        assertEquals("520.0", text(cash, R.id.balance_tv));
        assertEquals("520.0", text(cash, R.id.withdrawable_cash_tv));
        assertEquals(cash.getString(R.string.lable_cash_withdrawal_tips, "2.0%"), text(cash, R.id.tips_tv));
        View net = cash.findViewById(R.id.actual_money_tv);
        assertEquals(View.GONE, net.getVisibility());

        // Submitting the empty form shows no toast at all.
        tap(cash.findViewById(R.id.commit_btn), 300);
        run(1000);
        assertEquals(0, ShadowToast.shownToastCount());
        type(cash, R.id.input_full_name_edit, "Ann");
        type(cash, R.id.input_alipay_account_edit, "ann@pay");
        EditText amount = cash.findViewById(R.id.input_money_edit);
        amount.setText("100");
        // The net amount is the typed amount less the fee: 100 × (1 − 0.02) = 98.0.
        assertEquals(cash.getString(R.string.actual_money, "98.0"), text(cash, R.id.actual_money_tv));
        // The server refuses 100 because its minimum is 200; the refusal text comes from the
        // server and the screen stays open.
        assertEquals("the smallest withdrawal is 200", tapAndAwaitToast(cash.findViewById(R.id.commit_btn)));
        assertFalse(cash.isFinishing());

        // An empty field and a lone "." both leave the net amount hidden instead of showing a
        // value from text that cannot be parsed.
        amount.setText("");
        assertEquals(View.GONE, net.getVisibility());
        amount.setText(".");
        assertEquals(View.GONE, net.getVisibility());
        tap(cash.findViewById(R.id.commit_btn), 300);
        // Entering 210 brings the net amount back: 210 × 0.98 = 205.8.
        amount.setText("210");
        assertEquals(View.VISIBLE, net.getVisibility());
        assertEquals(cash.getString(R.string.actual_money, "205.8"), text(cash, R.id.actual_money_tv));
        // This submission is accepted, and the screen closes itself.
        assertEquals(cash.getString(R.string.toast_tx_ok), tapAndAwaitToast(cash.findViewById(R.id.commit_btn)));
        assertTrue(cash.isFinishing());

        backTo(buy);
        // The balance was reloaded when the screen was resumed: 520.0 − 210 = 310.0.
        assertEquals("310.0", text(buy, R.id.balance_tv));
    }

    /** The coins screen comes back to the front, as when the withdrawal screen closes. */
    private static void backTo(Activity screen) {
        // Pause comes before resume so the screen goes through a full pause and resume cycle; the
        // balance check after it depends on the reload that follows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        run(1000);
    }
}
