/*
 * Exercises CommunityPresenterImp against the test server with no screen. Each reply is read back
 * through await under the method's name, plus a suffix where one method serves several cases, e.g.
 * "requestAddCommunity1" or "requestExperiences2". The tests cover the list, search, type and
 * experience requests, joining and leaving as seen in both the detail and the member list, and a
 * member filter by shared community. Every join is undone within its test.
 */
package com.selvatro.sample.ui.community.presenter;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.bean.CommunityDetailBean;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.my.beans.ExperiencesBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommunityPresenterTest extends ServerTest {

    @Test
    public void listsSearchTypesAndExperiences() {
        login();
        CommunityPresenterImp presenter = attach(new CommunityPresenterImp(view));
        // Category names are asked for in English, and the seed data holds five categories.
        presenter.requestCommunityType("en");
        assertEquals(5, ((ClassificationBean) await("requestCommunityType")).getData().size());
        for (String index : new String[]{"hot", "recommend", "new"}) {
            // Page 1 of each index list is requested. The index is part of the await key, so the
            // three replies are told apart.
            presenter.requestIndexCommunityForMenu(index, 1);
            CommunityBean.DataBean list = ((CommunityBean) await("requestIndexCommunityForMenu" + index)).getData();
            assertFalse(list.getList().isEmpty());
            assertTrue(list.getTotalPage() >= 1);
        }
        presenter.requestSearchCommunityData("search", "Coffee");
        CommunityBean.DataBean found = ((CommunityBean) await("requestSearchCommunityData")).getData();
        // Exactly two hits, and each name must contain the searched word.
        assertEquals(2, found.getList().size());
        for (CommunityBean.DataBean.Community community : found.getList()) {
            assertTrue(community.getCommunityName().contains("Coffee"));
        }
        // The type goes as the string "4" and the page as an int; every community returned must
        // carry that type.
        presenter.requestCommunityTypeDetail("type", "4", 1);
        CommunityBean.DataBean ofType = ((CommunityBean) await("requestCommunityTypeDetail")).getData();
        assertEquals(2, ofType.getList().size());
        for (CommunityBean.DataBean.Community community : ofType.getList()) {
            assertEquals("4", community.getType());
        }
        // "1" and "2" ask for two kinds of experience, whose replies are told apart by the key's
        // suffix.
        presenter.requestExperiences("1", "en");
        assertEquals("High school", ((ExperiencesBean) await("requestExperiences1")).getData().get(0).getExperienceName());
        presenter.requestExperiences("2", "en");
        assertEquals(11, ((ExperiencesBean) await("requestExperiences2")).getData().get(0).getId());
    }

    @Test
    public void joiningAndLeavingChangeMembersAndCounts() {
        LoginBean.DataBean me = login();
        String myId = "" + me.getUserId();
        LoginPresenterImpl login = attach(new LoginPresenterImpl(view));
        // Gender "2" is set before the join, which is why the join raises the female count by one.
        login.requestUpdateUserInfoSample("Olga", "1990-01-01", "2", "", 35);
        await("requestUpdateUserInfoSample");

        CommunityPresenterImp presenter = attach(new CommunityPresenterImp(view));
        presenter.requestCommunity(myId, 8, 1);
        CommunityDetailBean.DataBean before = ((CommunityDetailBean) await("requestCommunity")).getData();
        // The later checks show that "0" means not a member and "1" means a member.
        assertEquals("0", before.getUserStatus());

        presenter.requestAddCommunity(myId, 8, "1");
        // "0000" is the code the join's reply carries on success.
        assertEquals("0000", ((CommunityBean) await("requestAddCommunity1")).getCode());
        presenter.requestCommunity(myId, 8, 1);
        CommunityDetailBean.DataBean joined = ((CommunityDetailBean) await("requestCommunity")).getData();
        assertEquals("1", joined.getUserStatus());
        assertEquals(before.getFemaleCount() + 1, joined.getFemaleCount());
        // Ids are wrapped in commas so that ",100," cannot match inside ",1001,".
        assertTrue(membersOf8(presenter, myId).contains("," + myId + ","));

        presenter.requestAddCommunity(myId, 8, "0");
        assertEquals("0000", ((CommunityBean) await("requestAddCommunity0")).getCode());
        presenter.requestCommunity(myId, 8, 1);
        // Leaving brings the female count back to the value read before the join.
        assertEquals(before.getFemaleCount(), ((CommunityDetailBean) await("requestCommunity")).getData().getFemaleCount());
        assertFalse(membersOf8(presenter, myId).contains("," + myId + ","));
    }

    @Test
    public void anInterestFilterKeepsTheMembersWhoAreAlsoInThoseCommunities() {
        String myId = "" + login().getUserId();
        // Of Backpackers (10), Leo (10004) is also in Badminton Friends (2), Ben (10012) is not.
        String ids = members(attach(new CommunityPresenterImp(view)), myId, "2", "10");
        assertTrue(ids.contains(",10004,"));
        assertFalse(ids.contains(",10012,"));
    }

    private String membersOf8(CommunityPresenterImp presenter, String myId) {
        return members(presenter, myId, null, "8");
    }

    /** The ids of the first page of members of the community, each between commas. */
    private String members(CommunityPresenterImp presenter, String myId, String interestStr, String communityId) {
        // Every other filter is empty or null and page "1" is asked for, so only the interest and
        // community arguments narrow the list.
        presenter.requestHomeUsersByFilterNew(myId, "", "", null, null, null, null, null, null, null, null, null,
                null, interestStr, communityId, "1");
        StringBuilder ids = new StringBuilder(",");
        for (HomeUsersBean.DataBean.ListBean user : ((HomeUsersBean) await("requestHomeUsersByFilterNew")).getData().getList()) {
            ids.append(user.getUserId()).append(',');
        }
        return ids.toString();
    }
}
