/*
 * Walks the settings screen for a user logged in on the test server: it is reached from the tab
 * screen, switches the exposure on and off, binds a new phone number after each form check, and
 * logs out. The exposure switch is refused until a paid VIP order exists, which the test creates
 * through the presenter and marks paid on the server. The last request checks what the server
 * answers to the session from before the logout.
 */
package com.selvatro.sample.ui.my.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.ui.SplashActivity;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends ServerTest {

    @Test
    public void settingsBindsAPhoneSwitchesTheExposureAndLogsOut() {
        String phone = newPhone();
        LoginBean.DataBean me = login(phone);
        SPUtils.put(view, "SP_IS_LOGIN", true);
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tap(tabs, R.id.radio_4);
        tap(tabs, R.id.item_5, 1000);
        SettingsActivity settings = openStartedScreen(SettingsActivity.class);
        run(1000);
        TextView shown = settings.findViewById(R.id.tv_phone);
        assertEquals(phone, shown.getText().toString());

        // No exposures yet: the server refuses, and the switch goes back off.
        SwitchCompat exposure = settings.findViewById(R.id.switch_exposure);
        assertFalse(exposure.isChecked());
        assertEquals("no exposures left", tapAndGetToast(settings, R.id.switch_exposure));
        // The refusal puts the switch back off rather than leaving it in the tapped state.
        assertFalse(exposure.isChecked());
        UserPresenterImpl shop = attach(new UserPresenterImpl(view));
        // A paid VIP order gives the exposures the switch needs; markPaid completes the payment on
        // the server without any payment screen.
        shop.requestCreateVipOrder("20", "1", "21", "10.0", "" + me.getUserId(), "");
        server.markPaid(((CreateOrderBean) await("requestCreateVipOrder")).getData().getOrderCode());
        assertEquals(settings.getString(R.string.wallet_toast_light_on), tapAndGetToast(settings, R.id.switch_exposure));
        assertTrue(exposure.isChecked());
        // A new screen shows the switch checked, so the state does not live only in the first
        // screen's switch.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        run(1000);
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_exposure)).isChecked());
        assertEquals(settings.getString(R.string.wallet_toast_light_off), tapAndGetToast(settings, R.id.switch_exposure));
        assertFalse(exposure.isChecked());

        String newPhone = newPhone();
        assertEquals(settings.getString(R.string.settings_toast_phone_empty), tapAndGetToast(settings, R.id.btn_get_code));
        // A number bound to another account is refused at bind time, with no code requested for
        // it.
        type(settings, R.id.et_phone, "13800000003");
        type(settings, R.id.et_code, "123456");
        assertEquals("this phone belongs to another account", tapAndGetToast(settings, R.id.btn_bind));
        type(settings, R.id.et_phone, newPhone);
        type(settings, R.id.et_code, "");
        assertEquals(settings.getString(R.string.settings_toast_code_sent), tapAndGetToast(settings, R.id.btn_get_code));
        // The get-code button is disabled right after sending, so a second request cannot follow
        // at once.
        assertFalse(settings.findViewById(R.id.btn_get_code).isEnabled());
        assertEquals(settings.getString(R.string.settings_toast_code_empty), tapAndGetToast(settings, R.id.btn_bind));
        String code = server.lastSmsCode(newPhone);
        // Picks a code sure to differ from the one the server sent.
        type(settings, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("wrong code", tapAndGetToast(settings, R.id.btn_bind));
        type(settings, R.id.et_code, code);
        assertEquals(settings.getString(R.string.settings_toast_bind_succeed), tapAndGetToast(settings, R.id.btn_bind));
        assertEquals(newPhone, shown.getText().toString());
        LoginBean.DataBean bound = login(newPhone);
        // Logging in with the new number reaches the same user id, so the bind moved this account
        // to the number rather than making a new one.
        assertEquals(me.getUserId(), bound.getUserId());

        tap(settings, R.id.btn_logout, 1000);
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE), 1000);
        assertTrue(settings.isFinishing());
        // Logout clears the stored token to an empty string.
        assertEquals("", SPUtils.get(settings, "SP_USER_TOKEN", "").toString());
        SplashActivity page = openStartedScreen(SplashActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_login).getVisibility());
        // bound is the session from before the logout; the server must answer code 2005 for it
        // rather than a count.
        use(bound);
        shop.requestLightCount("" + me.getUserId());
        assertEquals("2005", ((BaseResponse) await("requestLightCount")).getCode());
    }
}
