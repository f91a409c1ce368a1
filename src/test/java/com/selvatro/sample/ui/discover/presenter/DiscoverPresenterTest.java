package com.selvatro.sample.ui.discover.presenter;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.discover.beans.DiscoverBean;
import com.selvatro.sample.ui.discover.beans.LikeBean;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DiscoverPresenterTest extends ServerTest {

    @Test
    public void cardsComeTenAPageAndASwipedUserLeavesTheStack() {
        String me = "" + login().getUserId();
        DiscoverPresenterImpl presenter = attach(new DiscoverPresenterImpl(view));
        presenter.requestDiscoverUsersByFilter(me, "121.47", "31.23", "0", "100", "-1", "18", "50", null, 1,
                "", "", "", "", "", "");
        DiscoverBean.DataBean page = ((DiscoverBean) await("requestDiscoverUsersByFilter")).getData();
        assertEquals(10, page.getList().size());
        assertEquals(1, page.getCurrPage());

        Long swiped = page.getList().get(0).getUserId();
        presenter.requestFavoriteByID(me, "0", "" + swiped);
        assertEquals("0000", ((LikeBean) await("requestFavoriteByID0")).getCode());
        presenter.requestDiscoverUsersByFilter(me, "121.47", "31.23", "0", "100", "-1", "18", "50", null, 1,
                "", "", "", "", "", "");
        List<DiscoverBean.DataBean.ListBean> again = ((DiscoverBean) await("requestDiscoverUsersByFilter")).getData().getList();
        assertFalse(again.isEmpty());
        for (DiscoverBean.DataBean.ListBean user : again) {
            assertNotEquals(swiped, user.getUserId());
        }
    }

    @Test
    public void anInterestFilterKeepsTheUsersInThoseCommunities() {
        String me = "" + login().getUserId();
        DiscoverPresenterImpl presenter = attach(new DiscoverPresenterImpl(view));
        // Mia (10003) is in Badminton Friends (2), Lily (10001) is not.
        presenter.requestDiscoverUsersByFilter(me, "121.47", "31.23", "0", "100", "-1", "18", "50", null, 1,
                "", "", "", "", "2", "");
        String ids = ",";
        for (DiscoverBean.DataBean.ListBean user : ((DiscoverBean) await("requestDiscoverUsersByFilter")).getData().getList()) {
            ids += user.getUserId() + ",";
        }
        assertTrue(ids.contains(",10003,"));
        assertFalse(ids.contains(",10001,"));

        presenter.requestHomeUsersByFilterNew(me, "121.47", "31.23", null, null, null, null, null, null, null, null, null,
                null, "2", null, "1");
        ids = ",";
        for (HomeUsersBean.DataBean.ListBean user : ((HomeUsersBean) await("requestHomeUsersByFilterNew")).getData().getList()) {
            ids += user.getUserId() + ",";
        }
        assertTrue(ids.contains(",10003,"));
        assertFalse(ids.contains(",10001,"));
    }
}
