/*
 * Stand-in for the lib_heart_anim module's HeartLayout (a local module, not served): a layout over
 * which addFavor() sends a heart of a random colour up from the bottom centre along a random curve,
 * growing in and fading out, then removes it.
 */
package com.example.lib_heart_anim.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Random;

public class HeartLayout extends FrameLayout {

    private static final int[] COLORS = {0xFFFF4081, 0xFFE91E63, 0xFFFF5252, 0xFFFF9800, 0xFF9C27B0, 0xFF2196F3};
    private final Random mRandom = new Random();
    private final int mHeartSize;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeartSize = Math.round(32 * getResources().getDisplayMetrics().density);
    }

    public void addFavor() {
        final HeartView heart = new HeartView(getContext(), COLORS[mRandom.nextInt(COLORS.length)]);
        addView(heart, new LayoutParams(mHeartSize, mHeartSize));
        final int w = Math.max(getWidth(), mHeartSize), h = Math.max(getHeight(), mHeartSize * 4);
        // Cubic curve from the bottom centre to a random point along the top.
        final float x0 = (w - mHeartSize) / 2f, y0 = h - mHeartSize;
        final float x1 = mRandom.nextFloat() * (w - mHeartSize), y1 = h * 0.66f;
        final float x2 = mRandom.nextFloat() * (w - mHeartSize), y2 = h * 0.33f;
        final float x3 = mRandom.nextFloat() * (w - mHeartSize), y3 = 0;
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(2500);
        anim.setInterpolator(new DecelerateInterpolator(0.8f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue(), u = 1 - t;
                heart.setX(u * u * u * x0 + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3);
                heart.setY(u * u * u * y0 + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3);
                float scale = Math.min(1, 0.3f + t * 5);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setAlpha(1 - t);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        anim.start();
    }

    /** A filled heart with a white rim, drawn in its own bounds. */
    private static class HeartView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mColor;

        HeartView(Context context, int color) {
            super(context);
            mColor = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            canvas.scale(0.85f, 0.85f, w / 2, h / 2);
            mPath.reset();
            mPath.moveTo(w / 2, h * 0.9f);
            mPath.cubicTo(w * -0.1f, h * 0.55f, w * 0.05f, h * 0.05f, w / 2, h * 0.28f);
            mPath.cubicTo(w * 0.95f, h * 0.05f, w * 1.1f, h * 0.55f, w / 2, h * 0.9f);
            mPath.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColor);
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(w / 16);
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
