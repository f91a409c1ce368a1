/*
 * Static helpers: starting an activity with optional extras, reading the stored user id and VIP
 * flag through SPUtils, the device language, the app version code, and showing or hiding the soft
 * keyboard.
 */
package com.selvatro.sample.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class AppUtils {

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as the application or a service, cannot start an
        // activity without FLAG_ACTIVITY_NEW_TASK; Android throws otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The logged-in user's id, as the login stored it.
     */
    public static String getUserID(Context context) {
        return SPUtils.get(context, "SP_USER_ID", "").toString();
    }

    public static boolean isVip(Context context) {
        // The unboxing cast returns false when the key is unset, and needs the value to have been
        // put as a Boolean.
        return (Boolean) SPUtils.get(context, "SP_USER_VIP", false);
    }

    /**
     * The device's language, e.g. "zh" or "en".
     */
    public static String getSystemLanguageStr() {
        return Locale.getDefault().getLanguage();
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 if the package manager cannot find this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void showKeyboard(Activity activity, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Showing uses the currently focused view. Hiding needs a focused view for its window
            // token and does nothing when there is none.
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } else if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
