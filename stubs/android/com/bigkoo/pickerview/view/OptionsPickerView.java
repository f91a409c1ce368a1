/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served): a dialog at the bottom of the
 * screen with a cancel button, the title and a confirm button over up to three linked wheels (for
 * example province, city, area). Turning a wheel reloads the wheels to its right from the nested
 * lists. Confirm closes the dialog and reports the three positions. Items are shown through
 * IPickerViewData.getPickerViewText(), other objects through toString().
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mTitle;
    private final int mDividerColor, mTextColorCenter, mTextSizeSp;
    private List<?> mOptions1 = Collections.emptyList();
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;
    private WheelView mWheel1, mWheel2, mWheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSizeSp) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        mDividerColor = dividerColor;
        mTextColorCenter = textColorCenter;
        mTextSizeSp = textSizeSp;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        mOptions1 = options1 == null ? Collections.emptyList() : options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    public void show() {
        // This stub always opens a Dialog. By default the library does not open a dialog; it adds
        // its picker view to the activity's decor view at the bottom of the screen, and uses a
        // dialog only when set up to.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(android.R.string.cancel, pad);
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        TextView confirm = barText(android.R.string.ok, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp, mContext.getResources().getDisplayMetrics());
        mWheel1 = new WheelView(mContext, textPx, mTextColorCenter, mDividerColor);
        mWheel2 = new WheelView(mContext, textPx, mTextColorCenter, mDividerColor);
        mWheel3 = new WheelView(mContext, textPx, mTextColorCenter, mDividerColor);
        wheels.addView(mWheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mOptions2 != null) {
            wheels.addView(mWheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (mOptions2 != null && mOptions3 != null) {
            wheels.addView(mWheel3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWheel1.setItems(texts(mOptions1), 0);
        reloadFrom(1);
        WheelView.OnSelectedListener linked = new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(WheelView wheel, int index) {
                reloadFrom(wheel == mWheel1 ? 1 : 2);
            }
        };
        mWheel1.setOnSelectedListener(linked);
        mWheel2.setOnSelectedListener(linked);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(mWheel1.getSelected(), mWheel2.getSelected(), mWheel3.getSelected(), v);
                }
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView barText(int textRes, int pad) {
        TextView tv = new TextView(mContext);
        tv.setText(textRes);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        tv.setTextColor(0xFF057DFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    /** Refills the wheels after the given level (1: the second and third, 2: the third). */
    private void reloadFrom(int level) {
        int i1 = mWheel1.getSelected();
        if (level == 1) {
            mWheel2.setItems(texts(mOptions2 == null ? null : at(mOptions2, i1)), 0);
        }
        List<?> areas = null;
        if (mOptions3 != null) {
            List<?> cities = at(mOptions3, i1);
            Object area = cities == null ? null : at(cities, mWheel2.getSelected());
            areas = area instanceof List ? (List<?>) area : null;
        }
        mWheel3.setItems(texts(areas), 0);
    }

    private static <T> T at(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                out.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
        }
        return out;
    }
}
