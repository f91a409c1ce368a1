/*
 * Drives the home grid inside TabActivity end to end, on Robolectric against the test server.
 * home() starts the tabs and advances the clock so the delayed bootstrap (profile, IM login,
 * location, first page) has finished. The grid is then read straight from the RecyclerView
 * adapter's data list, and rows are laid out by scrolling to them. The tests cover the stored
 * session values and posted events, paging and refresh, a filter that outlives a restart through
 * the FILTER_HOME_n preferences, the update dialog, dislikes made from a profile, and closing the
 * tabs early.
 */
package com.selvatro.sample.ui.home;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaygoo.widget.RangeSeekBar;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.CommunityFliterActivity;
import com.selvatro.sample.ui.home.adapter.HomeAdapter;
import com.selvatro.sample.ui.home.bean.HomeUsersBean.DataBean.ListBean;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.home.ui.dialog.UpdataDialog;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.utils.SPUtils;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.view.eventbus.MessageEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends Screens {

    /** Keeps the codes of the events posted while registered. */
    public static class Codes {
        /**
         * Events arrive on the posting thread and are appended in order; the list is only read
         * after unregister, so it holds exactly what was posted while registered.
         */
        public final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            seen.add(event.getCode());
        }
    }

    /** The tabs after the home bootstrap has run (profile, IM, location, first page). */
    private TabActivity home() {
        TabActivity tabs = start(TabActivity.class, null);
        // Two and a half seconds covers the bootstrap's delayed requests, so callers see a loaded
        // grid and stored preferences.
        run(2500);
        return tabs;
    }

    private static List<ListBean> grid(TabActivity tabs) {
        // Reads the adapter's "mData" field by reflection, which is the live list, so sizes seen
        // later reflect loads, refreshes and removals without re-fetching.
        return ReflectionHelpers.getField(((RecyclerView) tabs.findViewById(R.id.rv_list)).getAdapter(), "mData");
    }

    private static int indexOf(TabActivity tabs, String nickName) {
        int at = 0;
        // There is no bound check: if the nickname is absent, the loop runs past the end and get
        // throws, which fails the test.
        while (!nickName.equals(grid(tabs).get(at).getNickName())) {
            at++;
        }
        return at;
    }

    private static View row(TabActivity tabs, int position) {
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // Scrolling alone does not create the holder; the 300 ms run lets layout happen, otherwise
        // findViewHolderForAdapterPosition returns null for an off-screen position.
        list.scrollToPosition(position);
        run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int sexIcon(View row) {
        // Index 0 of getCompoundDrawables is the left drawable, and the shadow reports the
        // resource id it was inflated from, so tests can compare it with R.mipmap ids.
        return shadowOf(((TextView) row.findViewById(R.id.tv_sex_age)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void bootstrapStoresTheProfileLogsIntoImLocatesAndLoadsTheGrid() {
        LoginBean.DataBean me = login();
        placeDevice();
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        TabActivity tabs = home();
        // Unregistering right after home() limits the captured codes to those posted during the
        // bootstrap.
        EventBus.getDefault().unregister(codes);

        assertEquals("" + me.getUserId(), SPUtils.get(view, "TIM_U_ID", ""));
        assertFalse(SPUtils.get(view, "TIM_U_USERSIG", "").toString().isEmpty());
        // The default passed here is true, so reading false proves the bootstrap actually wrote a
        // non-VIP flag.
        assertEquals(false, SPUtils.get(view, "SP_USER_VIP", true));
        assertEquals("" + me.getUserId(), TIMManager.getInstance().getLoginUser());
        assertTrue(codes.seen.contains(39313));
        assertTrue(codes.seen.contains(2097169));
        // The server keeps the device's place and, a little later, the phone's details.
        Object user = ((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "users")).get(me.getUserId());
        // The server's in-memory user map is reached by reflection; 31.2304 is the exact latitude
        // placeDevice put on the device.
        assertEquals(31.2304, (Double) ReflectionHelpers.getField(user, "latitude"), 1e-9);
        // The phone details are sent after the location, so another second is needed before the
        // device map is filled.
        run(1000);
        assertFalse(((Map<?, ?>) ReflectionHelpers.getField(user, "device")).isEmpty());
        // The grid holds the women (the filter before any is chosen).
        List<String> names = new ArrayList<>();
        // No filter is saved yet, so every row must have gender "2".
        for (ListBean shown : grid(tabs)) {
            assertEquals("2", shown.getGender());
            names.add(shown.getNickName());
        }
        assertTrue(names.contains("Lily"));
    }

    @Test
    public void gridShowsPagesOfTwentyWithTheirMarksLoadsMoreToTheEndAndRefreshes() {
        login();
        placeDevice();
        // Slot 2 of the saved home filter is set to "0" before start, and the grid then holds men
        // as well (Ken appears below).
        SPUtils.put(view, "FILTER_HOME_2", "0");
        TabActivity tabs = home();
        // The first page holds exactly twenty rows.
        assertEquals(20, grid(tabs).size());
        int at = indexOf(tabs, "Lily");
        View lily = row(tabs, at);
        assertEquals("Lily", text(lily, R.id.tv_nickname));
        assertEquals("800m away", text(lily, R.id.tv_distance));
        assertEquals(grid(tabs).get(at).getAge(), text(lily, R.id.tv_sex_age));
        assertEquals(R.mipmap.ic_sex_g_s, sexIcon(lily));
        assertEquals(View.GONE, lily.findViewById(R.id.iv_item_vip).getVisibility());
        assertEquals(View.VISIBLE, row(tabs, indexOf(tabs, "Mia")).findViewById(R.id.iv_item_vip).getVisibility());
        assertEquals(R.mipmap.ic_sex_b_s, sexIcon(row(tabs, indexOf(tabs, "Ken"))));

        // Scrolling to the footer loads the next page, up to the last.
        for (int pages = 1; grid(tabs).size() == 20 * pages; pages++) {
            // The loop keeps going while the size is an exact multiple of twenty: for example, 20
            // then 40 continue, and a last page of 7 (47 rows) stops it. Laying out the footer at
            // position size triggers the load.
            row(tabs, grid(tabs).size());
            run(1000);
        }
        int all = grid(tabs).size();
        assertTrue(all > 20);
        // Past the last page, the footer row itself is the TextView, and it shows the end message.
        assertEquals("No more data", ((TextView) row(tabs, all)).getText().toString());
        // Running the clock again must not add rows, so the end state is stable.
        run(1000);
        assertEquals(all, grid(tabs).size());

        row(tabs, 0);
        SwipeRefreshLayout swipe = tabs.findViewById(R.id.srw_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh listener is fetched from the SwipeRefreshLayout by reflection and called
        // directly; after a second the grid is back to one page of twenty and the spinner is off.
        run(1000);
        assertEquals(20, grid(tabs).size());
        assertFalse(swipe.isRefreshing());
    }

    private CommunityFliterActivity openFilter(TabActivity tabs) {
        // The click only records an intent, so the filter screen is built by hand from that intent
        // and kept for cleanup by start.
        tabs.findViewById(R.id.iv_filter).performClick();
        return start(CommunityFliterActivity.class, nextStartedIntent(CommunityFliterActivity.class));
    }

    @Test
    public void filterNarrowsTheGridSurvivesARestartAndResetClearsIt() {
        LoginBean.DataBean me = login();
        // Joining community 12 first gives the filter dialog a community to offer; slot 9 of the
        // saved filter later holds 12.
        attach(new CommunityPresenterImp(view)).requestAddCommunity("" + me.getUserId(), 12, "1");
        await("requestAddCommunity1");
        placeDevice();
        TabActivity tabs = home();

        CommunityFliterActivity filter = openFilter(tabs);
        filter.findViewById(R.id.tv_sex_girl).performClick();
        ((RangeSeekBar) filter.findViewById(R.id.seek_distance)).setValue(0, 40);
        ((RangeSeekBar) filter.findViewById(R.id.seek_age)).setValue(20, 30);
        View page = filter.getWindow().getDecorView();
        // Row 0 of the filter list opens a tag dialog; its first tag is chosen and submitted
        // before rows 1 to 3 are set.
        tapRow(page, R.id.recycleview, 0, 0);
        ((ViewGroup) latestDialogView().findViewById(R.id.tag_list)).getChildAt(0).performClick();
        tap(latestDialogView().findViewById(R.id.btn_submit));
        String[] picks = {"Bachelor", "IT", "Never"};
        // Rows 1 to 3 each open a choice list, which is searched for the wanted label by equals; a
        // label that is missing would run the index past the end.
        for (int row = 1; row <= 3; row++) {
            tapRow(page, R.id.recycleview, row, 0);
            BaseQuickAdapter<?, ?> choices = (BaseQuickAdapter<?, ?>) ((RecyclerView) latestDialogView().findViewById(R.id.rv_filter)).getAdapter();
            int i = 0;
            while (!picks[row - 1].equals(choices.getItem(i))) {
                i++;
            }
            tapRow(latestDialogView(), R.id.rv_filter, i, 0);
        }
        // Applying the filter closes the screen, and after 1.5 s the grid holds only Amy.
        tap(filter, R.id.begin_fliter, 1500);
        assertTrue(filter.isFinishing());
        assertEquals("Amy 1", grid(tabs).get(0).getNickName() + " " + grid(tabs).size());
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            saved.append(SPUtils.get(view, "FILTER_HOME_" + i, "-")).append(' ');
        }
        // Slots 0 to 9 are printed in order. Slot 8 was never written, so it shows the "-"
        // default, while the others hold the chosen values.
        assertEquals("0 40 2 20 30 3 11 Never - 12 ", saved.toString());

        // Destroying every screen and starting new tabs shows that the filter comes back from
        // preferences and not from memory.
        destroyScreens();
        tabs = home();
        assertEquals("Amy 1", grid(tabs).get(0).getNickName() + " " + grid(tabs).size());

        filter = openFilter(tabs);
        tap(filter, R.id.reset_tv);
        tap(filter, R.id.begin_fliter, 1500);
        // Reset writes empty strings rather than removing keys, so the "-" default is not
        // returned.
        assertEquals("", SPUtils.get(view, "FILTER_HOME_2", "-"));
        assertEquals("", SPUtils.get(view, "FILTER_HOME_9", "-"));
        assertEquals(20, grid(tabs).size());
    }

    @Test
    public void aNewerVersionOffersTheUpdateIgnoreClosesAndUpdateDownloadsOverAnyNetwork() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode at 0, the server's version counts as newer, so every
        // start shows the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // The tabs are started twice, once for each button: ignore must only close the dialog,
        // while update must close it and queue one download.
        for (int button : new int[]{R.id.btn_ignore, R.id.btn_updata}) {
            start(TabActivity.class, null);
            run(3500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdataDialog && dialog.isShowing());
            assertEquals("Faster photos and a new filter.", text(dialog.getWindow().getDecorView(), R.id.tv_tips));
            tap(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
        }
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request proves that ignore queued nothing.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.baseUrl() + "files/app-release.apk", request.getUri().toString());
        // The allowed network mask must contain both Wi-Fi and mobile.
        assertEquals(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE, request.getAllowedNetworkTypes());
    }

    @Test
    public void dislikeFromTheGridNamesHerOrHimAndTakesTheRowOut() {
        login();
        placeDevice();
        SPUtils.put(view, "FILTER_HOME_2", "0");
        TabActivity tabs = home();
        int rows = grid(tabs).size();
        for (String[] user : new String[][]{{"Lily", "You passed on her"}, {"Ken", "You passed on him"}}) {
            // A click on the row's root only records the intent, so the profile is started by
            // hand.
            row(tabs, indexOf(tabs, user[0])).findViewById(R.id.ll_root).performClick();
            UserDetailActivity profile = start(UserDetailActivity.class, nextStartedIntent(UserDetailActivity.class));
            tap(profile, R.id.iv_error, 1000);
            assertEquals(user[1], ShadowToast.getTextOfLatestToast());
            assertTrue(profile.isFinishing());
            // Each dislike removes the row from the shown grid in place, so the size drops by one
            // each time: for example, 20 becomes 19, then 18.
            assertEquals(--rows, grid(tabs).size());
            for (ListBean left : grid(tabs)) {
                assertFalse(user[0].equals(left.getNickName()));
            }
        }
    }

    @Test
    public void tabsClosedRightAfterTheStartLeaveNoDelayedRequestBehind() {
        login();
        // setup followed at once by pause, stop and destroy ends the tabs before any delayed work
        // has run.
        Robolectric.buildActivity(TabActivity.class).setup().pause().stop().destroy();
        // The test passes if no delayed callback throws after the destroy.
        run(5000); // when the tabs' delayed profile, phone, update and community list requests were due
    }
}
