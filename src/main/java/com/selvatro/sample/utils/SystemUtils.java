/*
 * Reads device facts for the app: the phone model and OS release come straight from Build, and a
 * device identifier tries the telephony IMEI first and falls back to the settings ANDROID_ID. The
 * methods are static and independent of each other. Only the identifier needs a Context, which it
 * uses for the permission check, the telephony service and the content resolver.
 */
package com.selvatro.sample.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class SystemUtils {

    /**
     * 手机型号, e.g. "Pixel 3"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号, e.g. "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备号: the IMEI through TelephonyManager when READ_PHONE_STATE is granted and the system
     * hands it out (Android 10 and later refuse it to ordinary apps), else Settings.Secure
     * ANDROID_ID, else "". Never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        // Without the permission the telephony call is never made, so the method goes straight to
        // ANDROID_ID.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                // A refusal that throws instead of returning null is handled the same way and
                // falls through to ANDROID_ID.
                id = null;
            }
        }
        // An empty IMEI falls back too, so only a missing ANDROID_ID can make the result empty.
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
