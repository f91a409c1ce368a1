/*
 * Offsets each child on the right and bottom only. The last item and views with no adapter
 * position get none, so the list ends without a trailing gap.
 */
package com.selvatro.sample.ui.community.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap between the items of a list: horizontalSpace px to the right of each item and
 * verticalSpace px below it, except after the last one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both values are pixels, not dp; callers convert before passing them.
     */
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the gaps and position 4 gets none. A view being
        // removed reports NO_POSITION and also gets none.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Only the right and bottom edges grow, so the first item has no gap before it.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
