/*
 * Binds one user-list row per ListBean: distance text, a Glide-loaded avatar, the nickname, a
 * liked percentage, a gender icon beside the age, and a VIP badge. Row and avatar clicks are not
 * handled here. Both views are registered as child-click targets, so the listener set on the
 * adapter receives them.
 */
package com.selvatro.sample.ui.home.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.utils.NumberUtils;

public class HomeAdapter extends BaseItemDraggableAdapter<HomeUsersBean.DataBean.ListBean, BaseViewHolder> {

    public HomeAdapter() {
        super(R.layout.item_home_list_new, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeUsersBean.DataBean.ListBean info) {
        //距离
        helper.setText(R.id.tv_distance, String.format(mContext.getString(R.string.show_distance), NumberUtils.tranDistance(info.getDistance())));
        Glide.with(mContext).load(info.getHeadPhoto()).into((ImageView) helper.getView(R.id.iv_avator));
        helper.setText(R.id.tv_nickname, info.getNickName());

        // likedNum is concatenated with a literal percent sign, so 85 is shown as "85%".
        helper.setText(R.id.heart_number_tv, info.getLikedNum() + "%");
        // Only the exact string "1" selects ic_sex_b_s. Any other value, including null, falls to
        // ic_sex_g_s. Both branches set the age text the same way.
        if ("1".equals(info.getGender())) {
            Drawable drawableGoal = mContext.getResources().getDrawable(R.mipmap.ic_sex_b_s);
            // 这一步必须要做,否则不会显示.
            drawableGoal.setBounds(0, 0, drawableGoal.getMinimumWidth(), drawableGoal.getMinimumHeight());
            TextView textView = helper.getView(R.id.tv_sex_age);
            // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
            // size, which is why setBounds has to run first.
            textView.setCompoundDrawables(drawableGoal, null, null, null);
            textView.setText(info.getAge());
        } else {
            Drawable drawableGoal = mContext.getResources().getDrawable(R.mipmap.ic_sex_g_s);
            // 这一步必须要做,否则不会显示.
            drawableGoal.setBounds(0, 0, drawableGoal.getMinimumWidth(), drawableGoal.getMinimumHeight());
            TextView textView = helper.getView(R.id.tv_sex_age);
            textView.setCompoundDrawables(drawableGoal, null, null, null);
            textView.setText(info.getAge());
        }
        // The flag passed to setGone is true only when isVip equals "1", so the badge is hidden
        // for any other value.
        helper.setGone(R.id.iv_item_vip, "1".equals(info.getIsVip()));
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.iv_avator);
    }


}
