/*
 * Converts dp to pixels and reads the activity's screen size in pixels.
 */
package com.selvatro.sample.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    /**
     * dp转px, rounded to the nearest pixel
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽高 (px) of the activity's display.
     */
    public static ScreenArea getAreaOne(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Width and height come from the activity's default display in its current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new ScreenArea(dm.widthPixels, dm.heightPixels);
    }

    public static class ScreenArea {
        private final int mWidth;
        private final int mHeight;

        public ScreenArea(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getmWidth() {
            return mWidth;
        }

        public int getmHeight() {
            return mHeight;
        }
    }
}
