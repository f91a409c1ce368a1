/*
 * Helpers shared by the community tests. Some open the community tab or one community's detail
 * inside Robolectric; the others read back what a screen holds. members reads the detail's adapter
 * data, and rows and visibleTexts flatten view subtrees into strings in depth-first child order.
 * Assertions can then compare plain strings instead of views.
 */
package com.selvatro.sample.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the community screen tests share: the tab they start from, the detail of one community,
 * and what a screen shows.
 */
abstract class CommunityScreens extends ServerTest {

    /** The app's tabs, on the community tab once its delayed lists have come in. */
    static TabActivity communityTab() {
        // setup takes the activity through create, start and resume, so the tab buttons exist
        // before the tap.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The 2500 is looper time run after the tap, enough for the tab's delayed lists to arrive.
        tap(tabs, R.id.radio_1, 2500);
        return tabs;
    }

    /** "Backpackers" (10), opened as the lists open it. */
    static CommunityDetailActivity backpackers() {
        // The id travels as an int extra under "communityId", the same key the tests read from the
        // intents that list taps start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("communityId", 10);
        CommunityDetailActivity detail = openScreen(CommunityDetailActivity.class, intent);
        // The members load after the screen starts, and one second of looper time lets them reach
        // the adapter.
        run(1000);
        return detail;
    }

    /** The members the detail's list holds. */
    @SuppressWarnings("unchecked")
    static List<HomeUsersBean.DataBean.ListBean> members(CommunityDetailActivity detail) {
        BaseQuickAdapter<HomeUsersBean.DataBean.ListBean, ?> adapter =
                (BaseQuickAdapter<HomeUsersBean.DataBean.ListBean, ?>) ((RecyclerView) detail.findViewById(R.id.community_recycler)).getAdapter();
        List<HomeUsersBean.DataBean.ListBean> members = new ArrayList<>();
        // BaseQuickAdapter.getItem returns null past the end of its data, so the walk stops there.
        // Header and footer rows are never counted, and no size is needed.
        for (int i = 0; adapter.getItem(i) != null; i++) {
            members.add(adapter.getItem(i));
        }
        return members;
    }

    /** The visible texts under view, joined by "|". */
    static String visibleTexts(View view) {
        // A hidden or gone view yields nothing, and so do its children, so a hidden container
        // blanks a whole row.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the descent, and its own text is taken even when empty. Buttons and edit
        // fields extend TextView, so they count as text too.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = visibleTexts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    // Empty texts are skipped so separators never double. For example, children
                    // "Coffee", "" and "3 members" give "Coffee|3 members".
                    all.append(all.length() > 0 ? "|" : "").append(text);
                }
            }
        }
        return all.toString();
    }

    /** The visible texts under the view id of the screen, joined by "|". */
    static String visibleTexts(Activity screen, int id) {
        return visibleTexts(screen.findViewById(id));
    }

    /** The rows a list shows, each as its visible texts. */
    static List<String> rows(Activity screen, int id) {
        // Only the children attached at this moment are read, in layout order, so rows scrolled
        // out of view are absent.
        RecyclerView list = screen.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }
}
