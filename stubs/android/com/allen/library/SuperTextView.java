/*
 * Stand-in for Allen's SuperTextView (not served): a settings row with an optional icon and a text on
 * the left and a text and an optional icon on the right, vertically centred. The app:sLeftTextString,
 * app:sRightTextString, app:sLeftIconRes and app:sRightIconRes attributes (res/values/supertextview.xml)
 * give the starting content; setRightString and setRightIcon change the right side. The row itself
 * takes the clicks.
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {

    private final ImageView mLeftIcon, mRightIcon;
    private final TextView mLeftText, mRightText;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = (int) (10 * getResources().getDisplayMetrics().density);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        }
        mLeftIcon = new ImageView(context);
        mLeftText = text(context, 0xFF333333);
        mRightText = text(context, 0xFF999999);
        mRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightIcon = new ImageView(context);
        LayoutParams leftTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTextLp.setMargins(gap, 0, gap, 0);
        LayoutParams rightTextLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightTextLp.setMargins(0, 0, gap, 0);
        addView(mLeftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLeftText, leftTextLp);
        addView(mRightText, rightTextLp);
        addView(mRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only these four attributes are read; the library's other ones, such as the centre text
        // and the switch or checkbox on the right, are ignored in this stub.
        mLeftText.setText(stringAttr(context, attrs, "sLeftTextString"));
        mRightText.setText(stringAttr(context, attrs, "sRightTextString"));
        showIcon(mLeftIcon, resourceAttr(context, attrs, "sLeftIconRes"));
        showIcon(mRightIcon, resourceAttr(context, attrs, "sRightIconRes"));
    }

    public SuperTextView setRightString(String rightString) {
        mRightText.setText(rightString);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        showIcon(mRightIcon, resId);
        return this;
    }

    private static TextView text(Context context, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    private static void showIcon(ImageView icon, int resId) {
        if (resId == 0) {
            icon.setImageDrawable(null);
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    private static CharSequence stringAttr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return "";
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        CharSequence text = a.getText(0);
        a.recycle();
        return text == null ? "" : text;
    }

    private static int resourceAttr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return 0;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int res = a.getResourceId(0, 0);
        a.recycle();
        return res;
    }
}
