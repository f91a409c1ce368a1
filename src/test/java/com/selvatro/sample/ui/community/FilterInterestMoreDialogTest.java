/*
 * Follows the interest picker from the filter screen. The user first joins communities 5 and 9,
 * the community tab keeps them, and the picker then offers those communities as tags. A submit
 * with no tag chosen leaves the dialog open and the row unchanged. Choosing both tags closes it
 * and writes their names on the row, joined by "、"; applying the filter stores their ids under a
 * preference key the detail's context reads back.
 */
package com.selvatro.sample.ui.community;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.community.ui.CommunityFliterActivity;
import com.selvatro.sample.ui.community.ui.dialog.FilterInterestMoreDialog;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilterInterestMoreDialogTest extends CommunityScreens {

    @Test
    public void chosenInterestsReachTheFilterAsIdsAndNamesAndAnEmptySubmitDoesNothing() {
        LoginBean.DataBean me = login();
        CommunityPresenterImp presenter = attach(new CommunityPresenterImp(view));
        for (int id : new int[]{5, 9}) {
            // "1" joins, and each join is awaited, so both are on the server before the tab loads
            // the user's communities.
            presenter.requestAddCommunity("" + me.getUserId(), id, "1");
            await("requestAddCommunity1");
        }
        communityTab(); // its "My" tab keeps the user's communities for the picker
        CommunityDetailActivity detail = backpackers();
        tap(detail, R.id.community_filter_tv);
        CommunityFliterActivity filter = openNextStartedScreen(CommunityFliterActivity.class);
        // The tap's run of the looper lays the picker out, as before any real tap: a submit tapped
        // earlier shuts ButterKnife's guard for good.
        tap(((RecyclerView) filter.findViewById(R.id.recycleview)).getChildAt(0));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof FilterInterestMoreDialog);
        assertEquals("Film Night|Weekend Hikers", visibleTexts(picker.findViewById(R.id.tag_list)));

        tap(picker.findViewById(R.id.btn_submit));
        assertTrue(picker.isShowing());
        assertEquals("Interests|›", rows(filter, R.id.recycleview).get(0));

        ViewGroup tags = picker.findViewById(R.id.tag_list);
        tags.getChildAt(1).performClick();
        // The tags are tapped second and then first, yet the row lists them in the picker's order,
        // so tap order does not matter.
        tags.getChildAt(0).performClick();
        tap(picker.findViewById(R.id.btn_submit));
        assertFalse(picker.isShowing());
        assertEquals("Interests|Film Night、Weekend Hikers|›", rows(filter, R.id.recycleview).get(0));

        tap(filter, R.id.begin_fliter);
        // The ids are stored comma-joined under FILTER_HOME_9, read here through the detail as the
        // context.
        assertEquals("5,9", SPUtils.get(detail, "FILTER_HOME_9", ""));
    }
}
