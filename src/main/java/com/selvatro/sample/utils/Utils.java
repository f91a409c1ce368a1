/*
 * Holds a static helper that looks up a child view by id under a given root.
 */
package com.selvatro.sample.utils;

import android.view.View;

public class Utils {

    /**
     * Finds a view by id inside root (null if there is none); the caller casts it.
     */
    public static View findViewById(View root, int id) {
        return root.findViewById(id);
    }
}
