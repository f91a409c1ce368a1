/*
 * Checks the tab screen. Launching the app leaves the splash screen on top, each of the five radio
 * buttons shows its page and checks itself, and an event-bus code sent from elsewhere selects a
 * page the same way.
 */
package com.selvatro.sample.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.login.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import lib.view.eventbus.EventBusUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TabActivityTest extends ServerTest {
    /**
     * Radio ids in page order, so RADIOS[i] belongs to page i.
     */
    private static final int[] RADIOS = {R.id.radio_0, R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4};

    @Test
    public void launcherShowsTheTabsWithTheSplashOnTopAndEachRadioShowsItsPage() {
        assertTrue(launchApp(0) instanceof SplashActivity);

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The pages are visited out of order, so no check passes only because of the page shown
        // before.
        for (int page : new int[]{3, 1, 4, 2, 0}) {
            tap(tabs, RADIOS[page]);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(((RadioButton) tabs.findViewById(RADIOS[page])).isChecked());
            // This relies on the fragments being listed in page order.
            assertTrue(tabs.getSupportFragmentManager().getFragments().get(page).getView().isShown());
        }
    }

    @Test
    public void aTabCodeFromAnotherScreenShowsThePageAndChecksItsRadio() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        for (int page : new int[]{3, 4}) {
            // The code is 4096 plus the page index, for example 4099 for page 3.
            EventBusUtils.sendMessageEvent(4096 + page, 2);
            run(100);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(((RadioButton) tabs.findViewById(RADIOS[page])).isChecked());
        }
    }
}
