/*
 * Runs SplashActivity, the app's entry screen, under Robolectric against the test server and
 * checks which face it shows and where it leads. The stored flag SP_IS_LOGIN decides the face:
 * without it the login form stays up even when a session exists, and with it the banner plays and
 * the screen closes on its own. Login taps go to the server, store token and user id in
 * preferences, and start the profile form for new users or the tabs for users with a complete
 * profile. The clock is advanced with run so timed steps happen on demand.
 */
package com.selvatro.sample.ui.login.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.my.presenter.SettingsPresenterImpl;
import com.selvatro.sample.ui.my.ui.LightActivity;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends ServerTest {

    @Test
    public void splashIsTheLoginPageUnlessLoggedInThenShowsTheBannerAndCloses() {
        Activity guest = launchApp(0);
        assertTrue(guest instanceof SplashActivity);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ll_login).getVisibility());

        // A server session alone does not skip the form; only the stored flag does, as the next
        // launch shows.
        login();
        Activity signingUp = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, signingUp.findViewById(R.id.ll_login).getVisibility());

        SPUtils.put(view, "SP_IS_LOGIN", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After one second the banner is up and the screen still open; a further 2.5 s closes it,
        // so it finishes between 1 and 3.5 s after start.
        run(1000);
        assertEquals(View.GONE, splash.findViewById(R.id.ll_login).getVisibility());
        // The banner's first child is its ViewPager, whose adapter must hold at least one page.
        ViewPager pages = (ViewPager) ((ViewGroup) splash.findViewById(R.id.banner_splash)).getChildAt(0);
        assertTrue(pages.getAdapter().getCount() > 0);
        assertFalse(splash.isFinishing());
        run(2500);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phoneCodeLoginStoresTheSessionAndLeadsNewUsersToTheProfile() {
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String phone = newPhone();
        assertEquals(page.getString(R.string.login_toast_input_phone), tapAndGetToast(page, R.id.btn_send_code));
        assertEquals(page.getString(R.string.login_toast_input_phone), tapAndGetToast(page, R.id.btn_login));
        type(page, R.id.et_phone, phone);
        assertEquals(page.getString(R.string.login_toast_code_sent), tapAndGetToast(page, R.id.btn_send_code));
        // The send button stays disabled after a code goes out, blocking an immediate second
        // request.
        assertFalse(page.findViewById(R.id.btn_send_code).isEnabled());
        assertEquals(page.getString(R.string.login_toast_input_code), tapAndGetToast(page, R.id.btn_login));
        String code = server.lastSmsCode(phone);
        // Picks "111111" if the sent code is "000000", else "000000", so the login is refused and
        // the toast carries the refusal text.
        type(page, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("wrong code", tapAndGetToast(page, R.id.btn_login));
        assertFalse(page.isFinishing());

        logInOnLoginPage(page, phone);
        assertScreenStarted(WriteInfoNewActivity.class);
        assertTrue(page.isFinishing());
        // A new user is logged in with a stored token, but SP_IS_LOGIN stays false until the
        // profile is done.
        assertEquals(Boolean.FALSE, SPUtils.get(page, "SP_IS_LOGIN", null));
        assertFalse(SPUtils.get(page, "SP_USER_TOKEN", "").toString().isEmpty());
        String id = AppUtils.getUserID(page);
        assertEquals("" + login(phone).getUserId(), id);

        SplashActivity seedPage = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This seeded phone belongs to a user with a complete profile, so it goes straight to the
        // tabs and sets the flag to true; the checks read through the first page, which sees the
        // same preferences.
        logInOnLoginPage(seedPage, "13800000020");
        assertScreenStarted(TabActivity.class);
        assertEquals(Boolean.TRUE, SPUtils.get(page, "SP_IS_LOGIN", null));
        assertEquals("10020", AppUtils.getUserID(page));
    }

    @Test
    public void weChatLoginTellsThatWeChatIsNotInstalled() {
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(page.getString(R.string.login_toast_wechat_not_installed), tapAndGetToast(page, R.id.btn_wechat_login));
        assertFalse(page.isFinishing());
    }

    @Test
    public void anExpiredSessionLeadsToTheLoginPageAndBackToWorkingTabs() {
        login("13800000007");
        SPUtils.put(view, "SP_IS_LOGIN", true);
        // Logging out through another presenter leaves the app holding a refused token while still
        // marked logged in.
        SettingsPresenterImpl other = attach(new SettingsPresenterImpl(view));
        other.requestLogout();
        assertEquals("0000", ((BaseResponse) await("requestLogout")).getCode());

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // radio_4 is the My tab; its item_1 opens LightActivity, whose first request meets the
        // dead token.
        tap(tabs, R.id.radio_4);
        tapAndGetToast(tabs, R.id.item_1);
        openStartedScreen(LightActivity.class);
        run(1000);
        assertEquals(tabs.getString(R.string.toast_login_out_time), ShadowToast.getTextOfLatestToast());
        // A refused session clears the stored token and starts the splash with its login form.
        assertEquals("", SPUtils.get(tabs, "SP_USER_TOKEN", "").toString());
        SplashActivity page = openStartedScreen(SplashActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_login).getVisibility());

        logInOnLoginPage(page, "13800000007");
        TabActivity fresh = openStartedScreen(TabActivity.class);
        // Six seconds let the tabs' requests come back before the stored nickname and the list are
        // checked.
        run(6000);
        assertEquals("Zoe", SPUtils.get(fresh, "SP_USER_NICKNAME", ""));
        assertTrue(((RecyclerView) fresh.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 1);
    }
}
