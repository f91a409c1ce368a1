/*
 * Drives the community filter from a community's detail screen end to end: the detail opens the
 * filter, and the filter's list offers only interest, education and job rows. Applying a gender,
 * or a distance range, finishes the filter and makes the detail reload its members. Members are
 * read back only after the looper has run, since the reload reaches the adapter later.
 */
package com.selvatro.sample.ui.community;

import com.jaygoo.widget.RangeSeekBar;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.community.ui.CommunityFliterActivity;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommunityFliterActivityTest extends CommunityScreens {

    @Test
    public void theFilterOpenedFromADetailHidesSmokingAndTheMembersReloadWithIt() {
        login();
        CommunityDetailActivity detail = backpackers();
        int all = members(detail).size();
        server.failNext("community/getCommunityTypes", null); // the filter still opens
        tap(detail, R.id.community_filter_tv);
        CommunityFliterActivity filter = openNextStartedScreen(CommunityFliterActivity.class);
        List<String> rows = rows(filter, R.id.recycleview);
        // List.remove(Object) drops only the first blank row, so the expected list allows exactly
        // one row with no visible text.
        rows.remove("");
        assertEquals(Arrays.asList("Interests|›", "Education|›", "Job|›"), rows);

        tap(filter, R.id.tv_sex_girl);
        tap(filter, R.id.begin_fliter);
        assertTrue(filter.isFinishing());
        // One second of looper time lets the refetched members reach the detail's adapter.
        run(1000);
        List<HomeUsersBean.DataBean.ListBean> women = members(detail);
        assertFalse(women.isEmpty());
        // Strictly fewer shows the list was narrowed rather than only reordered, and every member
        // left carries gender "2".
        assertTrue(women.size() < all);
        for (HomeUsersBean.DataBean.ListBean member : women) {
            assertEquals("2", member.getGender());
        }

        // Without a location every member is 0 km away: a minimum of 5 km leaves none.
        tap(detail, R.id.community_filter_tv);
        filter = openNextStartedScreen(CommunityFliterActivity.class);
        ((RangeSeekBar) filter.findViewById(R.id.seek_distance)).setValue(5, 100);
        tap(filter, R.id.begin_fliter, 1000);
        assertTrue(members(detail).isEmpty());
    }
}
