/*
 * Builds friendships and collections through the presenters against the test server, then checks
 * the two-tab friend screen. The first tab lists mutual favourites and the second lists collected
 * users, with paging and pull-to-refresh. A tapped row opens that user's profile. The second test
 * checks that a late reply still fills the tab that asked for it, and that recycled rows never
 * keep another user's photo.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.my.adapter.FriendListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class FriendListActivityTest extends ScreenTestBase {

    @Test
    public void friendsAndCollectedUsersInTwoTabsWithRefreshPagingAndTheirProfiles() {
        // Each bare login() here yields a different account; the first is named Finn and becomes
        // the friend.
        LoginBean.DataBean friend = login();
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample("Finn", "1991-01-01", "1", "", 33);
        await("requestUpdateUserInfoSample");
        LoginBean.DataBean me = login();
        HomePresenterImpl home = attach(new HomePresenterImpl(view));
        // A favourite in one direction only is not enough; the friend favourites back further
        // down, under the friend's session.
        home.requestFavoriteByID("" + me.getUserId(), "1", "" + friend.getUserId());
        await("requestFavoriteByID1");
        // The loop is inclusive, so 21 users are collected, which is more than one page of the
        // collected list.
        for (long id = 10001; id <= 10021; id++) {
            home.requestCollectByID("" + me.getUserId(), "" + id, "1");
            await("requestCollectByID");
        }
        // The session is switched to the friend for the return favourite and then back, so the
        // screen is opened as the first account.
        use(friend);
        home.requestFavoriteByID("" + friend.getUserId(), "1", "" + me.getUserId());
        await("requestFavoriteByID1");
        use(me);

        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class).putExtra("extFrom", 0)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        RecyclerView friends = pager.getChildAt(0).findViewById(R.id.rv_list);
        RecyclerView collects = pager.getChildAt(1).findViewById(R.id.rv_list);
        // Rows appear only after the server replies, so each check is retried until it holds.
        eventually(() -> assertEquals("Finn", text(row(friends, 0), R.id.tv_nickname)));
        row(friends, 0).performClick();
        // The profile is opened with the friend's id passed as a string extra.
        Intent profile = nextStartedIntent(UserDetailActivity.class);
        assertEquals("" + friend.getUserId(), profile.getStringExtra("extUserID"));

        // A tap three quarters of the way across the switch lands on its second half and moves the
        // pager to the collected tab.
        tapAt(screen.findViewById(R.id.btn_switch), 0.75f);
        assertEquals(1, pager.getCurrentItem());
        eventually(() -> assertEquals("Lily", text(row(collects, 0), R.id.tv_nickname)));
        // Index 20 is the 21st and last collected user, so it is reached only after the next page
        // has loaded.
        eventually(() -> assertEquals("Liv", text(row(collects, 20), R.id.tv_nickname)));

        // After collecting the same user again and refreshing, the first row changes to Ken and
        // the count stays 21, so the list is replaced from page one rather than appended to, and
        // the repeat collect adds no row.
        home.requestCollectByID("" + me.getUserId(), "10001", "1");
        await("requestCollectByID");
        screen.onRefresh();
        eventually(() -> assertEquals("Ken", text(row(collects, 0), R.id.tv_nickname)));
        assertEquals(20 + 1, collects.getAdapter().getItemCount());
    }

    @Test
    public void aReplyFillsTheTabThatAskedAndARowWithoutPhotoShowsNoOtherPhoto() {
        LoginBean.DataBean plain = login();
        LoginBean.DataBean me = login();
        HomePresenterImpl home = attach(new HomePresenterImpl(view));
        // Six users are collected, the photo-less account first.
        for (String id : new String[]{"" + plain.getUserId(), "10001", "10002", "10003", "10004", "10005"}) {
            home.requestCollectByID("" + me.getUserId(), id, "1");
            await("requestCollectByID");
        }
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class).putExtra("extFrom", 0)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The second tab's refresh spinner shows whether its request is still running.
        SwipeRefreshLayout follows = pager.getChildAt(1).findViewById(R.id.swipe_refresh_widget);
        RecyclerView collects = pager.getChildAt(1).findViewById(R.id.rv_list);
        // A swipe to the second tab and straight back, before its list has come.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The reply for the collected tab still fills that tab, even though the pager is back on
        // the first one.
        eventually(() -> assertFalse(follows.isRefreshing()));
        eventually(() -> assertNotNull(((ImageView) row(collects, 1).findViewById(R.id.iv_avator)).getDrawable()));

        // Loaded again, the list binds its rows to views that showed others.
        pager.setCurrentItem(1);
        eventually(() -> assertFalse(follows.isRefreshing()));
        // Row 0 belongs to the account without a photo, and its avatar view must be empty even
        // though a rebind may hand it a view that showed another user.
        assertEquals(plain.getUserId(), ((FriendListAdapter) collects.getAdapter()).getItem(0).getUserId());
        assertNull(((ImageView) row(collects, 0).findViewById(R.id.iv_avator)).getDrawable());
    }
}
