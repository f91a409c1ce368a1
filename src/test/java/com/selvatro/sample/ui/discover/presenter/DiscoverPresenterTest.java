/*
 * Exercises the discover card feed against the test server through DiscoverPresenterImpl. A
 * filtered request returns page 1 with exactly ten cards. The logged-in user then passes on the
 * first card by sending flag "0" to requestFavoriteByID. The identical request is repeated, and it
 * must still return cards but never the user who was passed on.
 */
package com.selvatro.sample.ui.discover.presenter;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.discover.beans.DiscoverBean;
import com.selvatro.sample.ui.discover.beans.LikeBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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

        // The swiped id stays a boxed Long, so assertNotEquals compares it by equals against each
        // card's id rather than by reference.
        Long swiped = page.getList().get(0).getUserId();
        presenter.requestFavoriteByID(me, "0", "" + swiped);
        // The await key ends with the flag given as the second argument, so this waits for the
        // pass reply and not for a like.
        assertEquals("0000", ((LikeBean) await("requestFavoriteByID0")).getCode());
        presenter.requestDiscoverUsersByFilter(me, "121.47", "31.23", "0", "100", "-1", "18", "50", null, 1,
                "", "", "", "", "", "");
        List<DiscoverBean.DataBean.ListBean> again = ((DiscoverBean) await("requestDiscoverUsersByFilter")).getData().getList();
        assertFalse(again.isEmpty());
        for (DiscoverBean.DataBean.ListBean user : again) {
            assertNotEquals(swiped, user.getUserId());
        }
    }
}
