/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (not served): told the three chosen
 * positions (first, second and third level) when the user confirms, and the view confirmed with.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
