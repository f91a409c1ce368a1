/*
 * Edits the profile screen field by field, uploads and reorders photos, saves, and then reopens
 * the screen to check that every value reads back as edited. The helpers drive the list pickers
 * and the nickname dialog through the shared info field, which has to be assigned before they are
 * called. The second test covers a failed initial load and a photo strip filled to eight. The
 * top-bar image toggles edit mode, and leaving edit mode is what saves.
 */
package com.selvatro.sample.ui.my.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.ui.dialog.FilterInterestMoreDialog;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.FavoriteBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.login.ui.dialog.FilterMoreDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSexDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSignDialog;
import com.selvatro.sample.ui.my.ScreenTestBase;
import com.selvatro.sample.ui.my.adapter.InfoAvatorAdapter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class InfoActivityTest extends ScreenTestBase {
    /**
     * Set by each test before the helpers run, because they tap and read views on this screen.
     */
    private InfoActivity info;

    /** Picks from the row's list once its choices have come. */
    private void choose(int id, Class<? extends Dialog> list, int position) {
        // The choices are loaded after the tap, so the tap, the dialog check and the row click are
        // all retried together until the wanted row exists.
        eventually(() -> {
            tap(info, id);
            assertTrue(dialog(list).isShowing());
            row((RecyclerView) dialog(list).findViewById(R.id.rv_filter), position).performClick();
        });
        run(100);
    }

    /**
     * Opens the nickname dialog, writes the text into its only edit field and presses the button
     * labelled OK.
     */
    private void nickname(String text) {
        tap(info, R.id.item_nickname);
        ViewGroup root = (ViewGroup) dialog(QMUIDialog.class).getWindow().getDecorView();
        ((EditText) find(root, EditText.class)).setText(text);
        tap(find(root, "OK"));
    }

    @Test
    public void profileIsEditedWithPhotosUploadedThenSavedAndReadsBackAsEdited() throws Exception {
        LoginBean.DataBean me = login();
        List<FavoriteBean> hobby = new ArrayList<>();
        hobby.add(new FavoriteBean(20, "Hiking"));
        // Seeds a hobby of id 20 before the screen opens, so the save can be shown to keep it.
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample(null, null, null, null, null, null, null,
                null, null, null, hobby, null, "", null);
        await("requestUpdateUserInfoSample");
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        run(1000);
        // Fragment 4 of the tab screen holds the button that opens the profile editor.
        tabs.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.edit_user_information).performClick();
        info = openNextStartedScreen(InfoActivity.class);
        eventually(() -> assertNotNull(((RecyclerView) info.findViewById(R.id.rv_list_avator)).getAdapter()));
        tap(info, R.id.qmui_topbar_item_right_img);

        // An empty nickname is rejected with the hint toast, and a valid one is entered
        // afterwards.
        nickname("");
        assertEquals(info.getString(R.string.hint_input_nickname), ShadowToast.getTextOfLatestToast());
        nickname("Nora");
        tap(info, R.id.item_birthday);
        AlertDialog date = dialog(AlertDialog.class);
        ViewGroup wheels = (ViewGroup) find(date.getWindow().getDecorView(), NumberPicker.class).getParent();
        // The picker's first three wheels are year, month and day, and the values 1990, 5 and 17
        // read back as "1990-05-17".
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(new int[]{1990, 5, 17}[i]);
        }
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(R.id.tv_info_value_0, FilterMoreDialog.class, 2);
        choose(R.id.tv_info_value_2, FilterSignDialog.class, 2);
        choose(R.id.tv_info_value_8, FilterSignDialog.class, 1);
        // This dialog is confirmed with its defaults, which read back as
        // "ShanghaiShanghaiHuangpu".
        tap(info, R.id.tv_info_value_1);
        find(dialog(Dialog.class).getWindow().getDecorView(), "OK").performClick();
        tap(info, R.id.tv_info_value_9);
        dialog(FilterSexDialog.class).findViewById(R.id.tv_sex_male).performClick();
        tap(info, R.id.tv_info_value_10);
        Dialog interests = dialog(FilterInterestMoreDialog.class);
        ViewGroup tags = interests.findViewById(R.id.tag_list);
        // The shown interests are the chosen tags joined with "、", in tag order.
        String picked = ((TextView) tags.getChildAt(0)).getText() + "、" + ((TextView) tags.getChildAt(2)).getText();
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        interests.findViewById(R.id.btn_submit).performClick();
        type(info, R.id.et_remark, "Hello there");

        RecyclerView strip = info.findViewById(R.id.rv_list_avator);
        InfoAvatorAdapter photos = (InfoAvatorAdapter) strip.getAdapter();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // The last cell is the add cell, so each pick appends a photo; the list becomes red,
            // green, blue, then the add cell.
            row(strip, photos.getItemCount() - 1).performClick();
            pickImage(info, color);
        }
        String red = photos.getItem(0), blue = photos.getItem(2);
        // The first choice on a photo replaces it with a new pick, and the second choice on the
        // next photo deletes it, which leaves yellow, blue and the add cell.
        row(strip, 0).performClick();
        chooseItem(0);
        pickImage(info, Color.YELLOW);
        String yellow = photos.getItem(0);
        row(strip, 1).performClick();
        chooseItem(1);
        assertEquals(Arrays.asList(yellow, blue, "addImage"), Arrays.asList(photos.getItem(0), photos.getItem(1), photos.getItem(2)));
        // What the drag helper hands to the adapter as the second photo is dragged to the front.
        photos.onItemDragMoving(strip.findViewHolderForAdapterPosition(1), strip.findViewHolderForAdapterPosition(0));
        // The large image takes the cyan pick, and it is saved as the head photo that is also
        // stored in preferences.
        tap(info, R.id.iv_big_img);
        pickImage(info, Color.CYAN);
        tap(info, R.id.qmui_topbar_item_right_img);
        eventually(() -> assertTrue(info.isFinishing()));
        assertTrue(ShadowToast.showedToast(info.getString(R.string.toast_info_update_succeed)));
        attach(new UserPresenterImpl(view)).requestUserDetailByID("" + me.getUserId(), "en", me.getToken());
        UserDetailBean.DataBean saved = ((UserDetailBean) await("requestUserDetailByID")).getData();
        // The saved order follows the drag, and the replaced photo got a new address rather than
        // red's.
        assertEquals(Arrays.asList(blue, yellow), saved.getUserDetailPhotoes());
        assertNotEquals(red, yellow);
        // The seeded hobby survives a save that never touched it.
        assertEquals("Hiking", saved.getUserBaseDatas().get(0).getFavoriteContent());
        assertEquals(SPUtils.get(info, "SP_USER_AVATOR", ""), saved.getHeadPhoto());
        // A freshly built screen loads the saved profile, so every row below is read from the
        // server.
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        eventually(() -> assertNotNull(find(info.findViewById(R.id.item_nickname), "Nora")));
        assertNotNull(find(info.findViewById(R.id.item_birthday), "1990-05-17"));
        int[] rows = {R.id.tv_info_value_0, R.id.tv_info_value_1, R.id.tv_info_value_2, R.id.tv_info_value_8,
                R.id.tv_info_value_9, R.id.tv_info_value_10, R.id.et_remark};
        String[] shown = {"Education", "ShanghaiShanghaiHuangpu", "Bachelor", "Sometimes",
                info.getString(R.string.lab_nanshen), picked, "Hello there"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], text(info, rows[i]));
        }
    }

    @Test
    public void aFailedLoadKeepsEditingShutAndAnEighthPhotoStaysThroughAnotherEdit() throws Exception {
        login();
        // The first profile load is made to fail, and the edit tap afterwards must be handled
        // without loaded data.
        server.failNext("user/getUserInfo", null);
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        run(1000);
        tap(info, R.id.qmui_topbar_item_right_img);

        List<String> seven = new ArrayList<>();
        // Seven photos are seeded, so the strip holds them plus the add cell at index 7.
        for (int i = 1; i <= 7; i++) {
            seven.add(server.baseUrl() + "files/seed-user-1000" + i + ".png");
        }
        attach(new LoginPresenterImpl(view)).requestUpdateUserInfoSample(null, null, null, null, null, null, null,
                null, null, seven, null, null, "", null);
        await("requestUpdateUserInfoSample");
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        RecyclerView strip = info.findViewById(R.id.rv_list_avator);
        eventually(() -> assertNotNull(strip.getAdapter()));
        run(1000); // the upload's token comes 200 ms after the screen opens
        tap(info, R.id.qmui_topbar_item_right_img);
        row(strip, 7).performClick();
        pickImage(info, Color.RED);
        // Leaving edit mode without a nickname saves nothing; the user enters and leaves again.
        for (int i = 0; i < 3; i++) {
            tap(info, R.id.qmui_topbar_item_right_img);
        }
        // Eight photos stay after the extra edit cycle and the add cell does not come back, so
        // eight is where the strip stops offering another add.
        assertEquals(8, strip.getAdapter().getItemCount());
    }
}
