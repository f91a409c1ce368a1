/*
 * Draws five stars and fills them from the left according to a mark from 0 to 5, filling part of a
 * star for fractional marks. Every path that changes the mark (setStarMark, setIntegerMark and
 * touch) goes through adjust, which clamps it and rounds it up when integer marks are on, and then
 * calls invalidate. Star size is worked out from the current view size at draw time and at touch
 * time, so drawing and hit testing share the same geometry. onMeasure only asks for a default size
 * of 32dp stars with 8dp gaps.
 */
package com.selvatro.sample.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星星: a row of five stars, drawn in code. The mark (0 to 5) fills the stars from the left;
 * with setTouch(true) a tap or a drag along the row sets the mark and tells the listener.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for each star in onDraw; buildStar resets and refills it, so it only ever holds the
     * star built last.
     */
    private final Path starPath = new Path();
    /**
     * 32dp in pixels, the star size onMeasure asks for; drawing uses starSize instead.
     */
    private final float defaultStarSize;
    /**
     * The 8dp gap between neighbouring stars, in pixels, used alike when measuring, drawing and
     * mapping touches.
     */
    private final float spacing;

    /**
     * Starts at 0 and stays within 0 to 5, because every assignment passes through adjust.
     */
    private float starMark;
    private boolean integerMark;
    private boolean touchable;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultStarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fullPaint.setColor(Color.parseColor("#FFB300"));
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    /**
     * 设置分数, kept between 0 and 5 (rounded up to a whole star when integer marks are on).
     */
    public void setStarMark(float mark) {
        starMark = adjust(mark);
        invalidate();
    }

    /**
     * 是否只显示整数分
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        // Runs the stored mark through adjust again, so turning integer marks on rounds it up at
        // once (e.g. 2.3 becomes 3). Turning them off leaves an already rounded mark as it is.
        setStarMark(starMark);
    }

    /**
     * 是否可以点击或滑动评分
     */
    public void setTouch(boolean touchable) {
        this.touchable = touchable;
    }

    private float adjust(float mark) {
        // E.g. -1 gives 0 and 7 gives 5; with integer marks on, 2.2 gives 3.
        float m = Math.max(0f, Math.min(STAR_COUNT, mark));
        return integerMark ? (float) Math.ceil(m) : m;
    }

    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star must fit both the inner height and one fifth of the inner width left after the
        // four gaps. E.g. 200px wide with 8px gaps and no padding gives (200 - 32) / 5 = 33.6.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (STAR_COUNT - 1)) / STAR_COUNT;
        // Clamped at 0, so a view smaller than its padding and gaps draws nothing and ignores
        // touches.
        return Math.max(0f, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. at density 2, 64px stars and 16px gaps give 5 * 64 + 4 * 16 = 384px wide plus
        // padding, and 64px tall plus padding. resolveSize lets the parent's spec override these
        // sizes.
        int w = (int) (defaultStarSize * STAR_COUNT + spacing * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        // Centres the row vertically inside the padded area when the view is taller than a star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // The portion of star i to fill: e.g. mark 2.5 gives 1 for stars 0 and 1, 0.5 for star
            // 2, and 0 for the rest.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0f) {
                // A part-filled star shows its left part in the full colour.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fullPaint);
                // Restoring drops the clip, so the next star's empty shape draws in full.
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star inside the square (left, top, size), one point up.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float outer = size / 2f;
        // Inner points sit at 0.4 of the outer radius, which sets how thin the arms are.
        float inner = outer * 0.4f;
        // Centred slightly low so the star sits in the middle of its square.
        float cy = top + size / 2f + outer * 0.1f;
        // Ten vertices alternate between outer and inner and lie 36 degrees apart, starting at -90
        // degrees, which points straight up because screen y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            // With touch off, the view behaves like a plain View and touch never changes the mark.
            return super.onTouchEvent(event);
        }
        float size = starSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // falls through: the touch point sets the mark at once
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Before layout gives the view a size, touches are consumed but change nothing,
                // which also avoids dividing by zero below.
                if (size <= 0) {
                    return true;
                }
                // Each star and the gap after it count as one step; inside a star the mark
                // grows with the finger, e.g. the middle of the third star gives 2.5 (3 when
                // integer marks are on).
                float x = event.getX() - getPaddingLeft();
                // With size 40 and spacing 10, x = 110 gives index 2 and within = (110 - 100) / 40
                // = 0.25, so the mark is 2.25. A touch in a gap, e.g. x = 95, gives index 1 and
                // within capped at 1, so the mark is 2. A touch left of the first star gives a
                // negative within, which adjust clamps to 0.
                int index = (int) (x / (size + spacing));
                float within = Math.min(1f, (x - index * (size + spacing)) / size);
                float mark = adjust(index + within);
                // Under integer marks, adjust returns 0 only for a touch at or left of the first
                // star's left edge, so touch never drops the mark below one star.
                if (integerMark && mark < 1f) {
                    mark = 1f;
                }
                // The listener hears only real changes, so in integer mode a drag across one star
                // calls it once.
                if (mark != starMark) {
                    starMark = mark;
                    invalidate();
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChange(starMark);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Calling performClick on lift runs any click listener and sends the
                    // accessibility click event for the tap.
                    performClick();
                }
                return true;
            // Other actions, such as a cancel, are consumed without changing the mark.
            default:
                return true;
        }
    }
}
