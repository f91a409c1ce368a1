/*
 * Shows short toasts through the application context held by MyAppliaction, so callers need no
 * Context of their own. Every variant ends in showToastNormalStr, so the success and error
 * variants look the same as the normal ones.
 */
package com.selvatro.sample.utils;

import android.widget.Toast;

import com.selvatro.sample.MyAppliaction;

/**
 * Short toasts over the application context.
 */
public class ToastUtils {

    public static void showToastNormalStr(String msg) {
        Toast.makeText(MyAppliaction.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastNormal(int resId) {
        showToastNormalStr(MyAppliaction.getContext().getString(resId));
    }

    public static void showToastSuccessStr(String msg) {
        showToastNormalStr(msg);
    }

    public static void showToastSuccess(int resId) {
        showToastNormal(resId);
    }

    public static void showToastError(int resId) {
        showToastNormal(resId);
    }
}
