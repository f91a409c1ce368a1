package com.selvatro.sample.ui.my.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.my.beans.FunctionDetailBean;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FunctionActivityTest extends ScreenTestBase {

    @Test
    public void applyingForASkillSendsTheFormAndAPhotoThenTheListShowsTheApplication() {
        LoginBean.DataBean me = login();
        FunctionActivity list = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        run(1000);
        RecyclerView grid = list.findViewById(R.id.rv_list);
        assertEquals("Music lessons", text(row(grid, 4), R.id.tv_interes));
        assertFalse(row(grid, 4).findViewById(R.id.tv_state).isShown());

        row(grid, 4).performClick();
        FunctionAddActivity add = follow(list, FunctionAddActivity.class);
        ((EditText) add.findViewById(R.id.et_price)).setText("80");
        ((EditText) add.findViewById(R.id.et_time)).setText("1.5");
        ((EditText) add.findViewById(R.id.et_level)).setText("Grade 8");
        ((EditText) add.findViewById(R.id.et_explain)).setText("Piano for beginners");
        RecyclerView photos = add.findViewById(R.id.rv_photos);
        row(photos, 0).performClick();
        pickImage(add, Color.RED);
        assertEquals(2, photos.getAdapter().getItemCount());
        add.findViewById(R.id.btn_submit).performClick();
        run(1000);

        assertEquals(add.getString(R.string.function_add_toast_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(list.getString(R.string.function_state_succeed), text(row(grid, 4), R.id.tv_state));
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        presenter.requestGetSkillDetailByID("" + me.getUserId(), "5", "", "en");
        FunctionDetailBean.DataBean sent = ((FunctionDetailBean) await("requestGetSkillDetailByID")).getData();
        assertEquals(80, sent.getSkillPrice(), 0.001);
        assertEquals(1.5, sent.getSkillPriceTime(), 0.001);
        assertEquals("Grade 8", sent.getSkillLevel());
        assertEquals(1, sent.getSkillPhontos().size());
    }

    @Test
    public void longPressDeletesAnApplicationAndTheListFollows() {
        login();
        attach(new UserPresenterImpl(view)).requestAddSkill("30", "3", "1", "Native", "Chat", new ArrayList<String>());
        await("requestAddSkill");
        FunctionActivity list = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        run(1000);
        RecyclerView grid = list.findViewById(R.id.rv_list);
        assertTrue(row(grid, 2).findViewById(R.id.tv_state).isShown());
        row(grid, 1).performLongClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        row(grid, 2).performLongClick();
        chooseItem(0);
        assertEquals(list.getString(R.string.toast_del_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(row(grid, 2).findViewById(R.id.tv_state).isShown());
    }
}
