/*
 * Renders a user's skill entries: a Glide-loaded photo, the skill name, and a price line built
 * from the price plus a duration in hour or day form. The root and avatar views are registered as
 * child-click targets for the adapter's listener.
 */
package com.selvatro.sample.ui.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.utils.NumberUtils;

public class UserFunctionAdapter extends BaseItemDraggableAdapter<UserDetailBean.DataBean.UserSkillsBean, BaseViewHolder> {

    public UserFunctionAdapter() {
        super(R.layout.item_home_user_function, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailBean.DataBean.UserSkillsBean info) {
        Glide.with(mContext).load(info.getSkillHeadPhoto()).into((ImageView) helper.getView(R.id.iv_avator));
        helper.setText(R.id.tv_content, info.getSkillName());
        // skillPriceTime must be non-null, since this comparison unboxes it. Below 24 the value
        // goes to the hour string unchanged. From 24 up it is divided by 24 for the day string, so
        // 24 gives 1.0 and 30 gives 1.25 before tranDecimals0 formats it.
        if (info.getSkillPriceTime() < 24) {
            helper.setText(R.id.tv_price, String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getSkillPrice())) +
                    String.format(mContext.getString(R.string.show_function_time_hour), NumberUtils.tranDecimals0(info.getSkillPriceTime())));
        } else {
            helper.setText(R.id.tv_price, String.format(mContext.getString(R.string.show_function_price), NumberUtils.tranDecimals2(info.getSkillPrice())) +
                    String.format(mContext.getString(R.string.show_function_time_day), NumberUtils.tranDecimals0(info.getSkillPriceTime() / 24)));
        }
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.iv_avator);
    }
}
