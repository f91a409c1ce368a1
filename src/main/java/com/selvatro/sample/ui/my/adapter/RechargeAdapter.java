/*
 * Lists recharge options with name, sale price and a discount badge, and highlights one selected
 * row by swapping its background. setIndex moves the highlight and rebinds every row so the old
 * and new selections both redraw.
 */
package com.selvatro.sample.ui.my.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;

public class RechargeAdapter extends BaseItemDraggableAdapter<VipAndLightBean.DataBean.VipInfosBean, BaseViewHolder> {

    /**
     * Selected adapter position. It starts at 0, so the first row is highlighted before any call
     * to setIndex.
     */
    private int index = 0;

    public RechargeAdapter() {
        super(R.layout.item_recharge, null);
    }

    public void setIndex(int index) {
        this.index = index;

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipAndLightBean.DataBean.VipInfosBean item) {
        helper.setText(R.id.item_recharge_m_coins, item.getVipName());
        helper.setText(R.id.item_recharge_cash, "￥" + item.getVipSalePrice());
        // The badge shows when list price and sale price differ by equals(). INVISIBLE rather than
        // GONE keeps the badge's space in the layout.
        if (!item.getVipPrice().equals(item.getVipSalePrice())) {
            helper.getView(R.id.discount_iv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.discount_iv).setVisibility(View.INVISIBLE);
        }
        if (index == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.item_recharge_layout, R.mipmap.bg_recharge_item_onclick);
        } else {
            helper.setBackgroundRes(R.id.item_recharge_layout, R.mipmap.bg_recharge_item_unclick);
        }
    }
}
