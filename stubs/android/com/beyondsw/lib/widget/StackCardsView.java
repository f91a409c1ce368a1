/*
 * Stand-in for beyondsw's StackCardsView (not served): a stack of cards built from an Adapter. The
 * top card follows the finger in the directions the adapter allows (1 left, 2 right, 4 up, 8 down)
 * and flies off when released past a third of its size, or flung, in a dismiss direction; otherwise
 * it springs back. The cards below rise as it goes. removeCover(direction) throws the top card off
 * the same way. Listeners hear onCardScrolled while a card moves and onCardDismiss(direction) once
 * it is off; the dismissed card stays in the adapter's data until the app removes it and calls
 * notifyItemRemoved.
 */
package com.beyondsw.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StackCardsView extends FrameLayout {

    private static final int LEFT = 1, RIGHT = 2, UP = 4, DOWN = 8;
    /** Cards kept as views: three show as a stack, the fourth waits hidden under the third. */
    private static final int MAX_CARDS = 4;
    private static final float SCALE_STEP = 0.06f;

    public interface OnCardSwipedListener {
        void onCardDismiss(int direction);

        void onCardScrolled(View view, float progress, int direction);
    }

    public abstract static class Adapter {
        private final List<StackCardsView> mViews = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public int getSwipeDirection(int position) {
            return LEFT | RIGHT | UP | DOWN;
        }

        public int getDismissDirection(int position) {
            return LEFT | RIGHT | UP | DOWN;
        }

        public boolean isFastDismissAllowed(int position) {
            return true;
        }

        public int getMaxRotation(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (StackCardsView v : new ArrayList<>(mViews)) {
                v.onDataSetChanged();
            }
        }

        public final void notifyItemRemoved(int position) {
            for (StackCardsView v : new ArrayList<>(mViews)) {
                v.onItemRemoved(position);
            }
        }
    }

    private final List<OnCardSwipedListener> mListeners = new ArrayList<>();
    /** Card views, top first; card i shows adapter position mPending + i. */
    private final List<View> mCards = new ArrayList<>();
    /** Cards flown off whose data the app has not removed yet (they are still first in the adapter). */
    private int mPending;
    private Adapter mAdapter;
    private int mCardWidth, mCardHeight;

    private final int mTouchSlop, mMinFling, mStackOffset;
    private VelocityTracker mVelocity;
    private View mTouched;
    private boolean mDragging;
    private float mDownX, mDownY, mStartTx, mStartTy;
    private int mDirection;
    private ValueAnimator mSpringBack;

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity() * 8;
        mStackOffset = Math.round(10 * getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    public void setAdapter(Adapter adapter, int heightPx, int widthPx) {
        if (mAdapter != null) {
            mAdapter.mViews.remove(this);
        }
        mAdapter = adapter;
        mCardHeight = heightPx;
        mCardWidth = widthPx;
        mPending = 0;
        if (adapter != null) {
            adapter.mViews.add(this);
        }
        onDataSetChanged();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnCardSwipedListener(OnCardSwipedListener listener) {
        mListeners.remove(listener);
    }

    /** Throws the top card off in the given direction, as if it had been swiped. */
    public void removeCover(int direction) {
        if (mCards.isEmpty()) {
            return;
        }
        endTouch();
        flyOff(mCards.get(0), direction);
    }

    // ---- adapter changes ----

    private void onDataSetChanged() {
        endTouch();
        for (View v : mCards) {
            removeView(v);
        }
        mCards.clear();
        mPending = mAdapter == null ? 0 : Math.min(mPending, mAdapter.getCount());
        fill();
    }

    private void onItemRemoved(int position) {
        if (position < mPending) {
            mPending--;
        } else if (position - mPending < mCards.size()) {
            View v = mCards.remove(position - mPending);
            if (v == mTouched) {
                endTouch();
            }
            removeView(v);
        }
        fill();
    }

    private void fill() {
        if (mAdapter == null) {
            return;
        }
        while (mCards.size() < MAX_CARDS && mPending + mCards.size() < mAdapter.getCount()) {
            View card = mAdapter.getView(mPending + mCards.size(), null, this);
            LayoutParams lp = new LayoutParams(mCardWidth > 0 ? mCardWidth : LayoutParams.MATCH_PARENT,
                    mCardHeight > 0 ? mCardHeight : LayoutParams.MATCH_PARENT, Gravity.CENTER);
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            addView(card, 0, lp);
            mCards.add(card);
        }
        layoutStack(0);
    }

    /**
     * Places the cards by level (0 is the top place); shift -1 means each has risen one level. A
     * card under the finger or springing back is left where it is.
     */
    private void layoutStack(float shift) {
        boolean topFree = mTouched == null && (mSpringBack == null || !mSpringBack.isRunning());
        for (int i = topFree ? 0 : 1; i < mCards.size(); i++) {
            View v = mCards.get(i);
            float level = Math.max(0, Math.min(i + shift, MAX_CARDS - 2));
            float scale = 1 - level * SCALE_STEP;
            int h = mCardHeight > 0 ? mCardHeight : getHeight();
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setTranslationX(0);
            v.setTranslationY(level * mStackOffset + h * (1 - scale) / 2);
            v.setRotation(0);
        }
    }

    private int topPosition() {
        return mPending;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                return mTouched != null && (mDragging || startDragIfMoved(ev));
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    endTouch();
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouched == null) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDragIfMoved(ev)) {
                    drag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                View v = mTouched;
                endTouch();
                springBack(v);
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        endTouch();
        if (mCards.isEmpty()) {
            return;
        }
        View top = mCards.get(0);
        Rect r = new Rect();
        top.getHitRect(r);
        if (!r.contains((int) ev.getX(), (int) ev.getY())) {
            return;
        }
        if (mSpringBack != null) {
            mSpringBack.cancel();
        }
        mTouched = top;
        mDownX = ev.getX();
        mDownY = ev.getY();
        mStartTx = top.getTranslationX();
        mStartTy = top.getTranslationY();
        mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(ev);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocity != null) {
            mVelocity.addMovement(ev);
        }
    }

    private boolean startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        if (Math.hypot(dx, dy) < mTouchSlop) {
            return false;
        }
        int allowed = mAdapter.getSwipeDirection(topPosition());
        int dir = Math.abs(dx) >= Math.abs(dy) ? (dx < 0 ? LEFT : RIGHT) : (dy < 0 ? UP : DOWN);
        mDragging = (allowed & dir) != 0;
        return mDragging;
    }

    private void drag(MotionEvent ev) {
        int allowed = mAdapter.getSwipeDirection(topPosition());
        float tx = mStartTx + ev.getX() - mDownX, ty = mStartTy + ev.getY() - mDownY;
        if ((tx < 0 && (allowed & LEFT) == 0) || (tx > 0 && (allowed & RIGHT) == 0)) {
            tx = 0;
        }
        if ((ty < 0 && (allowed & UP) == 0) || (ty > 0 && (allowed & DOWN) == 0)) {
            ty = 0;
        }
        moveCard(mTouched, tx, ty);
        float progress = progressOf(mTouched);
        layoutStack(-progress);
        dispatchScrolled(mTouched, progress, mDirection);
    }

    private void release() {
        View v = mTouched;
        mVelocity.computeCurrentVelocity(1000);
        float vx = mVelocity.getXVelocity(), vy = mVelocity.getYVelocity();
        boolean dragged = mDragging;
        endTouch();
        if (!dragged) {
            return;
        }
        int pos = topPosition();
        int dismiss = mAdapter.getDismissDirection(pos);
        float progress = progressOf(v);
        if (progress >= 1 && (dismiss & mDirection) != 0) {
            flyOff(v, mDirection);
            return;
        }
        if (mAdapter.isFastDismissAllowed(pos)) {
            int flingDir = Math.abs(vx) >= Math.abs(vy) ? (vx < 0 ? LEFT : RIGHT) : (vy < 0 ? UP : DOWN);
            float speed = Math.max(Math.abs(vx), Math.abs(vy));
            if (speed > mMinFling && flingDir == mDirection && (dismiss & flingDir) != 0) {
                flyOff(v, flingDir);
                return;
            }
        }
        springBack(v);
    }

    private void endTouch() {
        mTouched = null;
        mDragging = false;
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    // ---- moving cards ----

    private void moveCard(View v, float tx, float ty) {
        v.setTranslationX(tx);
        v.setTranslationY(ty);
        int maxRotation = mAdapter.getMaxRotation(topPosition());
        float w = v.getWidth() > 0 ? v.getWidth() : Math.max(1, mCardWidth);
        v.setRotation(Math.max(-maxRotation, Math.min(maxRotation, maxRotation * tx / w)));
        if (tx != 0 || ty != 0) {
            mDirection = Math.abs(tx) >= Math.abs(ty) ? (tx < 0 ? LEFT : RIGHT) : (ty < 0 ? UP : DOWN);
        }
    }

    /** 0 at rest, 1 once the card is a third of its width (or a quarter of its height) away. */
    private float progressOf(View v) {
        float w = v.getWidth() > 0 ? v.getWidth() : Math.max(1, mCardWidth);
        float h = v.getHeight() > 0 ? v.getHeight() : Math.max(1, mCardHeight);
        float p = Math.max(Math.abs(v.getTranslationX()) / (w / 3), Math.abs(v.getTranslationY()) / (h / 4));
        return Math.min(1, p);
    }

    private void springBack(final View v) {
        final float tx = v.getTranslationX(), ty = v.getTranslationY();
        mSpringBack = ValueAnimator.ofFloat(1, 0);
        mSpringBack.setDuration(200);
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                if (mCards.isEmpty() || mCards.get(0) != v) {
                    return;
                }
                moveCard(v, tx * f, ty * f);
                float progress = progressOf(v);
                layoutStack(-progress);
                dispatchScrolled(v, progress, mDirection);
            }
        });
        mSpringBack.start();
    }

    private void flyOff(final View v, final int direction) {
        if (mSpringBack != null) {
            mSpringBack.cancel();
        }
        mCards.remove(v);
        mPending++;
        bringChildToFront(v);
        fill();
        final float fromX = v.getTranslationX(), fromY = v.getTranslationY(), fromR = v.getRotation();
        float far = Math.max(getWidth(), getHeight()) + Math.max(v.getWidth(), v.getHeight());
        float toX = fromX, toY = fromY;
        if (direction == LEFT || direction == RIGHT) {
            toX = direction == LEFT ? -far : far;
            if (fromX != 0) {
                toY = fromY * toX / fromX;
            }
        } else {
            toY = direction == UP ? -far : far;
            if (fromY != 0) {
                toX = fromX * toY / fromY;
            }
        }
        int maxRotation = mAdapter.getMaxRotation(topPosition() - 1);
        final float toR = direction == LEFT ? -maxRotation : direction == RIGHT ? maxRotation : fromR;
        final float endX = toX, endY = toY;
        final float startProgress = progressOf(v);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(260);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                v.setTranslationX(fromX + (endX - fromX) * f);
                v.setTranslationY(fromY + (endY - fromY) * f);
                v.setRotation(fromR + (toR - fromR) * f);
                float progress = Math.min(1, startProgress + (1 - startProgress) * f * 3);
                if (mTouched == null) {
                    layoutStack(1 - progress);
                }
                dispatchScrolled(v, progress, direction);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(v);
                layoutStack(0);
                for (OnCardSwipedListener l : new ArrayList<>(mListeners)) {
                    l.onCardDismiss(direction);
                }
            }
        });
        anim.start();
    }

    private void dispatchScrolled(View v, float progress, int direction) {
        for (OnCardSwipedListener l : new ArrayList<>(mListeners)) {
            l.onCardScrolled(v, progress, direction);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !mCards.isEmpty() && mAdapter != null
                && (mAdapter.getSwipeDirection(topPosition()) & (LEFT | RIGHT)) != 0;
    }
}
