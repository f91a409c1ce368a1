/*
 * Lists VIP plans with duration, total sale price and price per unit of duration, and marks the
 * selected row with a red border, red text and a visible sale tag. setIndex stores the selection
 * and rebinds all rows. convert then styles each row by comparing its adapter position with that
 * index.
 */
package com.selvatro.sample.ui.my.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.utils.NumberUtils;

public class VIPListAdapter extends BaseItemDraggableAdapter<VipAndLightBean.DataBean.VipInfosBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first plan is selected until setIndex is called. A value that matches
     * no position leaves every row unselected.
     */
    private int index = 0;

    public VIPListAdapter() {
        super(R.layout.item_my_vip_list, null);
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(final BaseViewHolder helper, final VipAndLightBean.DataBean.VipInfosBean info) {
        helper.setText(R.id.tv_item_month, info.getVipDuration());
        helper.setText(R.id.tv_item_money_count, "￥" + NumberUtils.tranDecimals2(info.getVipSalePrice().doubleValue()));
        // The unit price is the sale price divided by the duration parsed as an integer; for
        // example, 60 over "3" gives 20. The duration must be a decimal integer string or
        // Integer.valueOf throws. "0" makes the double division yield infinity rather than throw.
        helper.setText(R.id.tv_item_money_single, String.format(mContext.getString(R.string.show_vip_money_single),
                NumberUtils.tranDecimals2(info.getVipSalePrice().doubleValue() / Integer.valueOf(info.getVipDuration()))));
        // Both branches set the same views, so a recycled row never keeps the other state's tag
        // visibility, background or colours.
        if (index == helper.getAdapterPosition()) {
            helper.setGone(R.id.tv_item_sale, false);

            helper.setBackgroundRes(R.id.ll_root, R.drawable.shape_radius_grayf4_5_red_line);
            helper.setTextColor(R.id.tv_item_month, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_unit, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_money_count, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_money_single, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_sale, ContextCompat.getColor(mContext, R.color.fontRed));
        } else {
            helper.setGone(R.id.tv_item_sale, true);

            helper.setBackgroundRes(R.id.ll_root, R.drawable.shape_radius_grayf4_5);
            helper.setTextColor(R.id.tv_item_month, ContextCompat.getColor(mContext, R.color.fontBlack));
            helper.setTextColor(R.id.tv_item_unit, ContextCompat.getColor(mContext, R.color.fontBlack));
            helper.setTextColor(R.id.tv_item_money_count, ContextCompat.getColor(mContext, R.color.fontBlack));
            helper.setTextColor(R.id.tv_item_money_single, ContextCompat.getColor(mContext, R.color.fontBlack));
            helper.setTextColor(R.id.tv_item_sale, ContextCompat.getColor(mContext, R.color.font82));
        }
    }

}
