/*
 * Stand-in for KingJA's SwitchMultiButton (repackaged under lib.kingja; not served): a segmented
 * switch of equal tabs in a rounded frame. The tab texts come from the app:switchTabs string array
 * and the colour from app:selectedColor (res/values/switchbutton.xml; the theme's colorAccent when
 * absent). The selected tab is filled with the colour and its text is white; the others show the
 * colour on white. A tap on another tab selects it and tells the OnSwitchListener; setSelectedTab
 * only changes the selection shown.
 */
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SwitchMultiButton extends View {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private CharSequence[] mTabs = new CharSequence[0];
    private final int mColor;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mClip = new Path();
    private int mSelected;
    private OnSwitchListener mListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        int tabsAttr = attrId(context, "switchTabs"), colorAttr = attrId(context, "selectedColor");
        int color = accentColor(context);
        if (attrs != null && tabsAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{tabsAttr});
            CharSequence[] tabs = a.getTextArray(0);
            if (tabs != null) {
                mTabs = tabs;
            }
            a.recycle();
        }
        if (attrs != null && colorAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{colorAttr});
            color = a.getColor(0, color);
            a.recycle();
        }
        mColor = color;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mListener = listener;
    }

    public void setSelectedTab(int selectedTab) {
        mSelected = selectedTab;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (CharSequence tab : mTabs) {
            widest = Math.max(widest, mTextPaint.measureText(tab.toString()));
        }
        int w = (int) ((widest + 24 * mDensity) * Math.max(1, mTabs.length)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mTextPaint.getFontSpacing() + 12 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mDensity, radius = 5 * mDensity;
        mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        int n = mTabs.length;
        float tabWidth = n == 0 ? 0 : (float) getWidth() / n;
        if (mSelected >= 0 && mSelected < n) {
            mClip.reset();
            mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClip);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColor);
            canvas.drawRect(mSelected * tabWidth, 0, (mSelected + 1) * tabWidth, getHeight(), mPaint);
            canvas.restore();
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        for (int i = 1; i < n; i++) {
            canvas.drawLine(i * tabWidth, 0, i * tabWidth, getHeight(), mPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < n; i++) {
            mTextPaint.setColor(i == mSelected ? Color.WHITE : mColor);
            canvas.drawText(mTabs[i].toString(), (i + 0.5f) * tabWidth, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mTabs.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            if (x >= 0 && x < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
                int tab = Math.min(mTabs.length - 1, (int) (x / ((float) getWidth() / mTabs.length)));
                performClick();
                if (tab != mSelected) {
                    mSelected = tab;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSwitch(tab, mTabs[tab].toString());
                    }
                }
            }
        }
        return true;
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int accentColor(Context context) {
        int id = attrId(context, "colorAccent");
        TypedValue tv = new TypedValue();
        if (id != 0 && context.getTheme().resolveAttribute(id, tv, true)) {
            return tv.data;
        }
        return 0xFFFF4081;
    }
}
