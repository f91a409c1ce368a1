/*
 * Exercises UserDetailActivity as the home grid opens it, with extras for the user id, "Home" as
 * the source and position 0. The tests check which parts show or hide, from the seed users Ken and
 * Mia and from empty new accounts. They also check collect, like and chat against the server and
 * the VIP and friendship rules, what happens when the profile load fails, and the screens opened
 * from the banner, skill, community and see-more. Each profile is built through start, so it is
 * torn down after the test.
 */
package com.selvatro.sample.ui.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.chats.ChatActivity;
import com.selvatro.sample.ui.common.ui.PhotoActivity;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.discover.ui.LikeActivity;
import com.selvatro.sample.ui.home.Screens;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.bean.UserInfoBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.login.beans.FavoriteBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.my.ui.VIPDialogActivity;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDetailActivityTest extends Screens {

    /** The profile as a grid row opens it. */
    private UserDetailActivity profile(Object userId) {
        // The extras match what a grid row sends, so the screen takes the same path as from the
        // home tab.
        return start(UserDetailActivity.class, new Intent(view, UserDetailActivity.class)
                .putExtra("extUserID", "" + userId).putExtra("extFrom", "Home").putExtra("position", 0));
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int icon(Activity a, int id, int side) {
        // The side follows getCompoundDrawables order: 0 is left and 1 is top.
        return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[side]).getCreatedFromResId();
    }

    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void profileShowsItsPartsAndHidesTheEmptyOnes() {
        LoginBean.DataBean me = login();
        // The caller is saved at the same coordinates placeDevice uses, and Ken is shown at 2km
        // from there.
        attach(new HomePresenterImpl(view)).requestSaveUserLocateInfo("", "", "", "31.2304", "121.4737", "", "" + me.getUserId(), "0", "0");
        await("requestSaveUserLocateInfo");
        UserDetailActivity ken = profile(10002);
        assertEquals("Ken", text(ken, R.id.tv_nickname));
        assertEquals(View.GONE, shown(ken, R.id.iv_vip));
        assertEquals(R.mipmap.ic_sex_b_s, icon(ken, R.id.tv_age, 0));
        assertTrue(text(ken, R.id.tv_age).matches("\\d\\d"));
        assertEquals("2km", text(ken, R.id.tv_distance));
        assertEquals("Weekend hiker and amateur cook.", text(ken, R.id.tv_remark));
        assertEquals("His skills", text(ken, R.id.tv_function_name));
        assertEquals(1, count(ken, R.id.rv_list_function));
        assertTrue(infoRows(ken).containsAll(Arrays.asList("Star sign: Gemini", "Job: Finance", "Education: Associate degree", "Likes: Cooking,Travel",
                "Smoking and drinking: Sometimes", "Looking for: Women", "My interests: Running Club、Coffee Tasting、Code and Coffee")));
        // Ken has three communities, all shown, so see_more stays hidden.
        assertEquals(3, count(ken, R.id.rv_list_interest));
        assertEquals(View.GONE, shown(ken, R.id.see_more));

        UserDetailActivity mia = profile(10003);
        assertEquals(View.VISIBLE, shown(mia, R.id.iv_vip));
        assertEquals(R.mipmap.ic_sex_g_s, icon(mia, R.id.tv_age, 0));
        assertEquals(View.GONE, shown(mia, R.id.ll_show_function));

        // A new account has no remark, skills, info or interests, so each of those parts is
        // hidden.
        UserDetailActivity blank = profile(login().getUserId());
        for (int part : new int[]{R.id.tv_remark, R.id.ll_show_function, R.id.ll_my_info, R.id.ll_my_interest}) {
            assertEquals(View.GONE, shown(blank, part));
        }

        LoginBean.DataBean noLikes = login(); // no base data at all
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample("Men", "Never", "Quiet", null, null, null, null, null, null, null,
                new ArrayList<FavoriteBean>(), null, null, null);
        // Only smoking and drinking and the looked-for gender produce rows; with an empty
        // favourite list no "Likes" row appears, and the result must equal this two-row list
        // exactly and in order.
        await("requestUpdateUserInfoSample");
        assertEquals(Arrays.asList("Smoking and drinking: Never", "Looking for: Men"), infoRows(profile(noLikes.getUserId())));
    }

    /** The rows of the profile's info list, each as "key: value". */
    private static List<String> infoRows(UserDetailActivity profile) {
        List<String> rows = new ArrayList<>();
        // The info adapter's "mData" list is read by reflection, so the rows are the bound data
        // rather than the rendered text.
        for (UserInfoBean row : ReflectionHelpers.<List<UserInfoBean>>getField(((RecyclerView) profile.findViewById(R.id.rv_list_info)).getAdapter(), "mData")) {
            rows.add(row.getKey() + ": " + row.getValue());
        }
        return rows;
    }

    @Test
    public void dislikeAndChatTappedWhileTheProfileIsMissingDoNotCrash() {
        login();
        // The next user/getUserInfo call fails, so the profile opens with no user data.
        server.failNext("user/getUserInfo", null);
        UserDetailActivity lily = profile(10001);
        tap(lily, R.id.iv_im, 500);
        // With no profile loaded, chat must not start any screen.
        assertNull(nextStartedIntent());
        tap(lily, R.id.iv_error, 1000);
        assertTrue(lily.isFinishing());
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        presenter.requestUserDetailByID("10001", "en", "");
        // The dislike must not have reached the server, since the favourite status stays "0".
        assertEquals("0", ((UserDetailBean) await("requestUserDetailByID")).getData().getFavoriteStatus());
    }

    @Test
    public void collectTogglesOnTheServerAndTheIconAndTextFollow() {
        login();
        UserDetailActivity lily = profile(10001);
        assertEquals("Collect", text(lily, R.id.tv_collect));
        tap(lily, R.id.tv_collect, 500);
        // The label changes after the server answers, within the 500 ms the tap runs the clock.
        assertEquals("Uncollect", text(lily, R.id.tv_collect));
        assertEquals(R.mipmap.ic_collect_pressed, icon(lily, R.id.tv_collect, 1));

        // A new profile screen reads the status from the server, so "Uncollect" proves the toggle
        // was stored there.
        lily = profile(10001);
        assertEquals("Uncollect", text(lily, R.id.tv_collect));
        tap(lily, R.id.tv_collect, 500);
        assertEquals("Collect", text(lily, R.id.tv_collect));
        assertEquals(R.mipmap.ic_collect_normal, icon(lily, R.id.tv_collect, 1));
        assertEquals("Collect", text(profile(10001), R.id.tv_collect));
    }

    @Test
    public void likeAnimatesMatchesOpenLikeActivityAndAnEmptyQuotaOpensTheVipDialog() {
        LoginBean.DataBean him = login();
        LoginBean.DataBean me = login();
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        // use switches the session so that "him" likes "me" first; the like from me then becomes
        // mutual.
        use(him);
        presenter.requestFavoriteByID("" + him.getUserId(), "1", "" + me.getUserId());
        await("requestFavoriteByID1");
        use(me);

        UserDetailActivity profile = profile(him.getUserId());
        profile.findViewById(R.id.iv_succed).performClick();
        // A tap adds one heart view right away, before the server replies.
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.heart_layout)).getChildCount());
        run(500);
        assertEquals("You liked this user", ShadowToast.getTextOfLatestToast());
        // On a match the screen starts LikeActivity with the other user's id.
        assertEquals("" + him.getUserId(), nextStartedIntent(LikeActivity.class).getStringExtra("extOtherUserID"));

        // Four more likes follow the first; by the quota traced in HomePresenterTest, a non-VIP
        // starts with five, so none are left.
        for (int seed = 10004; seed <= 10007; seed++) {
            presenter.requestFavoriteByID("" + me.getUserId(), "1", "" + seed);
            await("requestFavoriteByID1");
        }
        profile = profile(10002);
        tap(profile, R.id.iv_succed, 500);
        // With the quota gone, a like opens the VIP dialog instead, flagged with hasSkills because
        // Ken has a skill.
        assertTrue(nextStartedIntent(VIPDialogActivity.class).getBooleanExtra("hasSkills", false));
    }

    @Test
    public void chatNeedsVipAndThenALikedUser() {
        LoginBean.DataBean passed = login();
        LoginBean.DataBean liked = login();
        // The last login is "liked", a non-VIP, so chat goes to the VIP dialog.
        UserDetailActivity ken = profile(10002);
        tap(ken, R.id.iv_im, 500);
        assertTrue(nextStartedIntent(VIPDialogActivity.class).getBooleanExtra("hasSkills", false));

        // Mia is a VIP: the home tab stores that when it starts.
        LoginBean.DataBean mia = login("13800000003");
        // Starting the tabs as Mia runs the bootstrap, which writes her VIP flag to preferences;
        // chat reads it from there.
        start(TabActivity.class, null);
        run(1000);
        assertEquals(true, SPUtils.get(view, "SP_USER_VIP", false));
        HomePresenterImpl presenter = attach(new HomePresenterImpl(view));
        // Mia likes one new user and passes on the other; only the liked one can be chatted with
        // afterwards.
        presenter.requestFavoriteByID("" + mia.getUserId(), "1", "" + liked.getUserId());
        await("requestFavoriteByID1");
        presenter.requestFavoriteByID("" + mia.getUserId(), "0", "" + passed.getUserId());
        await("requestFavoriteByID0");

        UserDetailActivity friend = profile(liked.getUserId());
        tap(friend, R.id.iv_im, 500);
        // Chat opens ChatActivity with the other user's id as INTENT_DATA.
        assertEquals("" + liked.getUserId(), nextStartedIntent(ChatActivity.class).getStringExtra("INTENT_DATA"));
        UserDetailActivity stranger = profile(passed.getUserId());
        tap(stranger, R.id.iv_im, 500);
        // For the user Mia passed on, chat is refused with this toast and nothing is started.
        assertEquals("You can chat only with friends: like each other first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoSkillCommunityAndSeeMoreOpenTheirScreens() {
        LoginBean.DataBean joiner = login();
        CommunityPresenterImp communities = attach(new CommunityPresenterImp(view));
        // Joining communities 1 to 10 gives this account more interests than the profile shows.
        for (int id = 1; id <= 10; id++) {
            communities.requestAddCommunity("" + joiner.getUserId(), id, "1");
            await("requestAddCommunity1");
        }
        // A fresh login follows, so the profile is viewed by someone other than the joiner.
        login();
        UserDetailActivity ken = profile(10002);
        View page = ken.getWindow().getDecorView();
        ViewPager pager = (ViewPager) ((ViewGroup) ken.findViewById(R.id.banner)).getChildAt(0);
        // The banner's pager is moved one item without animation, and the clock runs so the pages
        // are laid out.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        run(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen; only
            // that page is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent photos = nextStartedIntent(PhotoActivity.class);
        List<String> list = photos.getStringArrayListExtra("extList");
        assertEquals(3, list.size());
        // extIndex points into extList at Ken's photo whose name ends in -1.png.
        assertTrue(list.get(photos.getIntExtra("extIndex", -1)).endsWith("/seed-user-10002-1.png"));

        tapRow(page, R.id.rv_list_function, 0, R.id.ll_root);
        Intent skill = nextStartedIntent(FunctionDetailActivity.class);
        // The skill intent carries the skill id, owner id and skill name as strings, plus the
        // serialized user info.
        assertEquals("1 10002 Photography", skill.getStringExtra("extSkillID") + " " + skill.getStringExtra("extUserID") + " " + skill.getStringExtra("extSkillName"));
        assertNotNull(skill.getSerializableExtra("extUserInfo"));

        tapRow(page, R.id.rv_list_interest, 0, R.id.community_layout);
        assertEquals(1, nextStartedIntent(CommunityDetailActivity.class).getIntExtra("communityId", -1));

        UserDetailActivity many = profile(joiner.getUserId());
        // Of the ten joined communities the profile shows nine, which makes see_more appear.
        assertEquals(9, count(many, R.id.rv_list_interest));
        tap(many, R.id.see_more, 500);
        UserMoreInterestActivity all = start(UserMoreInterestActivity.class, nextStartedIntent(UserMoreInterestActivity.class));
        assertEquals(10, count(all, R.id.recyclerview));
        // Row 9, the tenth, shows a community that the profile itself had left out, and it opens
        // with id 10.
        tapRow(all.getWindow().getDecorView(), R.id.recyclerview, 9, R.id.community_layout);
        assertEquals(10, nextStartedIntent(CommunityDetailActivity.class).getIntExtra("communityId", -1));
    }
}
