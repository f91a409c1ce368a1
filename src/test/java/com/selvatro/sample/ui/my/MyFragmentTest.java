/*
 * Checks the My tab of TabActivity: it first shows the nickname kept in preferences, then replaces
 * it with the server's profile once the tab is chosen, and each menu entry starts its own screen.
 * Setup goes through the presenters so the server holds a new nickname and one collected user
 * before the tabs are built, and eventually from ScreenTestBase waits for the reply.
 */
package com.selvatro.sample.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.my.ui.*;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class MyFragmentTest extends ScreenTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void meTabShowsTheServersProfileWhenChosenAndEachItemOpensItsScreen() {
        LoginBean.DataBean me = login();
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample("Nora", "1990-02-03", "2", "", 30);
        await("requestUpdateUserInfoSample");
        // Collecting one user makes the collect count 1, with no friends yet.
        attach(new HomePresenterImpl(view)).requestCollectByID("" + me.getUserId(), "10004", "1");
        await("requestCollectByID");
        SPUtils.put(view, "SP_USER_NICKNAME", "Old name");

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The fifth fragment is the My tab; its view exists before the tab is chosen.
        View my = tabs.getSupportFragmentManager().getFragments().get(4).getView();
        assertEquals("Old name", text(my, R.id.tv_nickname));
        tabs.findViewById(R.id.radio_4).performClick();
        eventually(() -> assertEquals("Nora 0 1",
                text(my, R.id.tv_nickname) + " " + text(my, R.id.tv_friend) + " " + text(my, R.id.tv_collect)));
        assertEquals(View.INVISIBLE, my.findViewById(R.id.iv_vip).getVisibility());

        int[] items = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6,
                R.id.edit_user_information, R.id.ll_friend, R.id.ll_collect};
        Class<?>[] screens = {VIPActivity.class, LightActivity.class, OrderListActivity.class, FunctionActivity.class,
                BuyMCoinsActivity.class, SettingsActivity.class, MyIntertestsActivity.class, InfoActivity.class,
                FriendListActivity.class, FriendListActivity.class};
        for (int i = 0; i < items.length; i++) {
            tap(my.findViewById(items[i]));
            Intent started = nextStartedScreenIntent();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The extra is -1 or absent for the first eight items, while ll_friend passes 0 and
            // ll_collect 1; for example i = 9 gives 9 - 8 = 1.
            assertEquals(Math.max(-1, i - 8), started.getIntExtra("extFrom", -1));
            // Each started intent is also used to build its screen, which must set up and show
            // without failing.
            assertTrue(Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get().getWindow().getDecorView().isShown());
        }
    }
}
