/*
 * Makes a RecyclerView measure to the full height of its content instead of the height its parent
 * offers. It does this by replacing the height spec before the normal measure runs.
 */
package com.selvatro.sample.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that takes the largest height its items need, so that inside a NestedScrollView
 * every row is laid out and the outer view does all the scrolling.
 */
public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A scrolling parent measures its child UNSPECIFIED; AT_MOST with the largest size the
        // spec can hold lets the list grow to the full height of its content.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The width keeps the parent's spec. Shifting by two keeps the size inside the bits
        // MeasureSpec leaves for size, because its top two bits hold the mode.
        super.onMeasure(widthSpec, expandSpec);
    }
}
