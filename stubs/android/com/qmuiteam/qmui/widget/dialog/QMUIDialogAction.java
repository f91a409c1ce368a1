/* Stand-in for QMUI's QMUIDialogAction (not served for the support library): one button of a
   QMUIDialog's action row; a negative action is shown in red. */
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

public class QMUIDialogAction {

    static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final int mIconRes;
    private final String mText;
    private final int mProp;
    private final ActionListener mListener;

    QMUIDialogAction(int iconRes, String text, int prop, ActionListener listener) {
        mIconRes = iconRes;
        mText = text;
        mProp = prop;
        mListener = listener;
    }

    /** Builds the button; a tap calls the listener with the dialog and this action's index. */
    Button buildView(final QMUIDialog dialog, final int index) {
        Context context = dialog.getContext();
        Button button = new QMUIAlphaButton(context);
        button.setBackground(null);
        button.setAllCaps(false);
        button.setText(mText);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        // Negative actions get a fixed red here and all others take the app theme's colorAccent,
        // or a fixed blue when that is unset, whereas QMUI takes its action text colors from its
        // own dialog theme attributes.
        button.setTextColor(mProp == ACTION_PROP_NEGATIVE ? 0xFFFA3A3A : accentColor(context));
        if (mIconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, mIconRes), null, null, null);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(dialog, index);
                }
            }
        });
        return button;
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true)) {
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return 0xFF1E88E5;
    }
}
