/*
 * Binds each order row of a list: the other party's avatar and nickname, the skill name, a
 * service-time line, and a status label whose text, accent colour and money caption depend on a
 * status code. The int passed to the constructor picks the side for the adapter's whole life. 0
 * shows the seller and switches on orderStatus; any other value shows the buyer and switches on
 * orderSubStatus. The base draggable adapter calls convert for every row it binds or rebinds, so
 * each view a row uses must be set on every call, or a recycled row keeps the previous order's
 * value.
 */
package com.selvatro.sample.ui.my.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.beans.OrderListBean;
import com.selvatro.sample.utils.NumberUtils;

/**
 * Row items are the nested ListBean order entries. Both status switches compare string codes
 * exactly, so a code such as "01" or one with spaces matches no case.
 */
public class OrderListAdapter extends BaseItemDraggableAdapter<OrderListBean.DataBean.ListBean, BaseViewHolder> {

    //0 买 1 卖
    private int state;

    /**
     * Fixes the side and uses the item_my_order layout for every row. Null is passed as the
     * initial data, so the adapter holds no rows until the base adapter is given a list.
     */
    public OrderListAdapter(int state) {
        super(R.layout.item_my_order, null);
        this.state = state;
    }

    /**
     * Reads nothing but the row's own order and the fixed side. The two branches differ only in
     * whose profile is shown, which status field is switched on, and how codes map to colours and
     * captions.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final OrderListBean.DataBean.ListBean info) {
        // Only 0 selects the seller view; 1 and every other value fall to the buyer branch below.
        if (state == 0) {
            // With no seller, photo or nickname the recycled view is cleared of the one it showed
            // for the order bound before.
            if (info.getSeller() != null && info.getSeller().getHeadPhoto() != null) {
                // Glide loads the photo asynchronously and ties the request to this ImageView, so
                // a later load or clear on the same recycled view replaces a request still in
                // flight.
                Glide.with(mContext)
                        .load(info.getSeller().getHeadPhoto())
                        .into((ImageView) helper.getView(R.id.iv_avator));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_avator));
            }
            if (info.getSeller() != null && info.getSeller().getNickName() != null) {
                helper.setText(R.id.tv_nickname, info.getSeller().getNickName());
            } else {
                helper.setText(R.id.tv_nickname, "");
            }
            helper.setText(R.id.tv_type, info.getSkillName());

            // getUserSkill() is read without a null check, so every order must carry a user skill
            // whose price time Double.valueOf accepts, or binding the row throws.
            double time = Double.valueOf(info.getUserSkill().getSkillPriceTime());
            // The time is in hours: below 24 it fills the hour template, from 24 up the day
            // template in days. With buyCount 2, time 3 gives the service time, " 2*" and the hour
            // template filled with 3. Time 48 uses the day template filled with 2.
            if (time < 24) {
                // Joined with plain string concatenation, so a null service time or buy count
                // shows up as the text "null" in the line.
                helper.setText(R.id.tv_time, info.getGoodsServiceTime() +
                        " " + info.getBuyCount() + "*" +
                        String.format(mContext.getString(R.string.show_function_time_hour2), NumberUtils.tranDecimals0(time)));
            } else {
                helper.setText(R.id.tv_time, info.getGoodsServiceTime() +
                        " " + info.getBuyCount() + "*" +
                        String.format(mContext.getString(R.string.show_function_time_day2), NumberUtils.tranDecimals0(time / 24)));
            }

            // A null status skips the switch, and so does any code outside "0" to "8". In both
            // cases the status label, colour bar and money line keep whatever the recycled view
            // last showed, because the switch has no default.
            if (info.getOrderStatus() != null) {
                switch (info.getOrderStatus()) {
                    // Codes "0" and "1" share the order_1 accent and the order_pay_no caption;
                    // only the status text differs. tv_state_left takes the accent as its
                    // background, while tv_state and tv_money take it as text colour. With
                    // orderSum 25 the money line is the order_pay_no string followed by
                    // show_function_price filled with tranDecimals2(25).
                    case "0":
                        helper.setText(R.id.tv_state, R.string.order_status_0);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_no) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "1":
                        helper.setText(R.id.tv_state, R.string.order_status_1);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_no) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    // Codes "2" and "3" switch to the order_0 accent and the order_pay_ok caption.
                    case "2":
                        helper.setText(R.id.tv_state, R.string.order_status_2);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "3":
                        helper.setText(R.id.tv_state, R.string.order_status_3);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    // Codes "4" to "7" all use order_2 with order_pay_ok. A new code in this range
                    // needs its own case, since unmatched codes change nothing.
                    case "4":
                        helper.setText(R.id.tv_state, R.string.order_status_4);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "5":
                        helper.setText(R.id.tv_state, R.string.order_status_5);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "6":
                        helper.setText(R.id.tv_state, R.string.order_status_6);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "7":
                        helper.setText(R.id.tv_state, R.string.order_status_7);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    // Code "8" is the only seller-side code that pairs order_3 with the
                    // order_pay_no caption.
                    case "8":
                        helper.setText(R.id.tv_state, R.string.order_status_8);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_3));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_3));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_3));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_3));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_no) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                }
            }
        } else {
            // The buyer branch mirrors the seller branch using the buyer's photo and nickname.
            // Clearing on a missing photo or nickname matters for the same row-recycling reason.
            if (info.getBuyer() != null && info.getBuyer().getHeadPhoto() != null) {
                Glide.with(mContext)
                        .load(info.getBuyer().getHeadPhoto())
                        .into((ImageView) helper.getView(R.id.iv_avator));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_avator));
            }
            if (info.getBuyer() != null && info.getBuyer().getNickName() != null) {
                helper.setText(R.id.tv_nickname, info.getBuyer().getNickName());
            } else {
                helper.setText(R.id.tv_nickname, "");
            }
            helper.setText(R.id.tv_type, info.getSkillName());

            // Same hour/day split and text as the seller branch, with the same need for a non-null
            // user skill whose price time parses.
            double time = Double.valueOf(info.getUserSkill().getSkillPriceTime());
            if (time < 24) {
                helper.setText(R.id.tv_time, info.getGoodsServiceTime() +
                        " " + info.getBuyCount() + "*" +
                        String.format(mContext.getString(R.string.show_function_time_hour2), NumberUtils.tranDecimals0(time)));
            } else {
                helper.setText(R.id.tv_time, info.getGoodsServiceTime() +
                        " " + info.getBuyCount() + "*" +
                        String.format(mContext.getString(R.string.show_function_time_day2), NumberUtils.tranDecimals0(time / 24)));
            }

            // Here the sub-status drives the label, not orderStatus. A null value or any code
            // other than "0" to "5" leaves the recycled view's status label, bar colour and money
            // line untouched.
            if (info.getOrderSubStatus() != null) {
                switch (info.getOrderSubStatus()) {
                    // Sub-codes "0" and "1" use order_1, but unlike seller codes "0" and "1" they
                    // show the order_pay_ok caption.
                    case "0":
                        helper.setText(R.id.tv_state, R.string.order_sub_status_0);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "1":
                        helper.setText(R.id.tv_state, R.string.order_sub_status_1);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_1));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    // Sub-codes "2" and "3" use the order_0 accent with order_pay_ok.
                    case "2":
                        helper.setText(R.id.tv_state, R.string.order_sub_status_2);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    case "3":
                        helper.setText(R.id.tv_state, R.string.order_sub_status_3);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_0));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    // Sub-code "4" uses the order_2 accent with order_pay_ok.
                    case "4":
                        helper.setText(R.id.tv_state, R.string.order_sub_status_4);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_ok) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                    // Sub-code "5" keeps order_2 but is the only buyer-side code whose money line
                    // carries the order_pay_no caption.
                    case "5":
                        helper.setText(R.id.tv_state, R.string.order_sub_status_5);
                        helper.setBackgroundColor(R.id.tv_state_left, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.order_2));
                        helper.setText(R.id.tv_money, mContext.getString(R.string.order_pay_no) +
                                String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getOrderSum())));
                        break;
                }
            }
        }
    }

}
