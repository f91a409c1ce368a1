/*
 * Logs the user out locally and shows the login entry screen.
 */
package com.selvatro.sample.utils;

import android.content.Context;
import android.content.Intent;

import com.selvatro.sample.ui.login.ui.SplashActivity;

/**
 * Sends the user back to the login page, e.g. when the server answers "2005" (session expired).
 */
public class LoginUtils {

    /**
     * Clears the stored token, so SplashActivity shows its login page, and opens it over whatever is
     * open. SINGLE_TOP: a SplashActivity already on top re-checks the token instead of stacking a
     * second one when several screens get "2005" at once.
     */
    public static void openLoginActivity(Context context) {
        // Putting null removes the key in SPUtils.
        SPUtils.put(context, "SP_USER_TOKEN", null);
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because the context may be the application or a service rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
