/*
 * Extends ViewPager with a flag that stops the user from swiping between pages while page changes
 * made from code keep working. Both touch hooks check the flag before handing the event to
 * ViewPager.
 */
package com.selvatro.sample.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes pages.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许滑动翻页
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off the touches go on to the pages' own views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false tells the parent the touch went unhandled, so the pager neither scrolls
        // nor keeps the gesture.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
