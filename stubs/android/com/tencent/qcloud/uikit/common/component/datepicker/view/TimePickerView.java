/* Stand-in for the chat UI kit's date picker TimePickerView: a dialog with year, month and day
 * wheels (built in code, starting at today, years 1900 to this year, days limited to the month);
 * OK reports the picked date (at 00:00) to the OnTimeSelectListener, Cancel closes it. */
package com.tencent.qcloud.uikit.common.component.datepicker.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * This is always a year-month-day AlertDialog whose years stop at the current year, whereas
     * the picker it imitates opens as a bottom wheel panel and lets its builder choose the fields
     * shown and the year range, which is 1900 to 2100 by default.
     */
    public void show() {
        Calendar today = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(wheels, 1900, today.get(Calendar.YEAR), today.get(Calendar.YEAR));
        final NumberPicker month = wheel(wheels, 1, 12, today.get(Calendar.MONTH) + 1);
        final NumberPicker day = wheel(wheels, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);

        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(year.getValue(), month.getValue() - 1, day.getValue());
                        listener.onTimeSelect(c.getTime(), ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setWrapSelectorWheel(false);
        parent.addView(p);
        return p;
    }
}
