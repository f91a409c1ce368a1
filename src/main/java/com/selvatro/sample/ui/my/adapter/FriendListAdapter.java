/*
 * Binds each friend row of a draggable list: avatar, nickname, city, a badge with the age and a
 * gender icon, and a VIP mark, all taken from one ListBean.
 */
package com.selvatro.sample.ui.my.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.beans.FriendsBean;

public class FriendListAdapter extends BaseItemDraggableAdapter<FriendsBean.DataBean.ListBean, BaseViewHolder> {

    private int state;

    public FriendListAdapter(int state) {
        // The list starts without data, so rows appear only once data is given to the adapter.
        super(R.layout.item_my_friend, null);
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean.DataBean.ListBean item) {
        // A null item skips all binding, so the row keeps whatever its views last showed.
        if (null != item) {
            // When the head photo is null, no Glide load is started for this row; the recycled
            // view is cleared of the photo it showed for another friend.
            if (null != item.getHeadPhoto())
                Glide.with(mContext).load(item.getHeadPhoto()).into((ImageView) helper.getView(R.id.iv_avator));
            else
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_avator));
            helper.setText(R.id.tv_nickname, item.getNickName());
            helper.setText(R.id.tv_address, item.getCity());
            // Only gender "1" gets the blue icon and background; any other value, null included,
            // falls to the pink branch.
            if ("1".equals(item.getGender())) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_b_white);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                TextView tvItem = helper.getView(R.id.tv_sex_age);
                tvItem.setCompoundDrawables(drawable, null, null, null);
                tvItem.setText(item.getAge());
                tvItem.setBackgroundResource(R.drawable.shape_radius_blue_20);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sex_g_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                TextView tvItem = helper.getView(R.id.tv_sex_age);
                tvItem.setCompoundDrawables(drawable, null, null, null);
                tvItem.setText(item.getAge());
                tvItem.setBackgroundResource(R.drawable.shape_radius_pink_20);
            }
            // setVisible switches between VISIBLE and INVISIBLE, so a row without VIP keeps the
            // icon's space; only isVip "1" shows it.
            helper.setVisible(R.id.iv_vip, "1".equals(item.getIsVip()) ? true : false);
        }
    }
}
