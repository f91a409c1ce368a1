/*
 * Checks the prompt a non-VIP sees on tapping chat on a profile: submitting it closes it and opens
 * the VIP screen, while closing it opens nothing. For one profile the skills line is shown, for
 * the other both skills views are hidden; the two user ids come from the test server's data.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;
import android.view.View;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VIPDialogActivityTest extends ServerTest {

    /** A non-VIP taps chat on a user's profile: the prompt opens. */
    private VIPDialogActivity refusedChatWith(String userId) {
        Intent intent = new Intent(view, UserDetailActivity.class).putExtra("extUserID", userId);
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // Lets the profile's data arrive before the chat icon is tapped.
        run(1000);
        tap(profile.findViewById(R.id.iv_im), 300);
        return openStartedScreen(VIPDialogActivity.class);
    }

    @Test
    public void aRefusedChatPromptsForVipWhichLeadsToTheVipScreenOrCloses() {
        login();
        VIPDialogActivity prompt = refusedChatWith("10002");
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tv_skills).getVisibility());
        tap(prompt.findViewById(R.id.btn_submit), 300);
        assertTrue(prompt.isFinishing());
        assertNotNull(openStartedScreen(VIPActivity.class));

        prompt = refusedChatWith("10001");
        assertEquals(View.GONE, prompt.findViewById(R.id.tv_skills).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.btn_skills).getVisibility());
        tap(prompt.findViewById(R.id.iv_close), 300);
        assertTrue(prompt.isFinishing());
        // findStartedIntent gives null here because closing the prompt started no VIP screen.
        assertNull(findStartedIntent(VIPActivity.class));
    }
}
