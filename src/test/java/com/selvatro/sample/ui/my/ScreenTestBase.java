/*
 * Shared helpers for the My-tab screen tests, layered on ServerTest. Navigation helpers open the
 * tabs and follow a menu tap to the started screen; wait helpers advance the clock until a
 * condition holds; dialog helpers pick the right dialog among those shown; and data helpers
 * prepare server state, such as a skill offer, a coin balance or an order, by calling presenters
 * as a chosen user. Data helpers switch the session with use, so the caller must switch back
 * before acting as someone else.
 */
package com.selvatro.sample.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.beans.FunctionListBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the screens for the tests of the My tab. */
public abstract class ScreenTestBase extends ServerTest {

    /** Opens the My tab of the app's tabs and taps one of its menu items; returns the screen it opens. */
    protected static <A extends Activity> A fromMyTab(int item, Class<A> type) {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The half second after choosing the My tab lets it load before its item is tapped.
        tap(tabs.findViewById(R.id.radio_4), 300);
        run(500);
        tap(tabs.findViewById(item), 300);
        return openStartedScreen(type);
    }

    /** The download offer shown when WeChat is not installed. */
    protected static AlertDialog wechatDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no WeChat download dialog");
        return null;
    }

    /** Runs the clock until the check passes, for up to 10 s of real time. */
    protected static void eventually(Runnable check) {
        // The check runs once before the clock moves; each failed try advances it 100 ms and tries
        // again. Only after 10 s of wall time is the latest failure rethrown, so a check that
        // never passes costs that long.
        for (long end = System.currentTimeMillis() + 10000; ; run(100)) {
            try {
                check.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    /** Taps the second tab once the first tab's list has come (a reply fills the tab shown). */
    protected static void secondTab(Activity screen) {
        SwipeRefreshLayout first = ((ViewGroup) screen.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.swipe_refresh_widget);
        // Waits for the first page's refresh to end so its reply cannot land after the switch and
        // fill the wrong tab.
        eventually(() -> assertFalse(first.isRefreshing()));
        // Three quarters across the switch is inside its right half, where the second tab sits.
        tapAt(screen.findViewById(R.id.btn_switch), 0.75f);
    }

    /** A tap (touch down and up) at the fraction x of the view's width. */
    protected static void tapAt(View view, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and the vertical middle, giving a tap with no
            // movement; each event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() * x, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        run(100);
    }

    /** The dialog of exactly this type shown last (other screens show loading dialogs too). */
    protected static <D extends Dialog> D dialog(Class<D> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // The class must match exactly, so subclasses are skipped, and scanning from the end
            // finds the newest match.
            if (shown.get(i).getClass() == type) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError(type.getName());
    }

    /** Chooses the item at position in the list dialog shown last. */
    protected static void chooseItem(int position) {
        tap(row(dialog(MaterialDialog.class).getRecyclerView(), position), 1000);
    }

    /** Answers the picker the screen opened for a result with a PNG of the colour; waits for the upload. */
    protected static void pickImage(Activity screen, int color) throws Exception {
        // Takes the activity the screen started for a result, so it must follow right after the
        // tap that opens the picker.
        answerImagePicker(screen, shadowOf(screen).getNextStartedActivityForResult().intent, color);
    }

    /** Makes the seller offer the fitness skill for ¥30 per 48 hours; returns the offer's id. */
    protected String offerFitness(LoginBean.DataBean seller) {
        use(seller);
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        presenter.requestAddSkill("30", "4", "48", "Coach", "Gym", new ArrayList<String>());
        await("requestAddSkill");
        presenter.requestGetSkill("en");
        // Reads the entry at index 3 of the returned list, so it relies on the server's list
        // order.
        return "" + ((FunctionListBean) await("requestGetSkill")).getData().get(3).getId();
    }

    /** Gives the user 98 coins: a coin pack bought and marked paid. */
    protected void buyCoins(LoginBean.DataBean user) {
        use(user);
        attach(new UserPresenterImpl(view)).requestCreateVipOrder("30", "1", "3", "88.0", "" + user.getUserId(), "");
        // Marking the order paid credits the pack; without it the coins never arrive.
        server.markPaid(((CreateOrderBean) await("requestCreateVipOrder")).getData().getOrderCode());
    }

    /** An order of the offer, paid from the wallet or left unpaid; returns its code. */
    protected String order(LoginBean.DataBean buyer, String offer, LoginBean.DataBean seller, boolean wallet) {
        use(buyer);
        HomePresenterImpl home = attach(new HomePresenterImpl(view));
        String me = "" + buyer.getUserId(), to = "" + seller.getUserId(), time = "2027-01-02 10:00";
        if (wallet) {
            home.requestCreateOrderWithBalnce(time, "1", offer, "30", me, to, "", "wallet");
        } else {
            home.requestCreateOrder(time, "1", offer, "30", me, to, "", "");
        }
        // The reply is awaited under the name of the call actually made, which differs between the
        // two branches.
        return ((CreateOrderBean) await(wallet ? "requestCreateOrderWithBalnce" : "requestCreateOrder")).getData().getOrderCode();
    }
}
