/*
 * Checks the VIP screen: its plans and benefits as loaded from the server, and that paying for a
 * plan with Alipay or WeChat ends on the pay result screen in the unpaid state, as no payment is
 * made in the test. The second test creates a VIP order through the presenter, marks it paid on
 * the server, then expects the screen to show the VIP as on.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.ui.PayResultActivity;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class VIPActivityTest extends ScreenTestBase {

    /** Runs the looper until the pay result screen opens, up to a minute (the Alipay SDK takes seconds). */
    private static PayResultActivity payResult() {
        long end = System.currentTimeMillis() + 60000;
        Intent result;
        // Each pass runs the looper for 100 and checks again; if the minute passes first, result
        // stays null and the assertion below fails.
        while ((result = findStartedIntent(PayResultActivity.class)) == null && System.currentTimeMillis() < end) {
            run(100);
        }
        assertNotNull("no pay result", result);
        return openScreen(PayResultActivity.class, result);
    }

    private static void assertUnpaidResult(PayResultActivity result, String plan) {
        assertEquals(result.getString(R.string.show_title_vip_pay), text(result, R.id.tv_title));
        assertEquals(result.getString(R.string.show_pay_fail), text(result, R.id.tv_state));
        assertEquals(plan, text(result, R.id.tv_content));
    }

    @Test
    public void plansAndBenefitsAChosenPlanPaidEitherWayEndsInTheUnpaidResult() {
        login();
        VIPActivity vip = fromMyTab(R.id.item_0, VIPActivity.class);
        run(1000);
        assertEquals(vip.getString(R.string.wallet_vip_state_off), text(vip, R.id.tv_vip_state));
        RecyclerView plans = vip.findViewById(R.id.rv_list);
        assertEquals(3, plans.getChildCount());
        View second = plans.getChildAt(1);
        assertEquals("3", text(second, R.id.tv_item_month));
        // The full price uses the full-width ￥, unlike the ¥ in order rows.
        assertEquals("￥68", text(second, R.id.tv_item_money_count));
        // The per-month figure: 68 / 3 is about 22.67, shown as 23.
        assertEquals(vip.getString(R.string.show_vip_money_single, "23"), text(second, R.id.tv_item_money_single));
        LinearLayout benefits = vip.findViewById(R.id.ll_commons);
        assertEquals(3, benefits.getChildCount());
        assertEquals("Unlimited likes", text(benefits.getChildAt(0), R.id.tv_common_describe));

        tap(second, 300);
        tap(vip.findViewById(R.id.btn_alipay), 300);
        assertUnpaidResult(payResult(), "VIP 3 months");

        // Without WeChat installed a toast says so; dismissing the dialog that follows with its
        // negative button still leads to the unpaid result.
        assertEquals(vip.getString(R.string.toast_install_wechat), tapAndAwaitToast(vip.findViewById(R.id.btn_wechat)));
        tap(wechatDialog().getButton(AlertDialog.BUTTON_NEGATIVE), 300);
        assertUnpaidResult(payResult(), "VIP 3 months");
    }

    @Test
    public void aPlanTheBillingServiceConfirmedShowsAsTheVipStateFromTheProfile() {
        String me = "" + login().getUserId();
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        // markPaid completes this order on the server, so the VIP screen opened afterwards shows
        // the VIP state as on, with "30" in its text.
        presenter.requestCreateVipOrder("10", "1", "11", "25.0", me, "");
        server.markPaid(((CreateOrderBean) await("requestCreateVipOrder")).getData().getOrderCode());

        VIPActivity vip = fromMyTab(R.id.item_0, VIPActivity.class);
        assertEquals(vip.getString(R.string.wallet_vip_state_on, "30"), text(vip, R.id.tv_vip_state));
    }
}
