/*
 * Drives the order detail screen through an order's life from both sides, switching the user
 * between buyer and seller with use. Each step opens the order from the My orders list, taps a
 * button and confirms its dialog, then waits until the status line and the two buttons show the
 * next state. The second test moves an order to finished through the presenter, rates it on the
 * comment screen and reads the rating back from the server. people fills the seller, buyer and
 * offer fields that each test then relies on.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.my.adapter.OrderListAdapter;
import com.selvatro.sample.ui.my.beans.OrderDetailBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class OrderDetailActivityTest extends ScreenTestBase {
    private LoginBean.DataBean seller, buyer;
    private String offer;

    /** A seller offering the fitness skill and a buyer, with 98 coins or none. */
    private void people(boolean coins) {
        seller = login();
        offer = offerFitness(seller);
        buyer = login();
        if (coins) {
            buyCoins(buyer);
        }
    }

    /** The order at position in the tab (0 bought, 1 sold) of My orders, opened as the user. */
    private static OrderDetailActivity open(int tab, int position) {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        if (tab == 1) {
            secondTab(list);
        }
        RecyclerView orders = ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(tab).findViewById(R.id.rv_list);
        // The rows come from a server reply after setup, so this waits until the adapter has an
        // item at position; a click before that would find no row.
        eventually(() -> assertNotNull(((OrderListAdapter) orders.getAdapter()).getItem(position)));
        row(orders, position).performClick();
        return openNextStartedScreen(OrderDetailActivity.class);
    }

    /** Taps the button, then the dialog's OK. */
    private static void act(OrderDetailActivity detail, int button) {
        tap(detail, button);
        tap(dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE), 1000);
    }

    /** The state shown and the labels of the two buttons (0: hidden), once the reply is in. */
    private static void assertState(OrderDetailActivity detail, int state, int primary, int secondary) {
        // labels and views line up by index: the status line first, then the primary and secondary
        // buttons.
        int[] labels = {state, primary, secondary}, views = {R.id.tv_state, R.id.btn_primary, R.id.btn_secondary};
        // Retried until it holds, since the screen only changes once the reply to the last action
        // arrives.
        eventually(() -> {
            for (int i = 0; i < 3; i++) {
                // A hidden view counts as empty text, so a label of 0 passes for a hidden button;
                // for example assertState(detail, order_status_1, 0, 0) holds only while both
                // buttons are hidden or blank.
                boolean shown = detail.findViewById(views[i]).getVisibility() == View.VISIBLE;
                assertEquals(labels[i] == 0 ? "" : detail.getString(labels[i]), shown ? text(detail, views[i]) : "");
            }
        });
    }

    @Test
    public void buyerCancelsOrPaysFromTheWalletSellerAcceptsAndBuyerConfirmsItFinished() {
        people(false);
        // Two unpaid orders; the list shows the newer first, so position 0 is the second order and
        // position 1 the first.
        order(buyer, offer, seller, false);
        order(buyer, offer, seller, false);
        OrderDetailActivity detail = open(0, 0);
        assertState(detail, R.string.order_status_0, R.string.wallet_order_pay, R.string.wallet_order_cancel);
        assertEquals("Unpaid ¥30", text(detail, R.id.tv_money));
        // With no coins the pay confirmation leads to the recharge tips dialog instead of a
        // payment, so the order stays unpaid.
        act(detail, R.id.btn_primary);
        eventually(() -> assertEquals(view.getString(R.string.wallet_recharge_tips),
                text(dialog(AlertDialog.class).getWindow().getDecorView(), android.R.id.message)));
        // The cancel goes to the same order, leaving position 1 untouched for the paid path below.
        act(detail, R.id.btn_secondary);
        assertState(detail, R.string.order_status_1, 0, 0);

        // Coins bought now let the other order, at position 1, be paid from the wallet.
        buyCoins(buyer);
        detail = open(0, 1);
        act(detail, R.id.btn_primary);
        assertState(detail, R.string.order_status_2, 0, R.string.wallet_order_refund);
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.wallet_toast_order_paid)));
        assertEquals("Paid ¥30", text(detail, R.id.tv_money));
        // As seller, the sold tab lists the same two orders in the same order: the cancelled one
        // first, then the paid one waiting for an answer.
        use(seller);
        assertState(open(1, 0), R.string.order_sub_status_3, 0, 0);
        detail = open(1, 1);
        assertState(detail, R.string.order_sub_status_0, R.string.wallet_order_accept, R.string.wallet_order_refuse);
        act(detail, R.id.btn_primary);
        assertState(detail, R.string.order_sub_status_1, 0, 0);
        // Back as buyer, the accepted order offers only finish, and finishing it leaves only the
        // comment button.
        use(buyer);
        detail = open(0, 1);
        assertState(detail, R.string.order_status_3, R.string.wallet_order_finish, 0);
        act(detail, R.id.btn_primary);
        assertState(detail, R.string.order_status_4, R.string.wallet_order_comment, 0);
    }

    @Test
    public void finishedOrderIsRatedAndItsDetailShowsTheRating() {
        people(true);
        String code = order(buyer, offer, seller, true);
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        // use switches the user before each request to match who makes it, seller first and then
        // buyer.
        use(seller);
        presenter.requestOrderSellerUpdateStatusByID("1000", code, "1", "" + seller.getUserId());
        // await returns the named request's reply; waiting for each keeps the seller's change
        // ahead of the buyer's.
        await("requestOrderSellerUpdateStatusByID");
        use(buyer);
        presenter.requestOrderBuyerUpdateStatusByID(code, "4", "" + buyer.getUserId());
        await("requestOrderBuyerUpdateStatusByID");

        OrderDetailActivity detail = open(0, 0);
        // The score row stays hidden until a rating exists; it appears later on this same screen
        // without reopening it.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_score).getVisibility());
        detail.findViewById(R.id.btn_primary).performClick();
        OrderCommentActivity comment = openNextStartedScreen(OrderCommentActivity.class);
        // The comment screen gets the order code and the other party, which for the buyer is the
        // seller's id.
        assertEquals(code + "/" + seller.getUserId(),
                comment.getIntent().getStringExtra("extOrderCode") + "/" + comment.getIntent().getStringExtra("extOtherUserID"));
        // A tap at 0.7 of the star bar's width is the rating the server later reports as 4.
        tapAt(comment.findViewById(R.id.starBar), 0.7f);
        comment.findViewById(R.id.btn_submit).performClick();
        eventually(() -> assertTrue(comment.isFinishing()));
        assertTrue(ShadowToast.showedToast(comment.getString(R.string.taost_comment_succeed)));
        // The still-open detail screen refreshes after the comment screen finishes, showing
        // order_status_7 with no buttons.
        assertState(detail, R.string.order_status_7, 0, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_score).getVisibility());
        presenter.requestOrderDetailByID("2", code, "en");
        assertEquals("4", ((OrderDetailBean) await("requestOrderDetailByID")).getData().getOrderTotalScore());
    }
}
