/*
 * Checks the community detail screen against the server. It is reached from the community tab
 * through a category and a community, and it shows the header, pages its members with a retry row
 * after a failed page and an end row, and opens a member's profile from their row. Joining and
 * leaving go to the server and move the count, the button and the member list together, while an
 * expired token or a failed request changes nothing. status asks the server whether the current
 * user is in Backpackers.
 */
package com.selvatro.sample.ui.community;

import android.content.Intent;
import android.widget.ImageView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.bean.CommunityDetailBean;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.community.ui.CommunityTypeDetailActivity;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.ui.SplashActivity;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CommunityDetailActivityTest extends CommunityScreens {

    @Test
    public void aCommunityFromAListShowsItselfAndItsMembersPageByPageAndAMemberOpensTheirProfile() {
        // Twelve new members take "Badminton Friends" (2) past one page of 20; the last is the viewer.
        List<LoginBean.DataBean> crowd = new ArrayList<>();
        // The presenter reports to the test's view, so await reads its answers.
        CommunityPresenterImp presenter = attach(new CommunityPresenterImp(view));
        try {
            while (crowd.size() < 12) {
                crowd.add(login());
                // Each new member joins community 2 with the flag "1"; login() has already made
                // them the current user.
                presenter.requestAddCommunity("" + crowd.get(crowd.size() - 1).getUserId(), 2, "1");
                // The result key is the request name with the flag appended.
                await("requestAddCommunity1");
            }
            // The last user logged in is the viewer, which is why the button reads "Joined" below.
            TabActivity tabs = communityTab();
            tapRow(tabs, R.id.classification_recycler, 0, R.id.classification_layout);
            CommunityTypeDetailActivity sports = openNextStartedScreen(CommunityTypeDetailActivity.class);
            tapRow(sports, R.id.community_recycler, 1, R.id.community_layout);
            // Armed before the detail opens, so its member loading fails and the list ends in the
            // retry row.
            server.failNext("user/getHomePageUsers", 2);
            CommunityDetailActivity detail = openNextStartedScreen(CommunityDetailActivity.class);
            List<String> failed = rows(detail, R.id.community_recycler);
            assertEquals("Load failed, tap to retry", failed.get(failed.size() - 1));
            // Position members(detail).size() is the row just after the members, which is the
            // retry row.
            tapRow(detail, R.id.community_recycler, members(detail).size(), 0); // the retry asks for page 2 again
            run(1000);

            assertEquals("Badminton Friends", visibleTexts(detail, R.id.community_name_tv));
            assertEquals("Sports", visibleTexts(detail, R.id.tag_tv));
            assertNotNull(((ImageView) detail.findViewById(R.id.iv_avator)).getDrawable());
            assertTrue(visibleTexts(detail, R.id.number_of_members_tv).matches("\\d+ members"));
            assertTrue(visibleTexts(detail, R.id.number_of_female_tv).matches("\\d+ men"));
            assertEquals("Joined", visibleTexts(detail, R.id.join_community_btn));
            List<HomeUsersBean.DataBean.ListBean> members = members(detail);
            // More than 20 members means the second page came in after the retry.
            assertTrue(members.size() > 20);
            List<String> rows = rows(detail, R.id.community_recycler);
            assertEquals("No more data", rows.get(rows.size() - 1));

            // Row 1 is members.get(1), since the rows start with the members and have no header.
            tapRow(detail, R.id.community_recycler, 1, R.id.ll_root);
            Intent profile = nextStartedIntent(UserDetailActivity.class);
            assertEquals("" + members.get(1).getUserId(), profile.getStringExtra("extUserID"));
        } finally {
            // In the finally block, a failed check still removes the twelve members, so later
            // tests find the community as it was; each member leaves as itself through use.
            for (LoginBean.DataBean member : crowd) {
                use(member);
                presenter.requestAddCommunity("" + member.getUserId(), 2, "0");
                await("requestAddCommunity0");
            }
        }
    }

    @Test
    public void joiningAndLeavingReachTheServerAndTheCountButtonAndMembersFollow() {
        LoginBean.DataBean me = login();
        CommunityDetailActivity detail = backpackers();
        // Parsed from the "N members" text, so "7 members" gives 7.
        int count = Integer.parseInt(visibleTexts(detail, R.id.number_of_members_tv).replace(" members", ""));
        assertEquals("Join", visibleTexts(detail, R.id.join_community_btn));
        int rows = members(detail).size();

        tap(detail, R.id.join_community_btn);
        run(1000);
        assertEquals((count + 1) + " members", visibleTexts(detail, R.id.number_of_members_tv));
        assertEquals("Joined", visibleTexts(detail, R.id.join_community_btn));
        assertEquals(rows + 1, members(detail).size());
        assertTrue(memberIds(detail).contains(me.getUserId() + ""));
        assertEquals("1", status());
        // A freshly opened Backpackers screen also shows "Joined", so the state comes from the
        // server and not only from the screen that was tapped.
        assertEquals("Joined", text(backpackers(), R.id.join_community_btn));

        // A second tap leaves the community, and the count, the button and the members go back.
        tap(detail, R.id.join_community_btn);
        run(1000);
        assertEquals(count + " members", visibleTexts(detail, R.id.number_of_members_tv));
        assertEquals("Join", visibleTexts(detail, R.id.join_community_btn));
        assertFalse(memberIds(detail).contains(me.getUserId() + ""));
        assertEquals("0", status());
    }

    @Test
    public void aJoinWithAnExpiredLoginChangesNothingAndSendsTheUserToLogIn() {
        login();
        CommunityDetailActivity detail = backpackers();
        String count = visibleTexts(detail, R.id.number_of_members_tv);
        // Replaces the token with one the server rejects.
        SPUtils.put(detail, "SP_USER_TOKEN", "expired");
        tap(detail, R.id.join_community_btn);
        run(1000);
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        // The very next intent must be the splash screen; nextStartedIntent makes that assertion
        // itself.
        nextStartedIntent(SplashActivity.class);
        assertEquals(count, visibleTexts(detail, R.id.number_of_members_tv));
        assertEquals("Join", visibleTexts(detail, R.id.join_community_btn));
    }

    @Test
    public void aFailedHeaderOrJoinShowsTheNetworkErrorAndChangesNothing() {
        login();
        // Makes the community header request fail once.
        server.failNext("community/getCommunity", null);
        CommunityDetailActivity detail = backpackers();
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        server.failNext("community/addCommunity", null);
        // Reset so the toast checked next is the join's and not the header's.
        ShadowToast.reset();
        tap(detail, R.id.join_community_btn, 1000);
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        // The server still has the user outside the community.
        assertEquals("0", status());
    }

    private static List<String> memberIds(CommunityDetailActivity detail) {
        List<String> ids = new ArrayList<>();
        for (HomeUsersBean.DataBean.ListBean member : members(detail)) {
            // Ids are turned into strings so they can be compared with contains against "" + id.
            ids.add("" + member.getUserId());
        }
        return ids;
    }

    /** Whether the server has the user in "Backpackers". */
    private String status() {
        CommunityPresenterImp presenter = attach(new CommunityPresenterImp(view));
        // The tests read "1" after a join and "0" after a leave or a failed join.
        presenter.requestCommunity(AppUtils.getUserID(view), 10, 1);
        return ((CommunityDetailBean) await("requestCommunity")).getData().getUserStatus();
    }
}
