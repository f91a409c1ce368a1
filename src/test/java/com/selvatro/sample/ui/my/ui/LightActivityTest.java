/*
 * Checks the exposure screen, which shows the count of remaining exposures, a set of packs and a
 * switch that turns an exposure on or off. Turning it on spends one exposure and turning it off
 * refunds none; a failed pack payment leaves the count as it was. With no exposures left, the
 * switch refuses with a single toast and stays off.
 */
package com.selvatro.sample.ui.my.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LightActivityTest extends ScreenTestBase {

    @Test
    public void packsTheCountTheSwitchOnAndOffAndAnUnpaidPack() {
        login("13800000022");
        LightActivity light = fromMyTab(R.id.item_1, LightActivity.class);
        run(1000);
        // This account starts with two exposures.
        assertEquals(light.getString(R.string.wallet_light_count, 2), text(light, R.id.tv_count));
        RecyclerView packs = light.findViewById(R.id.rv_list);
        assertEquals(3, packs.getChildCount());
        View second = packs.getChildAt(1);
        // The second pack reads 20 in its month field and 5 in its price text.
        assertEquals("20", text(second, R.id.tv_item_month));
        assertEquals(light.getString(R.string.show_light_money_number, "5"), text(second, R.id.tv_item_sale));
        SwitchCompat lightUp = light.findViewById(R.id.switch_light);
        assertFalse(lightUp.isChecked());

        // Switching on shows its toast, stays checked and lowers the count from 2 to 1.
        tap(lightUp, 300);
        run(1000);
        assertEquals(light.getString(R.string.wallet_toast_light_on), ShadowToast.getTextOfLatestToast());
        assertTrue(lightUp.isChecked());
        assertEquals(light.getString(R.string.wallet_light_count, 1), text(light, R.id.tv_count));
        // Switching off unchecks the switch, but the count stays at 1.
        tap(lightUp, 300);
        run(1000);
        assertEquals(light.getString(R.string.wallet_toast_light_off), ShadowToast.getTextOfLatestToast());
        assertFalse(lightUp.isChecked());
        assertEquals(light.getString(R.string.wallet_light_count, 1), text(light, R.id.tv_count));

        // Choosing a pack and paying by Alipay fails, so no exposures are added.
        tap(second, 300);
        assertEquals(light.getString(R.string.show_pay_fail), tapAndAwaitToast(light.findViewById(R.id.btn_alipay)));
        run(1000);
        assertEquals(light.getString(R.string.wallet_light_count, 1), text(light, R.id.tv_count));
    }

    @Test
    public void withNoExposuresLeftTheSwitchStaysOffAndSendsNothing() {
        // A fresh account has no exposures.
        login();
        LightActivity light = fromMyTab(R.id.item_1, LightActivity.class);
        run(1000);
        SwitchCompat lightUp = light.findViewById(R.id.switch_light);
        tap(lightUp, 300);
        run(1000);
        assertEquals(light.getString(R.string.wallet_toast_light_none), ShadowToast.getTextOfLatestToast());
        // Exactly one toast shows, so the switch makes no other request with a reply of its own,
        // and it is left unchecked.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(lightUp.isChecked());
        assertEquals(light.getString(R.string.wallet_light_count, 0), text(light, R.id.tv_count));
    }
}
