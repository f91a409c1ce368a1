/*
 * Checks that a custom message from the service account opens a web screen only when its openUrl
 * is a web link, with the message description as the title. It also checks that unread messages
 * show a red dot over the chats tab until that chat is opened. Messages are pushed through
 * TIMManager as if they came from the IM, with a short run after each so the tabs can react.
 */
package com.selvatro.sample.ui;

import android.content.Intent;
import android.view.View;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.chats.ChatActivity;
import com.selvatro.sample.ui.common.ui.WebViewActivity;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the IM delivers while the tabs are open, after the home screen has logged in to the IM.
 */
public class TabActivityServiceMessageTest extends ServerTest {
    /**
     * The receiving user's id; it is set before any receive.
     */
    private String me;

    private void receive(String from, TIMMessage msg) {
        TIMManager.getInstance().receiveMessage(me, new TIMUserProfile(from, from), msg);
        run(100);
    }

    private static TIMMessage service(String ext) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("Summer party");
        // The ext is encoded in the platform's default charset.
        elem.setExt(ext.getBytes());
        return new TIMMessage(elem);
    }

    @Test
    public void serviceMessageOpensItsWebLinkOnlyAndUnreadMessagesShowTheRedDot() {
        me = "" + login().getUserId();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        View red = tabs.findViewById(R.id.view_red);
        run(3000);
        while (nextStartedIntent() != null) ;
        assertEquals(View.GONE, red.getVisibility());

        receive("diandianAdminForAct", service("{\"openUrl\":\"https://example.org/party\"}"));
        Intent web = nextStartedIntent(WebViewActivity.class);
        assertEquals("https://example.org/party", web.getStringExtra("extHtmlUrl"));
        assertEquals("Summer party", web.getStringExtra("extTitle"));
        while (nextStartedIntent() != null) ; // the tabs of earlier tests are still subscribed
        for (String ext : new String[]{"{\"openUrl\":\"tel:10086\"}", "{\"openUrl\":\"example.org\"}", "{}", "not json"}) {
            receive("diandianAdminForAct", service(ext));
        }
        // None of the four ext values started a screen.
        assertNull(nextStartedIntent());
        assertEquals(View.VISIBLE, red.getVisibility());
        View chats = tabs.findViewById(R.id.radio_3);
        int[] dot = new int[2], tab = new int[2];
        red.getLocationInWindow(dot);
        chats.getLocationInWindow(tab);
        // The dot's left and right edges both lie inside the chats tab's horizontal span.
        assertTrue(dot[0] > tab[0] && dot[0] + red.getWidth() < tab[0] + chats.getWidth());

        // Opening the chat with the account that sent the unread messages clears the dot.
        ChatActivity.startC2CChat(tabs, "diandianAdminForAct", "", "", "");
        openScreen(ChatActivity.class, nextStartedIntent());
        run(100);
        assertEquals(View.GONE, red.getVisibility());
        // A plain text from another peer makes a message unread again.
        receive("10011", new TIMMessage("Hi"));
        assertEquals(View.VISIBLE, red.getVisibility());
    }
}
