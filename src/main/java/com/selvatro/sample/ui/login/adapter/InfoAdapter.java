package com.selvatro.sample.ui.login.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.beans.InfoKeyValueBean;
import com.selvatro.sample.utils.DensityUtils;

public class InfoAdapter extends BaseItemDraggableAdapter<InfoKeyValueBean, BaseViewHolder> {
    /**
     * When true, the row at adapter position 3 is collapsed on bind. This setter does not refresh
     * the list, so a change shows only on the next bind.
     */
    private boolean needHide = false;

    public boolean isNeedHide() {
        return needHide;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public InfoAdapter() {
        super(R.layout.item_writeinfo_new, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoKeyValueBean info) {
        helper.setText(R.id.tv_item, info.getKey());
        helper.setText(R.id.tv_value, info.getValue());
        // Both GONE and a zero height are set so the collapsed row takes no space in the list. Any
        // other row gets back the visibility and the 52dp height of item_writeinfo_new, since its
        // recycled view may have been collapsed before.
        if (helper.getAdapterPosition() == 3 && needHide) {
            helper.itemView.setVisibility(View.GONE);
            helper.itemView.getLayoutParams().height=0;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
            helper.itemView.getLayoutParams().height = DensityUtils.dp2px(mContext, 52);
        }
    }
}
