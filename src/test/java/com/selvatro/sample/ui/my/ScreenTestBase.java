package com.selvatro.sample.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.beans.FunctionListBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import lib.view.imagepicker.ImagePicker;
import lib.view.imagepicker.bean.ImageItem;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the screens for the tests of the My tab. */
public abstract class ScreenTestBase extends ServerTest {

    /** ButterKnife re-arms clicks from a posted runnable: let it run even after a failure. */
    @After
    public void rearmClicks() {
        run(100);
    }

    /** The next screen started, permission requests passed over. */
    protected static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Starts the screen of the type that was opened (a payment SDK takes seconds). */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        for (long end = System.currentTimeMillis() + 10000;
             shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
            run(100);
        }
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A screen = Robolectric.buildActivity(type, intent).setup().get();
        run(1000);
        return screen;
    }

    protected static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The row at position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** As ServerTest.run, with twice the real time for replies (the machine may be busy). */
    protected static void run(long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the clock until the check passes, for up to 10 s of real time. */
    protected static void eventually(Runnable check) {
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
        eventually(() -> assertFalse(first.isRefreshing()));
        tap(screen.findViewById(R.id.btn_switch), 0.75f);
    }

    /** A tap at the fraction x of the view's width. */
    protected static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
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
            if (shown.get(i).getClass() == type) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError(type.getName());
    }

    /** Chooses the item at position in the list dialog shown last. */
    protected static void chooseItem(int position) {
        row(dialog(MaterialDialog.class).getRecyclerView(), position).performClick();
        run(1000);
    }

    /** The first view under root that shows this text (a String) or is of this type (a Class). */
    protected static View find(View view, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers the picker the screen opened with a PNG of the colour; waits for the upload. */
    protected static void pickImage(Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(screen.getCacheDir(), "picked-" + Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(file.getPath()));
        shadowOf(screen).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Dialog progress = ShadowDialog.getLatestDialog(); // the screen's, shown at once
        for (int i = 0; i < 250 && progress.isShowing(); i++) {
            run(100);
        }
    }

    /** Makes the seller offer the fitness skill for ¥30 per 48 hours; returns the offer's id. */
    protected String offerFitness(LoginBean.DataBean seller) {
        use(seller);
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        presenter.requestAddSkill("30", "4", "48", "Coach", "Gym", new ArrayList<String>());
        await("requestAddSkill");
        presenter.requestGetSkill("en");
        return "" + ((FunctionListBean) await("requestGetSkill")).getData().get(3).getId();
    }

    /** Gives the user 98 coins: a coin pack bought and marked paid. */
    protected void buyCoins(LoginBean.DataBean user) {
        use(user);
        attach(new UserPresenterImpl(view)).requestCreateVipOrder("30", "1", "3", "88.0", "" + user.getUserId(), "");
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
        return ((CreateOrderBean) await(wallet ? "requestCreateOrderWithBalnce" : "requestCreateOrder")).getData().getOrderCode();
    }
}
