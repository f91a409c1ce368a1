/*
 * Binds each search term to one chip's text and marks that chip as a child-click target. A tap
 * then reaches the OnItemChildClickListener with the adapter position, not the item click
 * listener.
 */
package com.selvatro.sample.ui.community.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;

/**
 * Search history chips: one past search term per chip. A tap on the chip reaches the adapter's
 * child-click callback with the term's position.
 */
public class CommunitySearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CommunitySearchAdapter() {
        // Passing null data starts the adapter with an empty list; terms are supplied later.
        super(R.layout.item_community_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.search_history_tv, item);
        // Registered on every bind, because the holders are reused for other terms.
        helper.addOnClickListener(R.id.search_history_tv);
    }
}
