/*
 * Opens the fourth category from the community tab and checks the category screen. It shows the
 * title and header image, that type's communities ending in a "No more data" footer once the last
 * page is in, and an avatar tap that opens the community by id. Reopening the category while the
 * community request fails shows the network error toast.
 */
package com.selvatro.sample.ui.community;

import android.widget.ImageView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.ui.CommunityTypeDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CommunityTypeDetailActivityTest extends CommunityScreens {

    @Test
    public void aCategoryShowsItsPictureNameAndCommunitiesUpToItsLastPageAndOpensThem() {
        login();
        TabActivity tabs = communityTab();
        // Position 3 is the fourth category in the tab's order, Travel.
        tapRow(tabs, R.id.classification_recycler, 3, R.id.classification_layout);
        CommunityTypeDetailActivity travel = openNextStartedScreen(CommunityTypeDetailActivity.class);

        assertEquals("Travel", visibleTexts(travel, R.id.community_type_tv));
        assertNotNull(((ImageView) travel.findViewById(R.id.root_iv)).getDrawable());
        List<String> rows = rows(travel, R.id.community_recycler);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).startsWith("Weekend Hikers|"));
        assertTrue(rows.get(1).startsWith("Backpackers|"));
        // The type holds two communities, so page 1 is also the last page, and the third row is
        // the footer.
        assertEquals("No more data", rows.get(2));

        tapRow(travel, R.id.community_recycler, 1, R.id.iv_avator);
        assertEquals(10, nextStartedIntent().getIntExtra("communityId", 0));

        server.failNext("community/getIndexCommunity", null);
        tapRow(tabs, R.id.classification_recycler, 3, R.id.classification_layout);
        // The screen has to start for its request to be made, and that request meets the failure.
        openNextStartedScreen(CommunityTypeDetailActivity.class);
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }
}
