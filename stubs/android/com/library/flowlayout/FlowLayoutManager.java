/*
 * Stand-in for the LayoutManager-FlowLayout FlowLayoutManager (not served): a RecyclerView layout
 * manager that places items left to right and wraps them into rows, scrolls vertically, and only
 * keeps the rows in view attached (all of them when the height is unbounded, as in a scroll view).
 */
package com.library.flowlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** Each item's place (margins and decorations included) relative to the content's top left. */
    private final List<Rect> mFrames = new ArrayList<>();
    private int mScroll, mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        mFrames.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int w = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
            removeAndRecycleView(v, recycler);
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            mFrames.add(new Rect(x, y, x + w, y + h));
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        mContentHeight = y + rowHeight;
        mScroll = Math.max(0, Math.min(mScroll, maxScroll()));
        fill(recycler);
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int maxScroll() {
        return Math.max(0, mContentHeight - visibleHeight());
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        boolean all = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        int top = mScroll, bottom = mScroll + visibleHeight();
        for (int i = 0; i < mFrames.size(); i++) {
            Rect f = mFrames.get(i);
            if (!all && (f.bottom <= top || f.top >= bottom)) {
                continue;
            }
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            int left = getPaddingLeft() + f.left, y = getPaddingTop() + f.top - mScroll;
            layoutDecoratedWithMargins(v, left, y, left + f.width(), y + f.height());
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxScroll(), mScroll + dy));
        int consumed = target - mScroll;
        if (consumed != 0) {
            mScroll = target;
            fill(recycler);
        }
        return consumed;
    }
}
