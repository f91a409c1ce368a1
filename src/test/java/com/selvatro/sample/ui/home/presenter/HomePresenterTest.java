/*
 * Exercises HomePresenterImpl, and UserPresenterImpl where results are read back, directly against
 * the test server. Each call is made on the presenter attached to view, and its reply is taken
 * with await under a key built from the method name, plus the like flag for favourites. The tests
 * cover how the filter narrows the home list, the non-VIP like quota and mutual matches, the
 * collect toggle, and the lookup endpoints.
 */
package com.selvatro.sample.ui.home.presenter;

import android.graphics.Color;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.discover.beans.LikeBean;
import com.selvatro.sample.ui.home.bean.ChatImBean;
import com.selvatro.sample.ui.home.bean.FilterInteresBean;
import com.selvatro.sample.ui.home.bean.GoalInfoBean;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.ui.home.bean.UpdataAppBean;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.beans.FriendsBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class HomePresenterTest extends ServerTest {

    @Test
    public void homeListHonoursTheFilter() {
        String me = "" + login().getUserId();
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        // The user's own location is saved first, so distances in the list are measured from
        // there.
        presenter.requestSaveUserLocateInfo("Shanghai", "Shanghai", "Huangpu", "31.23", "121.47", "Bund", me, "1", "1");
        assertEquals("0000", ((BaseResponse) await("requestSaveUserLocateInfo")).getCode());

        // The assertions below bear out the values passed here: gender "2", ages 20 to 40, and
        // distances at most 20. The caller never appears in the list.
        presenter.requestHomeUsersByFilterNew(me, "121.47", "31.23", "0", "20", "2", "20", "40", null,
                "", "", "", "", "", "", "1");
        HomeUsersBean.DataBean data = ((HomeUsersBean) await("requestHomeUsersByFilterNew")).getData();
        assertFalse(data.getList().isEmpty());
        for (HomeUsersBean.DataBean.ListBean user : data.getList()) {
            assertEquals("2", user.getGender());
            int age = Integer.parseInt(user.getAge());
            assertTrue(age >= 20 && age <= 40);
            assertTrue(user.getDistance() <= 20);
            assertNotEquals(me, "" + user.getUserId());
        }

        // Mia (10003) is in Badminton Friends (2), Lily (10001) is not.
        presenter.requestHomeUsersByFilterNew(me, "121.47", "31.23", null, null, null, null, null, null,
                null, null, null, null, "2", null, "1");
        // The ids are joined with a comma on both sides, so ",10003," cannot match inside a longer
        // id such as 100031.
        StringBuilder ids = new StringBuilder(",");
        for (HomeUsersBean.DataBean.ListBean user : ((HomeUsersBean) await("requestHomeUsersByFilterNew")).getData().getList()) {
            ids.append(user.getUserId()).append(',');
        }
        assertTrue(ids.toString().contains(",10003,"));
        assertFalse(ids.toString().contains(",10001,"));
    }

    @Test
    public void likesRunOutForNonVipsAndMutualLikesMatch() {
        LoginBean.DataBean a = login();
        // The second login makes b the current session, so this like is sent as b toward a, before
        // anyone has liked b back.
        LoginBean.DataBean b = login();
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        presenter.requestFavoriteByID("" + b.getUserId(), "1", "" + a.getUserId());
        assertEquals("0", ((LikeBean) await("requestFavoriteByID1")).getData().getIsMatch());

        use(a);
        // For a non-VIP, each like reports the likes left: 10001 gives 5, 10002 gives 4, 10003
        // gives 3 and 10004 gives 2, which is 5 - (seed - 10001).
        for (int seed = 10001; seed <= 10004; seed++) {
            presenter.requestFavoriteByID("" + a.getUserId(), "1", "" + seed);
            assertEquals(5 - (seed - 10001), ((LikeBean) await("requestFavoriteByID1")).getData().getCount());
        }
        presenter.requestFavoriteByID("" + a.getUserId(), "1", "" + b.getUserId());
        LikeBean match = (LikeBean) await("requestFavoriteByID1");
        // The like on b leaves 1 and matches, because b already liked a.
        assertEquals(1, match.getData().getCount());
        assertEquals("1", match.getData().getIsMatch());
        presenter.requestFavoriteByID("" + a.getUserId(), "1", "10005");
        // The sixth like still succeeds and leaves 0.
        assertEquals(0, ((LikeBean) await("requestFavoriteByID1")).getData().getCount());

        attach(new UserPresenterImpl(view)).requestFriends("" + a.getUserId(), 1);
        FriendsBean.DataBean friends = ((FriendsBean) await("requestFriends")).getData();
        // Only b became a friend, since the seed users never liked a back.
        assertEquals(1, friends.getList().size());
        assertEquals(b.getUserId(), friends.getList().get(0).getUserId());
    }

    @Test
    public void collectingTogglesAndFillsTheCollectedList() {
        LoginBean.DataBean me = login();
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        UserPresenterImpl user = attach(new UserPresenterImpl(view));
        // The same call runs twice: the first collects 10001 and the second uncollects it, and the
        // detail status and the collected list must follow each time.
        for (String expected : new String[]{"1", "0"}) {
            presenter.requestCollectByID("" + me.getUserId(), "10001", "1");
            assertEquals("0000", ((BaseResponse) await("requestCollectByID")).getCode());
            presenter.requestUserDetailByID("10001", "en", me.getToken());
            assertEquals(expected, ((UserDetailBean) await("requestUserDetailByID")).getData().getCollectStatus());
            user.requestCollects("" + me.getUserId(), 1, 1);
            FriendsBean.DataBean collected = ((FriendsBean) await("requestCollects")).getData();
            assertEquals("1".equals(expected) ? 1 : 0, collected.getList().size());
        }
    }

    @Test
    public void goalsHobbiesChatCheckAndUpdateAnswer() throws Exception {
        LoginBean.DataBean me = login();
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        presenter.requestGetGoalInfos("en");
        GoalInfoBean goals = (GoalInfoBean) await("requestGetGoalInfos");
        assertFalse(goals.getData().isEmpty());
        for (GoalInfoBean.DataBean goal : goals.getData()) {
            // Every goal's remark must be JSON with a "color" that Color.parseColor accepts;
            // parseColor throws on a bad value, which fails the test.
            Color.parseColor(new JSONObject(goal.getRemark()).getString("color"));
        }
        presenter.requestFilterInteres("en");
        assertFalse(((FilterInteresBean) await("requestFilterInteres")).getData().isEmpty());

        presenter.requestIsChatByID("" + me.getUserId(), "10001");
        assertEquals("0", ((ChatImBean) await("requestIsChatByID")).getData().getIsChat());

        presenter.requestNeedUpdataApp();
        // The server must not report a versionCode above 1.
        assertTrue(((UpdataAppBean) await("requestNeedUpdataApp")).getData().getVersionCode() <= 1);
    }
}
