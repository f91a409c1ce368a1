/*
 * Stand-in for Jay-Goo's RangeSeekBar listener (not served): told of every value change (from a
 * drag or from setValue) and of the start and end of each drag of a thumb.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
