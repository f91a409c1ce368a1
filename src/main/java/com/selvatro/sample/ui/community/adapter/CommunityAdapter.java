/*
 * Binds community entries to rows of a RecyclerView through the draggable quick-adapter base
 * class. The constructor picks the row layout. convert then fills each row's name, member count
 * and image, and registers clicks on the row and on the image so the host can handle them as
 * item-child clicks.
 */
package com.selvatro.sample.ui.community.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.community.bean.CommunityBean;

public class CommunityAdapter extends BaseItemDraggableAdapter<CommunityBean.DataBean.Community, BaseViewHolder> {
    public CommunityAdapter() {
        super(R.layout.item_community_layout, null);
    }

    /**
     * The text argument is never read; it only selects this overload, which inflates the type
     * layout instead of the default one.
     */
    public CommunityAdapter(String text) {
        super(R.layout.item_community_type_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean.DataBean.Community item) {
        helper.setText(R.id.community_title_tv, item.getCommunityName());
        // With numeric counts, + runs left to right, so 12 male and 8 female sum to 20 before ""
        // turns the result into "20" for the people_num format string.
        helper.setText(R.id.community_number_tv, String.format(mContext.getResources().getString(R.string.people_num), item.getMaleCount() + item.getFemaleCount() + ""));
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.iv_avator));
        helper.addOnClickListener(R.id.community_layout);
        helper.addOnClickListener(R.id.iv_avator);
    }
}
