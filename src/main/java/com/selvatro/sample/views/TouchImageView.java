/*
 * Shows a picture through an image matrix that is first set to fit and centre it, and is then
 * changed by pinch zoom and one-finger drag. The ScaleGestureDetector and the drag code both post
 * changes onto the same imageMatrix and then call keepInBounds, which shifts the picture back so
 * it stays centred or covers the view edge to edge. fitImage resets the matrix whenever the
 * drawable or the view size changes, so any zoom is lost then. The zoom limits are measured
 * against fitScale, so they hold for pictures of any size.
 */
package com.selvatro.sample.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for full-screen viewing: the picture starts fitted and centred, two fingers zoom it
 * (up to MAX_ZOOM times the fitted size, never smaller) and one finger drags it around while it is
 * larger than the view. The picture is kept from leaving a gap at an edge it overhangs.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * Holds the current transform; every change to it is followed by setImageMatrix so that the
     * view shows it.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * A scratch array for reading the matrix, reused so no array is allocated on each touch.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    /** the scale at which the picture fits the view */
    private float fitScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * The pointer whose movement drags the picture; lastX and lastY hold its last position.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the drawable follow imageMatrix instead of a built-in fit.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom relative to the fitted size. Only uniform scales and translations are
                // ever posted, so MSCALE_X is the whole scale.
                float zoom = currentScale() / fitScale;
                float factor = detector.getScaleFactor();
                // Clamps the result between the fitted size and MAX_ZOOM times it.
                if (zoom * factor > MAX_ZOOM) {
                    // E.g. zoom 3.5 with factor 1.5 would give 5.25, so the factor becomes 4 / 3.5
                    // ≈ 1.14 and the zoom lands exactly on 4.
                    factor = MAX_ZOOM / zoom;
                } else if (zoom * factor < 1f) {
                    factor = 1f / zoom;
                }
                // Scaling about the fingers' focus keeps the point between them still on screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the picture to fit inside the view and centres it, dropping any zoom.
     */
    private void fitImage() {
        if (imageMatrix == null) {
            // Called from ImageView's constructor (android:src) before the fields are set;
            // onSizeChanged fits the picture later.
            return;
        }
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // E.g. a 2000x1000 picture in a 1000x1000 view gives min(0.5, 1) = 0.5, so it shows at
        // 1000x500 and moves down 250 to be centred.
        fitScale = Math.min((float) vw / dw, (float) vh / dh);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((vw - dw * fitScale) / 2f, (vh - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres the picture along a side where it is smaller than the view; along a side where it is
     * larger, moves it so that it still covers the view from edge to edge.
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the picture's intrinsic bounds through the matrix to find where it sits on screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        int vw = getWidth();
        int vh = getHeight();
        float dx = 0;
        float dy = 0;
        // E.g. with a view 1000 wide, a picture 600 wide at left 100 gives dx = 200 - 100 = 100,
        // which centres it. A picture 1500 wide at left 50 gives dx = -50, which closes the gap.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first so it can track both fingers; the drag below
        // stands aside while a pinch is in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // A pointer that is no longer present gives a negative index, and the move is
                // ignored.
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress()) {
                    // Moves by the finger's change since the last event; keepInBounds then undoes
                    // any part that would open a gap.
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    keepInBounds();
                }
                // The position is updated even during a pinch, so the drag resumes without a jump
                // once the pinch ends.
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the dragging finger lifts, another one carries on the drag.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // Hands the drag to pointer 1 when pointer 0 lifts, and otherwise to pointer
                    // 0.
                    int other = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // While zoomed in, a parent (e.g. a pager) must not take the drag.
        if (getParent() != null) {
            // The 1.01 margin absorbs rounding, so a picture back at its fitted size lets the
            // parent scroll again.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > fitScale * 1.01f);
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
