/*
 * Base for card items: keeps the Context that subclasses inflate with, plus public per-card
 * settings for fast dismissal, swipe and dismiss direction and maximum rotation.
 */
package com.selvatro.sample.ui.discover.beans;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardItem {

    public boolean fastDismissAllowed = true;
    public int swipeDir = 15;
    public int dismissDir = 15;
    public int maxRotation = 8;
    protected Context mContext;
    public BaseCardItem(Context context){
        mContext = context;
    }


    public abstract View getView(View convertView, ViewGroup parent);

}
