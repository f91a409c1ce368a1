/*
 * Exercises the skills screen, where each grid row is a skill whose state text shows once the user
 * has applied for it. The first test applies through the add form with four typed fields and one
 * picked image, then reads the stored application back through the presenter. The second test
 * seeds an application through the presenter and deletes it with a long press, and the row's state
 * is hidden again. Grid contents come from the server, so checks on rows are retried until they
 * hold.
 */
package com.selvatro.sample.ui.my.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.my.beans.FunctionDetailBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FunctionActivityTest extends ScreenTestBase {

    @Test
    public void applyingForASkillSendsTheFormAndAPhotoThenTheListShowsTheApplication() throws Exception {
        LoginBean.DataBean me = login();
        FunctionActivity list = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_list);
        eventually(() -> assertEquals("Music lessons", text(row(grid, 4), R.id.tv_interes)));
        // Before applying, the row's state label is hidden.
        assertFalse(row(grid, 4).findViewById(R.id.tv_state).isShown());

        row(grid, 4).performClick();
        FunctionAddActivity add = openNextStartedScreen(FunctionAddActivity.class);
        int[] fields = {R.id.et_price, R.id.et_time, R.id.et_level, R.id.et_explain};
        String[] typed = {"80", "1.5", "Grade 8", "Piano for beginners"};
        for (int i = 0; i < 4; i++) {
            // The four values are typed into price, time, level and explanation, in that order.
            type(add, fields[i], typed[i]);
        }
        RecyclerView photos = add.findViewById(R.id.rv_photos);
        // The photo list may not be bound yet, so the tap on its first cell is retried until it
        // has started a picker for a result.
        eventually(() -> {
            row(photos, 0).performClick();
            assertNotNull(shadowOf(add).peekNextStartedActivityForResult());
        });
        pickImage(add, Color.RED);
        // One pick leaves the photo list holding two items.
        assertEquals(2, photos.getAdapter().getItemCount());
        add.findViewById(R.id.btn_submit).performClick();
        // On success the add screen closes with its toast, and the grid row shows the succeeded
        // state.
        eventually(() -> assertEquals(list.getString(R.string.function_state_succeed), text(row(grid, 4), R.id.tv_state)));
        assertEquals(add.getString(R.string.function_add_toast_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The skill in grid index 4 is read back by id "5", and the typed price "80" comes back as
        // the number 80.0.
        attach(new UserPresenterImpl(view)).requestGetSkillDetailByID("" + me.getUserId(), "5", "", "en");
        FunctionDetailBean.DataBean sent = ((FunctionDetailBean) await("requestGetSkillDetailByID")).getData();
        assertEquals("80.0 1.5 Grade 8 Piano for beginners 1", sent.getSkillPrice() + " " + sent.getSkillPriceTime()
                + " " + sent.getSkillLevel() + " " + sent.getSkillExplian() + " " + sent.getSkillPhontos().size());
    }

    @Test
    public void longPressDeletesAnApplicationAndTheListFollows() {
        login();
        // An application made directly through the presenter, with no photos, shows up as a
        // visible state on grid row 2.
        attach(new UserPresenterImpl(view)).requestAddSkill("30", "3", "1", "Native", "Chat", new ArrayList<String>());
        await("requestAddSkill");
        FunctionActivity list = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_list);
        eventually(() -> assertTrue(row(grid, 2).findViewById(R.id.tv_state).isShown()));
        row(grid, 2).performLongClick();
        // The long press opens a list of choices, and its first entry deletes the application.
        chooseItem(0);
        eventually(() -> assertFalse(row(grid, 2).findViewById(R.id.tv_state).isShown()));
        assertTrue(ShadowToast.showedToast(list.getString(R.string.toast_del_succeed)));
    }
}
