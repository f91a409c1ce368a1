/*
 * Renders UserInfoBean rows into item_home_user_info, putting the key in tv_key and the value in
 * tv_value, with no formatting or click handling.
 */
package com.selvatro.sample.ui.home.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.bean.UserInfoBean;

public class UseInfoAdapter extends BaseItemDraggableAdapter<UserInfoBean, BaseViewHolder> {

    public UseInfoAdapter() {
        super(R.layout.item_home_user_info, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean info) {
        helper.setText(R.id.tv_key,info.getKey());
        helper.setText(R.id.tv_value,info.getValue());

    }
}
