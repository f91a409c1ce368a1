/*
 * Checks the chats tab's conversation list and the chat screen it opens. A helper logs a new user
 * in and opens the tabs so the home screen logs in to the IM. It then pushes one text message per
 * peer through TIMManager and switches to the chats tab. The tests read the list's items and rows
 * and walk the texts shown on the chat screen.
 */
package com.selvatro.sample.ui.chats;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.TabActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SessionFragmentTest extends ServerTest {

    /**
     * Opens the tabs as a new user (the home screen logs in to the IM), delivers a message from each
     * peer in turn (the user's own id among them) and shows the chats tab.
     */
    private TabActivity chatsTabWithMessagesFrom(String... peers) {
        String me = "" + login().getUserId();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Three seconds let the home screen's IM login finish before messages are delivered to the
        // user.
        run(3000);
        for (String peer : peers) {
            peer = peer.equals("me") ? me : peer;
            TIMManager.getInstance().receiveMessage(me, new TIMUserProfile(peer, "nick"), new TIMMessage("Hello from " + peer));
            run(100);
        }
        // 1.5 s lets the chats fragment load its list.
        tap(tabs, R.id.radio_3, 1500);
        return tabs;
    }

    private static ListView sessions(TabActivity tabs) {
        // Fragment 3 is the chats page, and its list is the first child of session_panel.
        ViewGroup panel = tabs.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.session_panel);
        return (ListView) panel.getChildAt(0);
    }

    private static Activity open(ListView list, int row) {
        // The row number is used as the position, the child index and the id, which holds only
        // while the first row shown is position 0.
        list.performItemClick(list.getChildAt(row), row, row);
        Activity chat = openScreen(ChatActivity.class, nextStartedIntent(ChatActivity.class));
        run(100);
        return chat;
    }

    /** The texts shown in view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown leaves out hidden and gone views, so only what a user sees is collected, in
        // depth-first order.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn, so a cut time shows
    public void chatsTabNamesTheConversationsLeavesOutTheUsersOwnAndOpensOne() {
        // There are seven peers, but the user's own id must not get a conversation, so six titles
        // are expected.
        TabActivity tabs = chatsTabWithMessagesFrom("diandianAdmin", "diandianAdminForAct", "3", "4", "10002", "10001", "me");
        ListView list = sessions(tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((SessionInfo) list.getItemAtPosition(i)).getTitle());
        }
        // Newest first: the order is the reverse of delivery, with 10001 (the last before the
        // user's own) on top and diandianAdmin at the bottom.
        assertEquals("[Lily, Ken, Customer service 2, Customer service 1, Event news, System messages]", titles.toString());
        // The time label is the first child of the third child of the first row.
        TextView time = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2)).getChildAt(0);
        // No ellipsized characters on the first line means the time is shown in full.
        assertEquals(0, time.getLayout().getEllipsisCount(0));
        Activity chat = open(list, 1);
        // Row 1 is the conversation with 10002, and that id reaches the chat as INTENT_DATA.
        assertEquals("10002", chat.getIntent().getStringExtra("INTENT_DATA"));
        assertTrue(texts(chat.getWindow().getDecorView()).containsAll(Arrays.asList("Ken", "Hello from 10002")));
    }

    @Test
    public void chatShowsItsMessagesAndSendsTextButTheAdminChatIsReadOnly() {
        TabActivity tabs = chatsTabWithMessagesFrom("diandianAdmin", "10002");
        // Here row 1 is diandianAdmin, which was delivered first and so sits below 10002.
        List<String> shown = texts(open(sessions(tabs), 1).getWindow().getDecorView());
        assertTrue(shown.contains("System messages") && shown.contains("Hello from diandianAdmin"));
        // No "Send" text anywhere means the admin chat has no input.
        assertFalse(shown.contains("Send"));

        Activity ken = open(sessions(tabs), 0);
        ArrayList<View> send = new ArrayList<>();
        ken.getWindow().getDecorView().findViewsWithText(send, "Send", View.FIND_VIEWS_WITH_TEXT);
        // The input is taken as the first child of the Send button's parent.
        EditText input = (EditText) ((ViewGroup) send.get(0).getParent()).getChildAt(0);
        input.setText("Hi Ken");
        tap(send.get(0));
        // The field is cleared once the text is sent.
        assertEquals("", input.getText().toString());
        shown = texts(ken.getWindow().getDecorView());
        // The sent text is shown after the received one.
        assertTrue(shown.indexOf("Hello from 10002") < shown.indexOf("Hi Ken"));
        assertEquals("Hi Ken", TIMManager.getInstance().getConversation("10002").getLastMessage().getText());
    }
}
