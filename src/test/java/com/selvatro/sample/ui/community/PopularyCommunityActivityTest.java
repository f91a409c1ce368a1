/*
 * Opens each of the three see-more screens from the community tab and checks its title and first
 * community. The last screen, the newest communities, then serves for pull-to-refresh and paging.
 * A member is added to its first community on the server between two reads, so only a real refetch
 * can change the count; the join is undone afterwards. Scrolling to the end must show the footer
 * with no further page.
 */
package com.selvatro.sample.ui.community;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.PopularyCommunityActivity;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PopularyCommunityActivityTest extends CommunityScreens {

    @Test
    public void seeMoreOpensEachFullGridWhichRefreshesOnAPullAndLoadsMoreUpToTheLastPage() {
        LoginBean.DataBean me = login();
        TabActivity tabs = communityTab();
        int[] buttons = {R.id.see_more1, R.id.see_more2, R.id.see_more3};
        String[] titles = {"Popular communities", "Recommended communities", "New communities"};
        String[] first = {"Coffee Tasting", "Running Club", "Code and Coffee"};
        PopularyCommunityActivity screen = null;
        for (int i = 0; i < 3; i++) {
            tap(tabs, buttons[i]);
            screen = openNextStartedScreen(PopularyCommunityActivity.class);
            assertEquals(titles[i], visibleTexts(screen, R.id.topbar));
            // Each screen is left open, and screen ends as the newest list, whose first row is
            // Code and Coffee.
            assertTrue(rows(screen, R.id.recyclerview).get(0).startsWith(first[i] + "|"));
        }

        // "Code and Coffee" (11) gains a member on the server; a pull shows it.
        int before = members(rows(screen, R.id.recyclerview).get(0));
        // The profile is filled in before the join, in the same way the presenter test does before
        // it counts a joined member.
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample("Olga", "1990-01-01", "2", "", 35);
        await("requestUpdateUserInfoSample");
        CommunityPresenterImp presenter = attach(new CommunityPresenterImp(view));
        presenter.requestAddCommunity("" + me.getUserId(), 11, "1");
        await("requestAddCommunity1");
        pullDown(screen.findViewById(R.id.srw_layout));
        run(1500);
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.srw_layout)).isRefreshing());
        assertEquals(before + 1, members(rows(screen, R.id.recyclerview).get(0)));
        // "0" leaves the community again, restoring the server's member count.
        presenter.requestAddCommunity("" + me.getUserId(), 11, "0");
        await("requestAddCommunity0");

        // All 12 fit on page 1 of 1: at the end the grid asks no further.
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // Position 12 is one past the last community, which brings the load-more footer into view.
        grid.scrollToPosition(12);
        run(1000);
        List<String> rows = rows(screen, R.id.recyclerview);
        assertEquals("No more data", rows.get(rows.size() - 1));
        // Twelve communities plus one footer; a second page would push the count past 13.
        assertEquals(13, grid.getAdapter().getItemCount());
    }

    private static int members(String row) {
        // Keeps only the digits between the last "|" and " members". For example, "Code and
        // Coffee|4 members" gives 4, and a row without that tail makes parseInt throw.
        return Integer.parseInt(row.replaceAll(".*\\|(\\d+) members", "$1"));
    }

    /** What the layout does once a pull has gone far enough (its spinner animation never ends here). */
    private static void pullDown(SwipeRefreshLayout layout) {
        try {
            // The private field is read by reflection, so this depends on the support library
            // still naming it mListener.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The layout is set refreshing first, so the later isRefreshing check proves the
            // screen itself turned the spinner off.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of silently skipping the pull.
            throw new AssertionError(e);
        }
    }
}
