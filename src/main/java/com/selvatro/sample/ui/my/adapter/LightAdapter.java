/*
 * Lists VIP or light purchase plans and highlights the one at position index. Each row shows the
 * count, a formatted price and, when there is one, the saving between list price and sale price.
 */
package com.selvatro.sample.ui.my.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.utils.NumberUtils;

public class LightAdapter extends BaseItemDraggableAdapter<VipAndLightBean.DataBean.VipInfosBean, BaseViewHolder> {

    /**
     * It starts at 0, so the first row is highlighted until setIndex is called.
     */
    private int index = 0;

    public LightAdapter() {
        super(R.layout.item_my_light, null);
    }

    public void setIndex(int posion) {
        this.index = posion;
        // A full rebind is needed because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, VipAndLightBean.DataBean.VipInfosBean item) {
        helper.setText(R.id.tv_item_month, item.getVipCount());
        // The price goes through NumberUtils.tranDecimals2 before it fills the
        // show_light_money_single format, together with the plan count.
        helper.setText(R.id.tv_item_money_single, String.format(mContext.getString(R.string.show_light_money_single),
                NumberUtils.tranDecimals2(item.getVipPrice()), item.getVipCount()));
        // The discount is list price minus sale price. For example, 30 - 25 = 5, which shows the
        // sale text; a sale price of 30 or more gives 0 or less and hides it.
        double disCount = item.getVipPrice() - item.getVipSalePrice();
        if (disCount > 0) {
            helper.setText(R.id.tv_item_sale, String.format(mContext.getString(R.string.show_light_money_number),
                    NumberUtils.tranDecimals2(disCount)));
            // setGone(id, true) makes the view VISIBLE, and false makes it GONE, so a row with no
            // discount gives up the space.
            helper.setGone(R.id.tv_item_sale, true);
        } else {
            helper.setGone(R.id.tv_item_sale, false);
        }

        // The selected row gets the red outlined background and red text on all four text views.
        // Each branch sets every colour, so a recycled row never keeps the other state's look.
        if (index == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.ll_root, R.drawable.shape_radius_grayf4_5_red_line);

            helper.setTextColor(R.id.tv_item_month, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_unit, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_money_single, ContextCompat.getColor(mContext, R.color.fontRed));
            helper.setTextColor(R.id.tv_item_sale, ContextCompat.getColor(mContext, R.color.fontRed));
        } else {
            helper.setBackgroundRes(R.id.ll_root, R.drawable.shape_radius_grayf4_5);

            helper.setTextColor(R.id.tv_item_month, ContextCompat.getColor(mContext, R.color.fontBlack));
            helper.setTextColor(R.id.tv_item_unit, ContextCompat.getColor(mContext, R.color.fontBlack));
            helper.setTextColor(R.id.tv_item_money_single, ContextCompat.getColor(mContext, R.color.fontBlack));
            // In unselected rows the sale text uses font82, not the black of the other three
            // views.
            helper.setTextColor(R.id.tv_item_sale, ContextCompat.getColor(mContext, R.color.font82));
        }
    }
}
