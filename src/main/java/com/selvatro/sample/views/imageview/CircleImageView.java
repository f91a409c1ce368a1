/*
 * Shows an ImageView as a circle by drawing the usual picture into an offscreen layer and then
 * erasing everything around the circle with a DST_OUT paint. The circle is centred in the padded
 * area, with a radius of half its shorter side. Center-crop scaling makes the picture fill the
 * area under the circle.
 */
package com.selvatro.sample.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle (avatars). The picture is center-cropped, drawn as usual into an
 * offscreen layer, and everything outside the largest circle that fits inside the padding is
 * cleared from the layer.
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        // DST_OUT erases the layer wherever the mask paint draws and leaves the rest as drawn.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The separate layer confines the erase to the picture; drawing straight onto the canvas
        // would also erase whatever lies behind the view.
        int saved = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float innerW = w - left - getPaddingRight();
        float innerH = h - top - getPaddingBottom();
        // An inverse-filled circle covers all of the layer but the circle, with a smooth edge.
        outside.reset();
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        outside.addCircle(left + innerW / 2f, top + innerH / 2f, Math.min(innerW, innerH) / 2f, Path.Direction.CW);
        canvas.drawPath(outside, maskPaint);
        // Restoring the layer composites the circular picture onto the canvas.
        canvas.restoreToCount(saved);
    }
}
