/*
 * Part of the Android-PickerView stand-in (not served): one wheel of the options picker. Items are
 * drawn in rows with the chosen one between two divider lines; the wheel is dragged or flung and
 * always comes to rest on an item; tapping an item turns the wheel to it.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.Collections;
import java.util.List;

class WheelView extends View {

    interface OnSelectedListener {
        void onSelected(WheelView wheel, int index);
    }

    private static final int VISIBLE_ROWS = 7;
    private final TextPaint mCenterPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mOuterPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final int mItemHeight, mTouchSlop, mMinFling;
    private List<String> mItems = Collections.emptyList();
    /** Scroll in pixels; item i is centred when mScroll == i * mItemHeight. */
    private float mScroll;
    private int mSelected;
    private OnSelectedListener mListener;
    private VelocityTracker mVelocity;
    private float mDownY, mLastY;
    private boolean mMoved;

    WheelView(Context context, float textSizePx, int centerColor, int dividerColor) {
        super(context);
        mCenterPaint.setTextSize(textSizePx);
        mCenterPaint.setColor(centerColor);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSizePx * 0.9f);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(dividerColor);
        mDividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mItemHeight = (int) (textSizePx * 2.2f);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    void setItems(List<String> items, int selected) {
        mScroller.forceFinished(true);
        removeCallbacks(mStep);
        mItems = items;
        mSelected = Math.max(0, Math.min(selected, items.size() - 1));
        mScroll = mSelected * mItemHeight;
        invalidate();
    }

    int getSelected() {
        return mSelected;
    }

    private int maxScroll() {
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, cx = getWidth() / 2f;
        float available = getWidth() - 8 * getResources().getDisplayMetrics().density;
        int first = Math.max(0, (int) ((mScroll - cy) / mItemHeight) - 1);
        int last = Math.min(mItems.size() - 1, (int) ((mScroll + cy) / mItemHeight) + 1);
        // Rows here sit at even spacing and are drawn flat, with only their alpha fading by
        // distance from the centre. The library's wheel instead squeezes its rows toward the top
        // and bottom, as on a turning drum.
        for (int i = first; i <= last; i++) {
            float y = cy + i * mItemHeight - mScroll;
            float dist = Math.abs(y - cy);
            TextPaint paint = dist < mItemHeight / 2f ? mCenterPaint : mOuterPaint;
            paint.setAlpha((int) (255 * Math.max(0.25f, 1 - dist / (cy + 1))));
            String text = mItems.get(i) == null ? "" : mItems.get(i);
            text = TextUtils.ellipsize(text, paint, available, TextUtils.TruncateAt.END).toString();
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.drawLine(0, cy - mItemHeight / 2f, getWidth(), cy - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, cy + mItemHeight / 2f, getWidth(), cy + mItemHeight / 2f, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                removeCallbacks(mStep);
                mDownY = mLastY = y;
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                mScroll = Math.max(0, Math.min(maxScroll(), mScroll + mLastY - y));
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mVelocity.computeCurrentVelocity(1000);
                float vy = mVelocity.getYVelocity();
                if (!mMoved) {
                    int tapped = Math.round((mScroll + y - getHeight() / 2f) / mItemHeight);
                    scrollToItem(Math.max(0, Math.min(mItems.size() - 1, tapped)));
                } else if (Math.abs(vy) > mMinFling) {
                    mScroller.fling(0, (int) mScroll, 0, (int) -vy, 0, 0, 0, maxScroll());
                    animateScroll();
                } else {
                    settle();
                }
                releaseVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                releaseVelocity();
                return true;
            default:
                return true;
        }
    }

    private void releaseVelocity() {
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    /** One frame of a fling or of turning to an item; at the end the wheel settles on an item. */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mScroll = mScroller.getCurrY();
                invalidate();
                if (mScroller.isFinished()) {
                    settle();
                } else {
                    postOnAnimation(this);
                }
            }
        }
    };

    private void animateScroll() {
        removeCallbacks(mStep);
        postOnAnimation(mStep);
    }

    private void settle() {
        if (mItems.isEmpty()) {
            return;
        }
        scrollToItem(Math.max(0, Math.min(mItems.size() - 1, Math.round(mScroll / mItemHeight))));
    }

    private void scrollToItem(int index) {
        if (index < 0) {
            return;
        }
        int target = index * mItemHeight;
        if (Math.round(mScroll) != target) {
            mScroller.startScroll(0, Math.round(mScroll), 0, target - Math.round(mScroll), 200);
            animateScroll();
            return;
        }
        mScroll = target;
        if (index != mSelected) {
            mSelected = index;
            if (mListener != null) {
                mListener.onSelected(this, index);
            }
        }
        invalidate();
    }
}
