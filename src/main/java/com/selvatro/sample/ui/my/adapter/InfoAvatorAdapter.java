/*
 * Shows a grid of avatar images; an item equal to "addImage" shows the add-image icon in place of
 * a photo.
 */
package com.selvatro.sample.ui.my.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;

public class InfoAvatorAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public InfoAvatorAdapter() {
        super(R.layout.item_my_info_avator, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // "addImage" is a marker item, not a URL, so it loads the bundled ic_img_add resource.
        if ("addImage".equals(item)) {
            Glide.with(mContext).load(R.mipmap.ic_img_add).into((ImageView) helper.getView(R.id.iv_avator));
        } else {
            // Any other string goes to Glide as the image source to load.
            Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_avator));
        }
    }
}
