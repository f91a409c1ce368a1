/* Stand-in for the chat UI kit's date picker OnTimeSelectListener: told the picked date and the
 * confirm button that was pressed. */
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
