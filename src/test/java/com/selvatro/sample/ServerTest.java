package com.selvatro.sample;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.net.BaseApi;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that go through the app's presenters to the stand-in server: one server for
 * the whole run (ApiUtils keeps the first URL it is given), a fresh screen per test as the view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;
    private static int phones = 0;
    protected RecordingActivity view;

    @Before
    public void startServerAndScreen() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(BaseApi.BASE_URL_PROPERTY, server.baseUrl());
        }
        view = Robolectric.buildActivity(RecordingActivity.class).setup().get();
    }

    /**
     * Starts the app as the launcher does, and each screen it opens in turn; returns the top one.
     * Lets the clock run on for the given seconds so that delayed work and answers come in.
     */
    protected Activity launchApp(int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        for (int second = 0; second <= seconds; second++) {
            for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                top = start(intent);
            }
            run(1000);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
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
        for (long passed = 0; passed < millis; passed += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper until a result under key has come, and returns it.
     */
    protected Object await(String key) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.results.containsKey(key)) {
                return view.results.remove(key);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no result " + key);
        return null;
    }

    /**
     * Attaches the test's screen to a presenter, as the screens attach themselves.
     */
    @SuppressWarnings("unchecked")
    protected <P extends BasePresenterImpl> P attach(P presenter) {
        presenter.attachView(view);
        return presenter;
    }

    /**
     * A phone number no other test has used.
     */
    protected static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /**
     * Logs a new user in through the login presenter and stores the token and id as the login
     * screen does; returns the login answer.
     */
    protected LoginBean.DataBean login() {
        return login(newPhone());
    }

    protected LoginBean.DataBean login(String phone) {
        LoginPresenterImpl presenter = attach(new LoginPresenterImpl(view));
        presenter.requestCodeByPhone(phone, "1");
        await("requestCodeByPhone");
        presenter.requestLoginByCode(phone, server.lastSmsCode(phone), "en");
        LoginBean bean = (LoginBean) await("requestLoginByCode");
        assertNotNull(bean.getData());
        use(bean.getData());
        return bean.getData();
    }

    /**
     * Makes this user the one the app sends requests as.
     */
    protected void use(LoginBean.DataBean user) {
        SPUtils.put(view, "SP_USER_TOKEN", user.getToken());
        SPUtils.put(view, "SP_USER_ID", "" + user.getUserId());
    }
}
