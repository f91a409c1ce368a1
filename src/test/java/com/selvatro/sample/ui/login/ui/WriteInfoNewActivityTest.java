/*
 * Fills the new-user profile form, WriteInfoNewActivity, field by field and checks that each
 * submit is stopped by the first field still missing, in a fixed order: avatar, extra photo,
 * nickname, remark, gender, wanted gender, education, job, smoking, communities. Helpers share the
 * screen field: pickPhoto and row read it, while choose acts on whichever dialog is on top. After
 * the full submit the profile is read back from the server through LoginPresenterImpl, so the test
 * proves what was stored, not just what the form shows. A second test feeds a failed community
 * list and checks that no error reaches RxJava's global handler.
 */
package com.selvatro.sample.ui.login.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.view.imagepicker.ui.ImageGridActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WriteInfoNewActivityTest extends ServerTest {

    /**
     * The screen under test; each test must set it before any helper that reads it runs.
     */
    private WriteInfoNewActivity screen;

    /** Taps a photo slot, picks a small image of this colour in the picker, and waits for the check. */
    private void pickPhoto(int slot, int color) throws Exception {
        tap(screen, slot);
        answerImagePicker(screen, assertScreenStarted(ImageGridActivity.class), color);
    }

    /** Taps the view showing this text in the dialog on top (or the row holding it). */
    private static void choose(String text) {
        // Dialog texts often sit in child views without a listener, so the loop climbs to the
        // nearest ancestor that has one, such as the row around a label; it stops at the top if
        // none does.
        View view = find(latestDialogView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view, 300);
    }

    private String submit() {
        return tapAndGetToast(screen, R.id.btn_submit);
    }

    private String row(int position) {
        // getChildAt counts only the rows currently laid out, so a position works only while the
        // list shows every row.
        return text(((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(position), R.id.tv_value);
    }

    @Test
    public void profileIsCheckedFieldByFieldSubmittedAndReadsBackAsEntered() throws Exception {
        logInOnLoginPage(launchApp(2), newPhone());
        screen = openStartedScreen(WriteInfoNewActivity.class);
        run(1000);

        assertEquals(screen.getString(R.string.toast_upload_avator), submit());
        pickPhoto(R.id.ll_photo_no, Color.RED);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_select_0_y).getVisibility());
        // The avatar slot now shows its picked mark and hides the prompt in its place.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_select_0_rep).getVisibility());
        assertEquals(screen.getString(R.string.toast_select_photo), submit());
        pickPhoto(R.id.rl_select_1, Color.BLUE);
        pickPhoto(R.id.rl_select_2, Color.GREEN);
        // Two extra photos picked and the second removed leave one, which the read-back checks as
        // a photo list of size 1.
        tap(screen, R.id.iv_select_2_x, 1000);
        assertEquals(screen.getString(R.string.hint_input_nickname), submit());
        type(screen, R.id.et_nickname, "Nina");
        assertEquals(screen.getString(R.string.hint_input_remark), submit());
        type(screen, R.id.et_remark, "Hello there");

        assertEquals(screen.getString(R.string.hint_input_sex), submit());
        // Tapping the first row opens the gender dialog; from there each choice chains to the next
        // picker, which is why the chooses follow without taps.
        tap(((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(0), 300);
        choose(screen.getString(R.string.lab_nvwang));
        // Each answer opens the next row's picker by itself.
        assertEquals(screen.getString(R.string.hint_input_sex2), submit());
        choose(screen.getString(R.string.lab_nanshen));
        ((NumberPicker) find(latestDialogView(), NumberPicker.class)).setValue(1990);
        choose("OK");
        assertEquals(screen.getString(R.string.toast_select_edu), submit());
        choose("Bachelor");
        assertEquals(screen.getString(R.string.toast_select_job), submit());
        choose("Finance");
        assertEquals(screen.getString(R.string.toast_input_chouyan), submit());
        choose("Never");
        // The city picker fills its row as it opens, so neither the city check (nor the birthday
        // one, filled from the start) is ever what stops a submit.
        choose("OK");
        assertEquals(screen.getString(R.string.toast_input_community), submit());
        ViewGroup tags = (ViewGroup) find(latestDialogView(), "Film Night").getParent();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Set.add returns false for a repeat, so every tag name must be shown only once.
            assertTrue(names.add(((TextView) tags.getChildAt(i)).getText().toString()));
        }
        choose("Film Night");
        choose("Jazz Lovers");
        choose("OK");
        // The row joins the chosen names with "、" in the order picked.
        assertEquals("Film Night、Jazz Lovers", row(7));

        submit();
        // Submit opens a confirm dialog, and only its OK sends the form.
        choose(screen.getString(R.string.dialog_ok));
        run(1000);
        assertScreenStarted(TabActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(Boolean.TRUE, SPUtils.get(screen, "SP_IS_LOGIN", null));

        LoginPresenterImpl presenter = attach(new LoginPresenterImpl(view));
        presenter.requestUserDetailByID(AppUtils.getUserID(screen), "en", SPUtils.get(screen, "SP_USER_TOKEN", "").toString());
        UserDetailBean.DataBean profile = ((UserDetailBean) await("requestUserDetailByID")).getData();
        assertEquals("Nina", profile.getNickName());
        assertEquals("Hello there", profile.getRemark());
        assertEquals("2", profile.getGender());
        assertEquals(screen.getString(R.string.lab_nanshen), profile.getFriendsGender());
        assertTrue(row(2).startsWith("1990-"));
        assertEquals(row(2), profile.getBirthday());
        assertEquals("Bachelor", profile.getEducation());
        assertEquals("Finance", profile.getUserJob());
        assertEquals("Never", profile.getIsSmokerorDrinker());
        assertEquals(row(6), profile.getCity());
        // The two chosen communities are stored as the list "5,6" rather than as their names.
        assertEquals("5,6", profile.getLikedCommunityType());
        // The avatar was uploaded to the test server, so its URL begins with the server's base.
        assertTrue(profile.getHeadPhoto().startsWith(server.baseUrl()));
        assertEquals(1, profile.getUserDetailPhotoes().size());
    }

    @Test
    public void aFailedCommunityListIsTakenWithoutACrash() {
        login();
        // The next community list request fails, so the screen's load must handle the error
        // itself.
        server.failNext("community/getIndexCommunity", null);
        // An exception thrown in an answer's callback would crash the app on a device; here it is kept.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        screen = Robolectric.buildActivity(WriteInfoNewActivity.class).setup().get();
        run(1000);
        // The handler is reset before asserting, so a failing check does not leave it installed
        // for other tests.
        RxJavaPlugins.setErrorHandler(null);
        assertEquals("[]", crashes.toString());
    }
}
