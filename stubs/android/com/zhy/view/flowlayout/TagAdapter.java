/*
 * Stand-in for hongyang's TagAdapter (not served): makes the view of each item of its list for a
 * TagFlowLayout and says which items start selected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mData;

    public TagAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    int getCount() {
        return mData.size();
    }

    T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the item at this position is shown selected when the tags are built. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
