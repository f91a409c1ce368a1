package com.selvatro.sample.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;

import org.junit.After;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the community screen tests share: the tab they start from, the screens it opens, what a
 * screen shows, and a check that no tap has left ButterKnife's click guard shut for later tests.
 */
abstract class CommunityScreens extends ServerTest {

    /** The app's tabs, on the community tab once its delayed lists have come in. */
    static TabActivity communityTab() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tabs.findViewById(R.id.radio_1).performClick();
        run(2500);
        return tabs;
    }

    /** The screen that from started last, built as the system would start it. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A screen = Robolectric.buildActivity(type, intent).setup().get();
        run(1000);
        return screen;
    }

    /** The visible texts under view, joined by "|". */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    all.append(all.length() > 0 ? "|" : "").append(text);
                }
            }
        }
        return all.toString();
    }

    static String text(Activity screen, int id) {
        return texts(screen.findViewById(id));
    }

    /** The rows a list shows, each as its texts. */
    static List<String> rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    static void tapRow(Activity screen, int list, int row, int id) {
        ((RecyclerView) screen.findViewById(list)).getChildAt(row).findViewById(id).performClick();
        run(100);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        run(100);
    }

    @After
    public void clickGuardIsOpenAgain() throws Exception {
        run(100);
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        boolean open = enabled.getBoolean(null);
        enabled.setBoolean(null, true); // one failing test should not take the run's taps with it
        assertTrue("a tap left ButterKnife's click guard shut", open);
    }
}
