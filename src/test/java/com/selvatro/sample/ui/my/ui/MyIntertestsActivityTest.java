/*
 * Seeds a profile with communities "2,5" and checks that the interests screen lists those two,
 * with the second titled "Film Night". Tapping that row opens the community detail screen with id
 * 5.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.my.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class MyIntertestsActivityTest extends ScreenTestBase {

    @Test
    public void showsTheCommunitiesOfTheProfileAndOneOpensItsDetail() {
        login();
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample(null, null, "Nora", null, null, null, null,
                null, null, null, null, null, "", "2,5");
        await("requestUpdateUserInfoSample");
        MyIntertestsActivity screen = Robolectric.buildActivity(MyIntertestsActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // The grid fills after the server replies, so the count check is retried until both
        // communities are shown.
        eventually(() -> assertEquals(2, grid.getAdapter().getItemCount()));
        assertEquals("Film Night", text(row(grid, 1), R.id.community_title_tv));
        row(grid, 1).findViewById(R.id.community_layout).performClick();
        Intent detail = nextStartedIntent(CommunityDetailActivity.class);
        // The detail screen receives the second seeded id as an int extra.
        assertEquals(5, detail.getIntExtra("communityId", 0));
    }
}
