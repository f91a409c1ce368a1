/* Stand-in for QMUI's QMUIRadiusImageView (not served for the support library): an image view whose
   picture is clipped to a circle or to rounded corners and framed by an optional border. The layout
   sets these with app:qmui_is_circle, app:qmui_corner_radius, app:qmui_border_width and
   app:qmui_border_color (declared in res/values/qmui.xml; looked up by name, since a library view
   has no access to the app's R). */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class QMUIRadiusImageView extends AppCompatImageView {

    private boolean mCircle;
    private float mCornerRadius;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public QMUIRadiusImageView(Context context) {
        this(context, null);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.TRANSPARENT);
        if (attrs == null) {
            return;
        }
        // Only these four attributes are read; QMUI's own view also takes qmui_is_oval and the
        // qmui_selected_* border and mask attributes, which change nothing in this stub.
        TypedArray a = obtain(context, attrs, "qmui_is_circle");
        if (a != null) {
            mCircle = a.getBoolean(0, false);
            a.recycle();
        }
        a = obtain(context, attrs, "qmui_corner_radius");
        if (a != null) {
            mCornerRadius = a.getDimension(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "qmui_border_width");
        if (a != null) {
            mBorderWidth = a.getDimension(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "qmui_border_color");
        if (a != null) {
            mBorderPaint.setColor(a.getColor(0, Color.TRANSPARENT));
            a.recycle();
        }
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean clip = mCircle || mCornerRadius > 0;
        boolean border = mBorderWidth > 0 && mBorderPaint.getColor() != Color.TRANSPARENT;
        if (!clip && !border) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth(), h = getHeight();
        float half = mBorderWidth / 2;
        if (clip) {
            mClipPath.reset();
            if (mCircle) {
                mClipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
            } else {
                mRect.set(0, 0, w, h);
                mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            }
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
        if (border) {
            if (mCircle) {
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - half, mBorderPaint);
            } else {
                mRect.set(half, half, w - half, h - half);
                float r = Math.max(0, mCornerRadius - half);
                canvas.drawRoundRect(mRect, r, r, mBorderPaint);
            }
        }
    }
}
