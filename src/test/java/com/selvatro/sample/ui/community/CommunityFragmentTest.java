/*
 * Checks that the community tab fills its category strip and its popular, recommended and newest
 * lists, each with twelve rows led by a known community. It also checks that the categories and
 * the recommended communities are kept on the application object for other screens. Opening the
 * tab a second time must replace that kept list rather than add to it.
 */
package com.selvatro.sample.ui.community;

import android.support.v7.widget.RecyclerView;

import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommunityFragmentTest extends CommunityScreens {

    @Test
    public void tabShowsTheCategoriesAndTheThreeListsAndKeepsTheCategoriesForOtherScreens() {
        login();
        TabActivity tabs = communityTab();
        List<String> types = Arrays.asList("Sports", "Arts", "Food & Drink", "Travel", "Tech");
        assertEquals(types, rows(tabs, R.id.classification_recycler));
        int[] lists = {R.id.popularity_recycler, R.id.recommend_recycler, R.id.newest_recycler};
        String[] first = {"Coffee Tasting", "Running Club", "Code and Coffee"};
        for (int i = 0; i < 3; i++) {
            assertEquals(12, ((RecyclerView) tabs.findViewById(lists[i])).getAdapter().getItemCount());
            String row = rows(tabs, lists[i]).get(0);
            // A row's visible texts are the name, then the member count, e.g. "Running Club|N
            // members". The row is passed as the message, so a failure shows it.
            assertTrue(row, row.matches(first[i] + "\\|\\d+ members"));
        }

        List<String> kept = new ArrayList<>();
        for (ClassificationBean.DataBean type : MyAppliaction.getInstance().getClassificationListFormServer()) {
            kept.add(type.getTypeName());
        }
        assertEquals(types, kept);
        // The first recommended community is also the first entry of the kept interest list, with
        // its id held as a string.
        InterestSelectMoreBean recommended = MyAppliaction.getInstance().getClassificationList().get(0);
        assertEquals("Running Club", recommended.getInterestString());
        assertEquals("1", recommended.getInterestId());
        communityTab(); // as the fresh tabs after a login load it again
        // Twelve rather than twenty-four shows that the second load replaced the kept list instead
        // of appending to it.
        assertEquals(12, MyAppliaction.getInstance().getClassificationList().size());
    }
}
