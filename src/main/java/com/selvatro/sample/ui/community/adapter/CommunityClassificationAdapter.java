/*
 * Shows community categories as rows, each with its image and type name, using the same draggable
 * adapter base as the community list. Clicks on the row layout and on the image are both
 * registered as child clicks, so the host tells them apart by view id.
 */
package com.selvatro.sample.ui.community.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.community.bean.ClassificationBean;

public class CommunityClassificationAdapter extends BaseItemDraggableAdapter<ClassificationBean.DataBean, BaseViewHolder> {
    public CommunityClassificationAdapter() {
        super(R.layout.item_community_classification, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassificationBean.DataBean item) {
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.iv_avator));
        helper.setText(R.id.classification_tv, item.getTypeName());
        helper.addOnClickListener(R.id.classification_layout);
        helper.addOnClickListener(R.id.iv_avator);
    }
}
