/*
 * Lists strings in item_filter_sign rows and marks the row at index by swapping the tv_item
 * background; setIndex moves the mark and redraws every row.
 */
package com.selvatro.sample.ui.login.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;

public class Filter5Adapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    private int index = -1;

    public Filter5Adapter() {
        super(R.layout.item_filter_sign, null);
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String info) {
        helper.setText(R.id.tv_item, info);
        // Both branches set a background because a recycled holder keeps the last one it was
        // given; without the else, reused rows would stay marked.
        if (index == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.tv_item, R.drawable.shape_radius_main_zz_20);
        } else {
            helper.setBackgroundRes(R.id.tv_item, R.drawable.shape_radius_main_gg_20);
        }
    }
}
