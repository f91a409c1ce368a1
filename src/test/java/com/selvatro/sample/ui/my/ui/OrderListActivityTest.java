/*
 * Checks the My orders list against the test server: the rows of the bought and sold tabs, the
 * status filter behind the top bar icon, the load-more footer with its retry, and the extras a
 * tapped row passes to the detail screen. The second test guards two binding rules: a tab's reply
 * fills only the tab that asked for it, and a row whose seller has no name shows an empty name
 * even on a view that showed one before.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.my.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class OrderListActivityTest extends ScreenTestBase {

    @Test
    public void boughtAndSoldTabsWithStatusFiltersAndPagingAndAnOrderOpensItsDetail() {
        LoginBean.DataBean seller = login();
        String offer = offerFitness(seller);
        LoginBean.DataBean buyer = login();
        // 21 unpaid orders plus the paid one make 22, more than the first page of 20 holds.
        for (int i = 0; i < 21; i++) {
            order(buyer, offer, seller, false);
        }
        buyCoins(buyer);
        // Made last, the paid order is row 0, since the list shows the newest first.
        String paid = order(buyer, offer, seller, true);

        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        RecyclerView bought = pager.getChildAt(0).findViewById(R.id.rv_list);
        String shown = screen.getString(R.string.order_status_2) + " 2027-01-02 10:00 1*2 day(s) Paid ¥30";
        eventually(() -> assertEquals(shown, text(row(bought, 0), R.id.tv_state) + " "
                + text(row(bought, 0), R.id.tv_time) + " " + text(row(bought, 0), R.id.tv_money)));
        // Row 20 is the footer after the first 20 orders; reaching it requests the next page,
        // which failNext makes fail once, so the footer offers a retry.
        server.failNext("order/getSkillOrderList", null);
        row(bought, 20);
        eventually(() -> assertEquals("Load failed, tap to retry", ((TextView) row(bought, 20)).getText().toString()));
        row(bought, 20).performClick();
        // After the retry the list holds 22 orders plus the footer, 23 items; row 21 is the oldest
        // order, still unpaid.
        eventually(() -> assertEquals(22 + 1, bought.getAdapter().getItemCount()));
        assertEquals(screen.getString(R.string.order_status_0), text(row(bought, 21), R.id.tv_state));

        screen.findViewById(R.id.qmui_topbar_item_right_img).performClick();
        // Filter item 1 keeps only the paid order, one row plus the footer; tapping it passes the
        // order code, status "2" and type 0.
        chooseItem(1);
        eventually(() -> assertEquals(1 + 1, bought.getAdapter().getItemCount()));
        row(bought, 0).performClick();
        Intent detail = nextStartedScreenIntent();
        assertEquals(OrderDetailActivity.class.getName() + " " + paid + " 2 0", detail.getComponent().getClassName()
                + " " + detail.getStringExtra("extOrderCode") + " " + detail.getStringExtra("extStatus") + " " + detail.getIntExtra("extType", -1));

        use(seller);
        // The seller's sold tab shows the same paid order as waiting for the seller, and the same
        // filter item there gives a different status text.
        OrderListActivity sales = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        secondTab(sales);
        RecyclerView sold = ((ViewPager) sales.findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.rv_list);
        eventually(() -> assertEquals(sales.getString(R.string.order_sub_status_0), text(row(sold, 0), R.id.tv_state)));
        sales.findViewById(R.id.qmui_topbar_item_right_img).performClick();
        chooseItem(1);
        eventually(() -> assertEquals(sales.getString(R.string.order_sub_status_5), text(row(sold, 0), R.id.tv_state)));
    }

    @Test
    public void aReplyFillsTheTabThatAskedAndARowWithoutSellerNameShowsNoOtherName() {
        LoginBean.DataBean named = login();
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample("Finn", "1991-01-01", "1", "", 33);
        await("requestUpdateUserInfoSample");
        String lesson = offerFitness(named);
        LoginBean.DataBean unnamed = login();
        String session = offerFitness(unnamed);
        LoginBean.DataBean buyer = login();
        // Five orders from Finn, then one from the seller without a name, so row 0 has no name and
        // row 1 shows Finn.
        for (int i = 0; i < 5; i++) {
            order(buyer, lesson, named, false);
        }
        order(buyer, session, unnamed, false);

        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        SwipeRefreshLayout boughtSpinner = pager.getChildAt(0).findViewById(R.id.swipe_refresh_widget);
        SwipeRefreshLayout soldSpinner = pager.getChildAt(1).findViewById(R.id.swipe_refresh_widget);
        RecyclerView bought = pager.getChildAt(0).findViewById(R.id.rv_list);
        // A swipe to the second tab and straight back, before its list has come.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The buyer has sold nothing, so the second tab's reply is empty; had it filled the first
        // tab, row 1 would never show Finn.
        eventually(() -> assertFalse(soldSpinner.isRefreshing()));
        eventually(() -> assertEquals("Finn", text(row(bought, 1), R.id.tv_nickname)));
        assertEquals("", text(row(bought, 0), R.id.tv_nickname));

        // Loaded again, the list binds its rows to views that showed others.
        screen.onRefresh();
        eventually(() -> assertFalse(boughtSpinner.isRefreshing()));
        // Row 0 may now sit on a view that showed Finn, so an empty name here shows the nickname
        // is cleared, not just left as it was.
        assertEquals("", text(row(bought, 0), R.id.tv_nickname));
    }
}
