/*
 * Stand-in for Jay-Goo's RangeSeekBar (not served): a horizontal slider with two thumbs choosing a
 * range between the app:rsb_min and app:rsb_max attributes (res/values/rangeseekbar.xml; 0 and 100
 * when absent). The part of the track between the thumbs is drawn in the theme's colorAccent; while a
 * thumb is dragged its value shows above it in the indicator format and typeface given. The thumbs
 * never cross. Every change, dragged or set, goes to the OnRangeChangedListener.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {

    private final float mMin, mMax;
    private float mLeft, mRight;
    private final int mAccent;
    private final float mDensity, mThumbRadius, mTrackHeight, mIndicatorHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private DecimalFormat mFormat = new DecimalFormat("0.0");
    private OnRangeChangedListener mListener;
    /** 0 none, 1 the left thumb, 2 the right thumb is being dragged. */
    private int mDragged;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min and rsb_max are read from the layout; the library also reads its other rsb_
        // attributes, such as the mode and colours, which this stub ignores, taking the range
        // colour from the theme's colorAccent.
        float min = floatAttr(context, attrs, "rsb_min", 0), max = floatAttr(context, attrs, "rsb_max", 100);
        mMin = Math.min(min, max);
        mMax = Math.max(min, max) > mMin ? Math.max(min, max) : mMin + 1;
        mLeft = mMin;
        mRight = mMax;
        mAccent = accentColor(context);
        mDensity = getResources().getDisplayMetrics().density;
        mThumbRadius = 11 * mDensity;
        mTrackHeight = 3 * mDensity;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorHeight = mTextPaint.getFontSpacing() + 10 * mDensity;
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        mFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setValue(float leftValue, float rightValue) {
        float l = clamp(Math.min(leftValue, rightValue)), r = clamp(Math.max(leftValue, rightValue));
        mLeft = l;
        mRight = r;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeft, mRight, false);
        }
    }

    private float clamp(float v) {
        return Math.max(mMin, Math.min(mMax, v));
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float xOf(float value) {
        return trackStart() + (value - mMin) / (mMax - mMin) * trackWidth();
    }

    private float valueAt(float x) {
        return clamp(mMin + (x - trackStart()) / trackWidth() * (mMax - mMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) Math.ceil(mIndicatorHeight + 6 * mDensity + 2 * mThumbRadius + 2 * mDensity)
                + getPaddingTop() + getPaddingBottom();
        int w = (int) (200 * mDensity) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - mThumbRadius - 2 * mDensity;
        float xl = xOf(mLeft), xr = xOf(mRight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFDDDDDD);
        mRect.set(trackStart(), cy - mTrackHeight / 2, trackStart() + trackWidth(), cy + mTrackHeight / 2);
        canvas.drawRoundRect(mRect, mTrackHeight / 2, mTrackHeight / 2, mPaint);
        mPaint.setColor(isEnabled() ? mAccent : 0xFFAAAAAA);
        mRect.set(xl, cy - mTrackHeight / 2, xr, cy + mTrackHeight / 2);
        canvas.drawRect(mRect, mPaint);
        drawThumb(canvas, xl, cy, mDragged == 1, mLeft);
        drawThumb(canvas, xr, cy, mDragged == 2, mRight);
    }

    private void drawThumb(Canvas canvas, float x, float cy, boolean dragged, float value) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(isEnabled() ? mAccent : 0xFFAAAAAA);
        canvas.drawCircle(x, cy, mThumbRadius - mDensity, mPaint);
        if (dragged) {
            String text = mFormat.format(value);
            float half = Math.max(mTextPaint.measureText(text) / 2 + 8 * mDensity, mIndicatorHeight / 2);
            float bottom = cy - mThumbRadius - 6 * mDensity;
            mRect.set(x - half, bottom - mIndicatorHeight, x + half, bottom);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mAccent);
            canvas.drawRoundRect(mRect, 4 * mDensity, 4 * mDensity, mPaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(text, x, mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(x - xOf(mLeft)), dr = Math.abs(x - xOf(mRight));
                if (mLeft != mRight) {
                    mDragged = dl <= dr ? 1 : 2;
                } else if (mLeft >= mMax || mLeft <= mMin) {
                    mDragged = mLeft >= mMax ? 1 : 2;
                } else {
                    mDragged = x < xOf(mLeft) ? 1 : 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDragged == 1);
                }
                moveThumb(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mDragged != 0) {
                    boolean left = mDragged == 1;
                    mDragged = 0;
                    invalidate();
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this, left);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        if (mDragged == 0) {
            return;
        }
        float v = valueAt(x);
        if (mDragged == 1) {
            mLeft = Math.min(v, mRight);
        } else {
            mRight = Math.max(v, mLeft);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeft, mRight, true);
        }
    }

    private static float floatAttr(Context context, AttributeSet attrs, String name, float def) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return def;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        float v = a.getFloat(0, def);
        a.recycle();
        return v;
    }

    private static int accentColor(Context context) {
        int id = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        TypedValue tv = new TypedValue();
        if (id != 0 && context.getTheme().resolveAttribute(id, tv, true)) {
            return tv.data;
        }
        return 0xFFFF4081;
    }
}
