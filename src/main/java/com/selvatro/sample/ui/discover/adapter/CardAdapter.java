/*
 * Owns the card list. It forwards each item's view, swipe and dismiss directions, fast-dismiss
 * flag and maximum rotation to the StackCardsView. Bulk changes refresh the whole stack, and a
 * single removal sends notifyItemRemoved for that index.
 */
package com.selvatro.sample.ui.discover.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.lib.widget.StackCardsView;
import com.selvatro.sample.ui.discover.beans.BaseCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover stack's cards: each item builds its own view, and its swipe and dismiss directions,
 * fast dismiss and rotation come from the item's fields. Every change tells the stack.
 */
public class CardAdapter extends StackCardsView.Adapter {

    /**
     * The adapter's own list; items passed in are copied into it by reference.
     */
    private final List<BaseCardItem> mItems = new ArrayList<>();

    /**
     * New cards go at the end, after those already in the stack.
     */
    public void appendItems(List<BaseCardItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * index must lie between 0 and getCount(), or List.add throws.
     */
    public void addItem(int index, BaseCardItem item) {
        mItems.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * An index outside the list is ignored without a notification.
     */
    public void remove(int index) {
        if (index >= 0 && index < mItems.size()) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public BaseCardItem get(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item builds its own view and gets convertView, so it can reuse it.
        return mItems.get(position).getView(convertView, parent);
    }

    @Override
    public int getSwipeDirection(int position) {
        // Read straight from the item's field on each call, so changing the field changes the next
        // answer.
        return mItems.get(position).swipeDir;
    }

    @Override
    public int getDismissDirection(int position) {
        return mItems.get(position).dismissDir;
    }

    @Override
    public boolean isFastDismissAllowed(int position) {
        return mItems.get(position).fastDismissAllowed;
    }

    @Override
    public int getMaxRotation(int position) {
        return mItems.get(position).maxRotation;
    }
}
