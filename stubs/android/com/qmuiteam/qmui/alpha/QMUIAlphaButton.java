/* Stand-in for QMUI's QMUIAlphaButton (not served for the support library): an AppCompat button
   drawn at half opacity while pressed or disabled. */
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class QMUIAlphaButton extends AppCompatButton {

    public QMUIAlphaButton(Context context) {
        super(context);
    }

    public QMUIAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() || isPressed() ? 0.5f : 1f);
    }
}
