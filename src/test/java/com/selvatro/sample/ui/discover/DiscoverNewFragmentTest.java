/*
 * Drives the discover tab's card stack in Robolectric with synthetic touch drags and taps. It
 * checks paging, likes and dislikes, the daily like quota and its lifting by a paid VIP order, the
 * filter, and the match screen. The helpers open the tabs and find the card container, read or tap
 * the top card, and swipe it; likedBy prepares a user whom a seed user already liked, so liking
 * back makes a match. cards is replaced on each openDiscover, so every read follows the newest
 * tabs.
 */
package com.selvatro.sample.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.chats.ChatActivity;
import com.selvatro.sample.ui.community.ui.CommunityFliterActivity;
import com.selvatro.sample.ui.discover.presenter.DiscoverPresenterImpl;
import com.selvatro.sample.ui.discover.ui.LikeActivity;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.ui.my.ui.VIPDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The discover tab as a fresh user sees it: without a location every seed user is at distance 0,
 * so the stack comes nearest first by id (Lily, Ken, Mia, Leo, Ava, Max, Zoe, Sam, Ivy, Tom, ...).
 */
public class DiscoverNewFragmentTest extends ServerTest {
    /**
     * The stack's container; its last child is the top card.
     */
    private ViewGroup cards;

    /** Opens the tabs as the logged-in user and lets the home screen save the location. */
    private void openDiscover() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The fragment at index 2 is taken as the discover tab; its view already exists because
        // setup has run.
        cards = tabs.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.cards);
        // Four seconds cover the home screen saving the location and the first page of cards
        // arriving.
        run(4000);
        while (nextStartedIntent() != null) ;
    }

    /** The nickname on the top card, or null when the stack is empty. */
    private String top() {
        int n = cards.getChildCount();
        // Later children draw above earlier ones, so the last child is the card a swipe moves.
        return n == 0 ? null : text(cards.getChildAt(n - 1), R.id.tv_nickname);
    }

    private void tapOnTop(int id) {
        // 1500 of looper time lets the tap's request finish and any screen it starts be recorded.
        tap(cards.getChildAt(cards.getChildCount() - 1).findViewById(id), 1500);
    }

    /** Drags the top card by (dx, dy) with the finger and lets go. */
    private void swipe(float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the container's centre so it lands on the top card.
        float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f;
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five even moves 20 apart, e.g. dx -600 steps -120, -240 … -600, give a drag the stack
        // can follow, and the up comes at 120.
        for (int i = 1; i <= 5; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second lets the card leave and the like or dislike request finish.
        run(1000);
    }

    /** A fresh user whom the seed user with this phone has already liked. */
    private LoginBean.DataBean likedBy(String seedPhone) {
        LoginBean.DataBean me = login();
        // Logging in as the seed user switches the session, and use(me) afterwards switches it
        // back to the fresh user.
        LoginBean.DataBean seed = login(seedPhone);
        // The seed user's like of the fresh user is recorded before the fresh user sees the stack.
        attach(new DiscoverPresenterImpl(view)).requestFavoriteByID("" + seed.getUserId(), "1", "" + me.getUserId());
        await("requestFavoriteByID1");
        use(me);
        return me;
    }

    @Test
    public void savedLocationLoadsTenCardsAndFewerThanFiveLeftLoadsTheNextPage() {
        login();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        cards = tabs.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.cards);
        // No looper time has run yet, so no card has loaded.
        assertNull(top());
        run(4000);
        List<String> seen = new ArrayList<>();
        // Twelve swipes run past the ten-card first page. A new eleventh card shows the next page
        // was fetched once fewer than five were left.
        for (int i = 0; i < 12; i++) {
            seen.add(top());
            swipe(-600, 0);
        }
        assertEquals("Lily", seen.get(0));
        assertEquals("Tom", seen.get(9));
        assertTrue(seen.get(10) != null && !seen.subList(0, 10).contains(seen.get(10)));
    }

    @Test
    public void leftAndDownDislikeRightAndUpLikeAndTheSixthLikeIsRefusedUntilVip() {
        LoginBean.DataBean me = login();
        openDiscover();
        // Left dislikes Lily and down dislikes Ken, and neither counts toward the like quota.
        swipe(-600, 0);
        swipe(0, 900);
        for (String like : new String[]{"Mia", "Leo", "Ava", "Max", "Zoe"}) {
            assertEquals(like, top());
            swipe(600, 0);
        }
        // Five likes start no screen and show no toast.
        assertNull(nextStartedIntent());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The sixth like, made upward on Sam, is refused. The quota toast shows, the VIP dialog is
        // started, and Sam stays on top.
        swipe(0, -900);
        assertEquals("Sam", top());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_discover_count), ShadowToast.getTextOfLatestToast());
        nextStartedIntent(VIPDialogActivity.class);
        swipe(-600, 0);
        assertEquals("Ivy", top());

        String order = "vip-" + me.getUserId();
        // The order is created on the server and marked paid. Reopening then lifts the quota: the
        // stack resumes at Ivy, and two more likes, on Ivy and Tom, pass, leaving Eva with no VIP
        // screen.
        attach(new UserPresenterImpl(view)).requestCreateVipOrder("10", "1", "11", "25", "" + me.getUserId(), order);
        await("requestCreateVipOrder");
        server.markPaid(order);
        openDiscover();
        swipe(600, 0);
        swipe(0, -900);
        assertEquals("Eva", top());
        assertNull(nextStartedIntent());
    }

    @Test
    public void heartLikesOnceAndTheProfileLikeAndDislikeComeBackToTheStack() {
        // This seed user is Lily, as the match intent below shows, so the heart on her card makes
        // a match.
        likedBy("13800000001");
        openDiscover();
        tapOnTop(R.id.iv_like);
        assertEquals("Ken", top());
        // The one started screen names Lily, and nothing else starts.
        assertEquals("Lily", nextStartedIntent().getStringExtra("extOtherNickname"));
        assertNull(nextStartedIntent());

        for (String shown : new String[]{"Ken", "Mia"}) {
            tapOnTop(R.id.iv_avator);
            Activity detail = openScreen(UserDetailActivity.class, nextStartedIntent(UserDetailActivity.class));
            run(1500);
            // Ken is accepted and Mia rejected from the profile. Either button finishes the
            // profile and takes that card off the stack.
            tap(detail.findViewById(shown.equals("Ken") ? R.id.iv_succed : R.id.iv_error), 1500);
            assertTrue(detail.isFinishing());
            assertFalse(shown.equals(top()));
        }
        assertEquals("Leo", top());
    }

    @Test
    public void aHeartLikePastTheQuotaLeavesTheCardInPlaceAndOffersVip() {
        LoginBean.DataBean me = login();
        DiscoverPresenterImpl presenter = attach(new DiscoverPresenterImpl(view));
        for (int seed = 10020; seed <= 10024; seed++) { // the day's five likes, on users far down the stack
            presenter.requestFavoriteByID2("" + me.getUserId(), "1", "" + seed);
            await("requestFavoriteByID21");
        }
        openDiscover();
        swipe(-600, 0);
        // The heart on Ken is refused past the quota: Ken stays on top and the VIP dialog is
        // started.
        tapOnTop(R.id.iv_like);
        assertEquals("Ken", top());
        nextStartedIntent(VIPDialogActivity.class);
        swipe(-600, 0);
        assertEquals("Mia", top());
    }

    @Test
    public void filterAppliesAndIsReadBackOnTheNextStart() {
        login();
        openDiscover();
        ((View) cards.getParent()).findViewById(R.id.tv_more).performClick();
        Activity screen = openScreen(CommunityFliterActivity.class, nextStartedIntent(CommunityFliterActivity.class));
        run(500);
        tap(screen, R.id.tv_sex_girl);
        tap(screen, R.id.begin_fliter, 1500);
        // With the women-only filter the stack restarts at Lily, and the swipe skips Ken to Mia.
        assertEquals("Lily", top());
        swipe(-600, 0);
        assertEquals("Mia", top());

        openDiscover();
        // Fresh tabs read the saved filter and resume at Mia, Lily having been disliked.
        assertEquals("Mia", top());
        swipe(-600, 0);
        // Zoe follows Mia, so the saved filter leaves out the three cards between them.
        assertEquals("Zoe", top());
        ((View) cards.getParent()).findViewById(R.id.tv_more).performClick(); // opens with the filter in force
        tap(openScreen(CommunityFliterActivity.class, nextStartedIntent(CommunityFliterActivity.class)), R.id.begin_fliter, 1500);
        // Applying the unchanged filter again keeps Zoe on top.
        assertEquals("Zoe", top());
    }

    @Test
    public void mutualLikeOpensTheMatchScreenWhoseChatOpensTheChat() {
        likedBy("13800000002");
        openDiscover();
        swipe(-600, 0);
        // Disliking Lily starts nothing.
        assertNull(nextStartedIntent());
        swipe(600, 0);
        // Ken liked first, so liking him back opens the match screen.
        Activity like = openScreen(LikeActivity.class, nextStartedIntent(LikeActivity.class));
        assertEquals("You and Ken like each other", text(like, R.id.tv_remark));
        like.findViewById(R.id.btn_submit).performClick();
        Intent chat = nextStartedIntent(ChatActivity.class);
        // The chat is addressed by Ken's user id as a string, together with his nickname.
        assertEquals("10002", chat.getStringExtra("INTENT_DATA"));
        assertEquals("Ken", chat.getStringExtra("INTENT_NICKNAME"));
        run(100);
        tap(like, R.id.btn_goon);
        // Keep going only closes the match screen, starting nothing new.
        assertTrue(like.isFinishing());
    }
}
