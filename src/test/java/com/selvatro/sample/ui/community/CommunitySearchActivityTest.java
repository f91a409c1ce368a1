/*
 * Takes the community search screen through its history rules. A search that fails on the network
 * stores nothing, a search that finds nothing still stores its word and shows the history, and a
 * search with results stores its word once. An empty search lists all twelve communities, and
 * clear empties the field and returns to the history, which is also persisted under
 * SEARCH_CONDITIONS. A history row re-runs its word, and delete empties both the list and the
 * stored copy.
 */
package com.selvatro.sample.ui.community;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvatro.sample.R;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.ui.CommunitySearchActivity;
import com.selvatro.sample.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommunitySearchActivityTest extends CommunityScreens {

    @Test
    public void wordsSearchAndSuccessfulOnesJoinTheHistoryOnceAndClearAndDeleteWork() {
        login();
        TabActivity tabs = communityTab();
        tap(tabs, R.id.search_img);
        CommunitySearchActivity search = openNextStartedScreen(CommunitySearchActivity.class);
        tap(search, R.id.delete_history_iv); // nothing stored yet

        server.failNext("community/getIndexCommunity", null);
        send(search, "zzz"); // a failed search keeps no word
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());

        send(search, "zzz"); // no community: the history shows again, with the word
        // The results list has no attached rows, while the history list is shown holding the word
        // just searched.
        assertEquals(Collections.emptyList(), rows(search, R.id.result_recycler));
        assertTrue(search.findViewById(R.id.search_recycler).isShown());
        assertEquals(Collections.singletonList("zzz"), rows(search, R.id.search_recycler));

        send(search, "Coffee");
        List<String> found = rows(search, R.id.result_recycler);
        assertEquals(2, found.size());
        assertTrue(found.get(0).startsWith("Coffee Tasting|"));
        assertTrue(found.get(1).startsWith("Code and Coffee|"));
        // While results show, the history's delete row is hidden.
        assertFalse(search.findViewById(R.id.delete_history_ll).isShown());
        tapRow(search, R.id.result_recycler, 0, R.id.community_layout);
        // Tapping the first result starts the detail with community id 7, so each result row
        // carries its community's id.
        assertEquals(7, nextStartedIntent().getIntExtra("communityId", 0));

        send(search, "Coffee");
        send(search, "");
        // An empty word lists every community, twelve in the adapter. The later history checks
        // show the empty word is never stored.
        assertEquals(12, ((RecyclerView) search.findViewById(R.id.result_recycler)).getAdapter().getItemCount());
        tap(search, R.id.clear_iv);
        assertEquals("", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertFalse(search.findViewById(R.id.result_recycler).isShown());
        // "Coffee" was sent three times yet appears once, and the history keeps the order of first
        // storing.
        assertEquals(Arrays.asList("zzz", "Coffee"), rows(search, R.id.search_recycler));
        assertEquals(Arrays.asList("zzz", "Coffee"), SPUtils.getList(search, "SEARCH_CONDITIONS"));

        // Tapping the second history row puts its word back into the field and searches it again.
        tapRow(search, R.id.search_recycler, 1, R.id.search_history_tv);
        run(1000);
        assertEquals("Coffee", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(2, rows(search, R.id.result_recycler).size());

        tap(search, R.id.clear_iv);
        // Clear comes first so the history view, not the results, is showing when delete is
        // tapped.
        tap(search, R.id.delete_history_iv);
        assertEquals(Collections.emptyList(), rows(search, R.id.search_recycler));
        assertEquals(Collections.emptyList(), SPUtils.getList(search, "SEARCH_CONDITIONS"));
    }

    /** Types word and presses the keyboard's send key. */
    private static void send(CommunitySearchActivity search, String word) {
        EditText field = search.findViewById(R.id.search_edit);
        field.setText(word);
        // onEditorAction is called as the keyboard would call it with the send action, then one
        // second lets the reply arrive.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        run(1000);
    }
}
