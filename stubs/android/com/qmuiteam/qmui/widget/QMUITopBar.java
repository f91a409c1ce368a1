/* Stand-in for QMUI's QMUITopBar (not served for the support library): a title bar with a centred
   title, image buttons stacked from the left edge (the first is the back button) and from the right
   edge, 56dp tall plus its padding unless the layout gives an exact height. setLeftImageButton(int),
   which the app calls to swap the back icon, changes the left (back) button's image. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class QMUITopBar extends RelativeLayout {

    private static final int TEXT_COLOR = 0xFF333333;

    private final LinearLayout mLeftBox;
    private final LinearLayout mRightBox;
    private final TextView mTitleView;
    private QMUIAlphaImageButton mLeftButton;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftBox = new LinearLayout(context);
        mLeftBox.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftBox, lp);

        mRightBox = new LinearLayout(context);
        mRightBox.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightBox, lp);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(TEXT_COLOR);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = lp.rightMargin = dp(56);
        addView(mTitleView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    dp(56) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** Adds the back button (a drawn arrow) at the left; the caller sets its click listener. */
    public QMUIAlphaImageButton addLeftBackImageButton() {
        QMUIAlphaImageButton button = newButton();
        button.setImageDrawable(new BackArrow(dp(24), dp(2)));
        mLeftBox.addView(button);
        if (mLeftButton == null) {
            mLeftButton = button;
        }
        return button;
    }

    /** Shows the given image on the left (back) button, adding the button if there is none. */
    public void setLeftImageButton(int drawableResId) {
        if (mLeftButton == null) {
            mLeftButton = newButton();
            mLeftBox.addView(mLeftButton);
        }
        mLeftButton.setImageResource(drawableResId);
    }

    /** Adds an image button with the given view id at the right, left of any added before it. */
    public QMUIAlphaImageButton addRightImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = newButton();
        button.setId(viewId);
        button.setImageResource(drawableResId);
        mRightBox.addView(button, 0);
        return button;
    }

    private QMUIAlphaImageButton newButton() {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setBackground(null);
        button.setPadding(0, 0, 0, 0);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(48), LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A left-pointing chevron, the default back icon. */
    private static class BackArrow extends Drawable {
        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        BackArrow(int size, int stroke) {
            mSize = size;
            mPaint.setColor(TEXT_COLOR);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width(), h = b.height();
            mPath.reset();
            mPath.moveTo(b.left + w * 0.62f, b.top + h * 0.2f);
            mPath.lineTo(b.left + w * 0.32f, b.top + h * 0.5f);
            mPath.lineTo(b.left + w * 0.62f, b.top + h * 0.8f);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
