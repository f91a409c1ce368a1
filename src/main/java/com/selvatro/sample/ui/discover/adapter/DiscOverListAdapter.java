/*
 * Binds each discover user entry to an item_discover row, loading the head photo with Glide only
 * when its URL is non-empty and filling nickname, age, formatted distance and remark. The like
 * icon is registered as a child click target, so taps on it reach the adapter's item-child click
 * listener instead of the row click.
 */
package com.selvatro.sample.ui.discover.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.discover.beans.DiscoverBean;
import com.selvatro.sample.utils.NumberUtils;

public class DiscOverListAdapter extends BaseItemDraggableAdapter<DiscoverBean.DataBean.ListBean, BaseViewHolder> {

    public DiscOverListAdapter() {
        super(R.layout.item_discover, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverBean.DataBean.ListBean info) {
        if (!TextUtils.isEmpty(info.getHeadPhoto())) {
            Glide.with(mContext).load(info.getHeadPhoto()).into((ImageView) helper.getView(R.id.iv_avator));
        }

        helper.setText(R.id.tv_nickname, info.getNickName());
        helper.setText(R.id.tv_age, info.getAge());
        // getDistance() must not be null here, because doubleValue() is called on it directly.
        helper.setText(R.id.tv_distance, NumberUtils.tranDistance(info.getDistance().doubleValue()));
        helper.setText(R.id.tv_remark, info.getRemark());
        helper.setText(R.id.tv_nickname, info.getNickName());

        // Registering the id lets the item-child listener receive iv_like taps together with the
        // row position.
        helper.addOnClickListener(R.id.iv_like);
    }
}
