/*
 * Runs the app's presenters and screens under Robolectric against a StubServer, which is started
 * once per sandbox and kept in a static field; its base URL is put in a system property before
 * each test. Each test gets a fresh RecordingActivity as the view, and presenters attached to it
 * deliver their results by key, which await takes out while it drives the main looper. Time passes
 * only through run, which advances the looper clock in 100 ms steps with short real sleeps between
 * them so that the server's answers can arrive. Started intents sit in one queue on the shadow
 * application, and the intent helpers take from it in order, so each call consumes what it reads.
 */
package com.selvatro.sample;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.net.BaseApi;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import lib.view.imagepicker.ImagePicker;
import lib.view.imagepicker.bean.ImageItem;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that go through the app's presenters to the stand-in server: one server for
 * the whole run of each sandbox (ApiUtils keeps the first URL it is given), a fresh screen per
 * test as the view; and the steps the screen tests share: taps, texts, rows, dialogs and the
 * screens a tap starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Static, so it lives as long as the sandbox's class loader and every test in that sandbox
     * shares its state; each test therefore makes its own users through newPhone.
     */
    protected static StubServer server;
    /**
     * Counter behind newPhone; it is static for the same reason, so numbers never repeat within a
     * sandbox.
     */
    private static int phones = 0;
    /**
     * Rebuilt before each test; presenters report to it, and await reads its results map.
     */
    protected RecordingActivity view;

    @Before
    public void startServerAndScreen() {
        // Starting the server only when the field is null keeps every test of the sandbox on the
        // server whose URL was handed out first.
        if (server == null) {
            server = StubServer.start(0);
        }
        // Each Robolectric sandbox (a native graphics test runs in its own) has its own server:
        // uploads read the property at each put, so it names this sandbox's server.
        System.setProperty(BaseApi.BASE_URL_PROPERTY, server.baseUrl());
        // setup() takes the activity through create, start and resume, so it is ready as a view
        // before any presenter is attached to it.
        view = Robolectric.buildActivity(RecordingActivity.class).setup().get();
    }

    /**
     * ButterKnife's click guard (DebouncingOnClickListener.enabled) shuts at each click and opens
     * again from a runnable the click posts to the main looper: let it run, so that a test that ends
     * right after a click, or fails, does not leave the later tests' clicks ignored.
     */
    @After
    public void letTheMainLooperReArmTheClickGuard() {
        // 100 ms is one step of run: one short real sleep and one 100 ms advance of the looper,
        // which is enough for the posted re-arm runnable.
        run(100);
    }

    /**
     * Starts the app as the launcher does, and each screen it opens in turn; returns the top one.
     * Lets the clock run on for the given seconds so that delayed work and answers come in.
     */
    protected Activity launchApp(int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        // This is the launcher intent of the app's own package, so the first screen is whichever
        // activity the manifest marks as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        // The loop runs seconds + 1 times: with 0 it starts the launch screen and whatever that
        // screen opens at once, lets one second pass, and stops.
        for (int second = 0; second <= seconds; second++) {
            // Starts every queued intent in turn, and each new screen may queue more, until the
            // queue is empty; top ends as the last screen started.
            for (; intent != null; intent = nextStartedIntent()) {
                top = start(intent);
            }
            run(1000);
            // Picks up what was started during that second so the next round starts it.
            intent = nextStartedIntent();
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class is loaded by the component's name, so the intent must name a component; a
            // class that is not found becomes a test failure instead of a checked exception.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets this much of the main looper's time pass, with real time for the I/O to answer.
     */
    protected static void run(long millis) {
        // Steps of 100 ms, rounded up: run(1000) makes 10 steps with about 200 ms of real sleep,
        // and run(150) makes 2 steps and moves the clock 200 ms.
        for (long passed = 0; passed < millis; passed += 100) {
            // The sleep comes before the idle so that answers on other threads have time to post
            // to the main looper before it is drained.
            sleepRealTime(20);
            // idleFor moves the looper's clock on and runs every task due by then, delayed ones
            // included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void sleepRealTime(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper until a result under key has come, and returns it.
     */
    protected Object await(String key) {
        // The deadline is 10 s of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs only the tasks already due and does not move the clock, so delayed work is
            // not run here.
            shadowOf(Looper.getMainLooper()).idle();
            if (view.results.containsKey(key)) {
                // Removing the result means a second await on the same key waits for a new answer
                // instead of returning the old one.
                return view.results.remove(key);
            }
            sleepRealTime(10);
        }
        // fail throws, so the null return below is never reached; it only satisfies the compiler.
        fail("no result " + key);
        return null;
    }

    /**
     * Attaches the test's screen to a presenter, as the screens attach themselves.
     */
    @SuppressWarnings("unchecked")
    protected <P extends BasePresenterImpl> P attach(P presenter) {
        // Returns the same presenter, so building and attaching it fit in one expression.
        presenter.attachView(view);
        return presenter;
    }

    /**
     * A phone number no other test has used.
     */
    protected static String newPhone() {
        // Pre-increment, so the first call gives 13900000001 and the second 13900000002; the eight
        // zero-padded digits keep the length fixed.
        return String.format("139%08d", ++phones);
    }

    /**
     * Logs a new user in through the login presenter and stores the token and id as the login
     * screen does; returns the login answer.
     */
    protected LoginBean.DataBean login() {
        return login(newPhone());
    }

    /**
     * Asks for an SMS code, waits for the answer, then logs in with the code the server recorded
     * for that phone; without the first await there may be no code yet.
     */
    protected LoginBean.DataBean login(String phone) {
        LoginPresenterImpl presenter = attach(new LoginPresenterImpl(view));
        presenter.requestCodeByPhone(phone, "1");
        await("requestCodeByPhone");
        presenter.requestLoginByCode(phone, server.lastSmsCode(phone), "en");
        LoginBean bean = (LoginBean) await("requestLoginByCode");
        // A refused login has no data, so it fails here instead of with a null later on.
        assertNotNull(bean.getData());
        use(bean.getData());
        return bean.getData();
    }

    /**
     * Makes this user the one the app sends requests as.
     */
    protected void use(LoginBean.DataBean user) {
        // The user id is stored as a string, under the same keys the login screen writes.
        SPUtils.put(view, "SP_USER_TOKEN", user.getToken());
        SPUtils.put(view, "SP_USER_ID", "" + user.getUserId());
    }

    /**
     * Logs in on the login page with the code the server sent.
     */
    protected static void logInOnLoginPage(Activity page, String phone) {
        type(page, R.id.et_phone, phone);
        // The second after sending lets the request reach the server before lastSmsCode reads its
        // code.
        tap(page, R.id.btn_send_code, 1000);
        type(page, R.id.et_code, server.lastSmsCode(phone));
        tap(page, R.id.btn_login, 1000);
    }

    /**
     * Taps the view and lets the main looper run for 100 ms.
     */
    protected static void tap(View view) {
        tap(view, 100);
    }

    /**
     * Taps the view and lets the main looper run for this long, for what the tap asks for.
     */
    protected static void tap(View view, long millis) {
        // performClick runs the click listener at once on this thread; anything the listener
        // posts, and any answer it waits for, needs the run that follows.
        view.performClick();
        run(millis);
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(Activity screen, int id, long millis) {
        tap(screen.findViewById(id), millis);
    }

    /**
     * Taps a view of the screen, lets the answers come for a second, and returns the toast shown
     * meanwhile (or null).
     */
    protected static String tapAndGetToast(Activity screen, int id) {
        // Clearing the toasts first means a toast shown before this tap can't be returned.
        ShadowToast.reset();
        tap(screen, id, 1000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps the view, then runs the looper until a new toast is shown, up to a minute (the Alipay SDK
     * takes seconds to answer); returns it.
     */
    protected static String tapAndAwaitToast(View view) {
        // Counting toasts instead of comparing their text means a new toast with the same text as
        // the last one still counts.
        int shown = ShadowToast.shownToastCount();
        tap(view, 300);
        long end = System.currentTimeMillis() + 60000;
        // The deadline is in real time; each run(100) sleeps 20 ms and moves the clock 100 ms.
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end) {
            run(100);
        }
        assertTrue("no toast came", ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Types the text into the field id of the screen, in place of what it held.
     */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The text of the TextView id under root.
     */
    protected static String text(View root, int id) {
        // The view must exist under root and be a TextView; Button and EditText are also
        // TextViews.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        // The decor view covers the whole window, toolbar included.
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The first view under view that shows this text (a String) or is of this type (a Class), or null.
     */
    protected static View find(View view, Object what) {
        // Depth-first, with the view checked before its children and the children in index order;
        // a String matches only the exact full text, and subclasses of TextView such as Button
        // match too.
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // A view that is not a ViewGroup fails the first test, which ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The row at adapter position of the list, laid out tall enough for many rows.
     */
    protected static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 px size makes the list lay out and bind every row that fits; a
        // position beyond those has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the view childId (0: the whole row) in the row at position of the list listId under root.
     */
    protected static void tapRow(View root, int listId, int position, int childId) {
        View row = row((RecyclerView) root.findViewById(listId), position);
        tap(childId == 0 ? row : row.findViewById(childId));
    }

    protected static void tapRow(Activity screen, int listId, int position, int childId) {
        tapRow(screen.getWindow().getDecorView(), listId, position, childId);
    }

    /**
     * The window of the dialog shown last.
     */
    protected static View latestDialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The next intent the app or any of its screens started (they share one list), or null.
     */
    protected static Intent nextStartedIntent() {
        // Taking an intent removes it from the queue, so each started intent is seen only once
        // across all these helpers.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The next started intent that opens a screen (permission requests passed over), or null.
     */
    protected static Intent nextStartedScreenIntent() {
        Intent intent;
        do {
            // Intents with no component, such as permission requests, are dropped; the first one
            // that has a component is returned and removed.
            intent = nextStartedIntent();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * The next intent started (whatever it is), which must open a screen of this type.
     */
    protected static Intent nextStartedIntent(Class<?> type) {
        // Nothing is skipped here: the very next intent must be a screen of this type, so intents
        // started earlier must already have been drained.
        Intent intent = nextStartedIntent();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The screen the intent starts, built as the system would start it.
     */
    protected static <A extends Activity> A openScreen(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits (up to 10 s of real time, a payment SDK takes seconds) for the next screen started,
     * which must be of this type; opens it and lets it load for a second.
     */
    protected static <A extends Activity> A openNextStartedScreen(Class<A> type) {
        // peek leaves the intent in the queue so that nextStartedIntent(type) below can take and
        // check it; if nothing is started within 10 s, that check fails with "no screen started".
        for (long end = System.currentTimeMillis() + 10000;
             shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                     && System.currentTimeMillis() < end; ) {
            run(100);
        }
        A screen = openScreen(type, nextStartedIntent(type));
        run(1000);
        return screen;
    }

    /**
     * The next started intent for a screen of this type, those started before it passed over (and
     * dropped); null when there is none.
     */
    protected static Intent findStartedIntent(Class<? extends Activity> type) {
        // Each intent read is removed whether it matches or not; when nothing matches, the queue
        // ends empty.
        for (Intent intent; (intent = nextStartedIntent()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The next started intent for a screen of this type (others passed over); fails when there is none.
     */
    protected static Intent assertScreenStarted(Class<? extends Activity> type) {
        Intent intent = findStartedIntent(type);
        if (intent == null) {
            fail("not started: " + type.getSimpleName());
        }
        return intent;
    }

    /**
     * Opens the next started screen of this type (others passed over); fails when there is none.
     */
    protected static <A extends Activity> A openStartedScreen(Class<A> type) {
        return openScreen(type, assertScreenStarted(type));
    }

    /**
     * Answers the image picker the intent started with a small PNG of the colour, and waits (up to
     * 25 s of the clock) while the dialog the screen then shows is up.
     */
    protected static void answerImagePicker(Activity screen, Intent picker, int color) throws IOException {
        // A 16 by 16 bitmap filled with one colour keeps the file small.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The colour in hex gives each colour its own file, so picks of different colours don't
        // overwrite each other; 0xFFFF0000, for example, gives picked-ffff0000.png.
        File file = new File(screen.getCacheDir(), "picked-" + Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(file.getPath()));
        // receiveResult delivers onActivityResult to the screen with the request code it used for
        // the picker intent, along with the chosen item list.
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Dialog progress = ShadowDialog.getLatestDialog(); // the screen's, shown at once
        // 250 steps of 100 ms bound the wait to 25 s of looper time; the loop ends as soon as the
        // dialog is dismissed.
        for (int i = 0; i < 250 && progress.isShowing(); i++) {
            run(100);
        }
    }
}
