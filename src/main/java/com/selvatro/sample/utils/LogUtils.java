/*
 * All messages are logged under the one tag "sample", at error or debug level.
 */
package com.selvatro.sample.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "sample";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
