/*
 * Asks for a gender with two tappable labels and posts the result as one integer under a single
 * event code, then closes. The type string sets both the title and a +10 offset, so one code
 * serves both the user's own gender and the gender being looked for.
 */
package com.selvatro.sample.ui.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvatro.sample.R;

import lib.view.eventbus.EventBusUtils;

/**
 * Gender picker. Type "0" asks the user's own gender and posts 24576 with 0 (female) or 1 (male);
 * type "1" asks the gender the user is looking for and posts 24576 with 10 (female) or 11 (male).
 */
public class FilterSexDialog extends Dialog {

    @BindView(R.id.tv_sex_title)
    TextView tvTitle;

    /**
     * Only "1" selects the looked-for mode; any other value, null included, behaves as "0".
     */
    private String type;

    public FilterSexDialog(@NonNull Context context, String type) {
        super(context, R.style.alert_dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_filter_sex);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);

        // The title and the +10 offset below are chosen by the same test, so they always agree.
        tvTitle.setText("1".equals(type) ? R.string.lab_xwyh : R.string.lab_sex);

        // Plain listeners, not ButterKnife's @OnClick: its click guard is re-armed by a runnable
        // posted to the clicked view, which never runs once dismiss() has taken the window away,
        // and every @OnClick in the app would then stay dead.
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the male label's id gives 1; the female label, the only other view with
                // this listener, gives 0.
                int value = view.getId() == R.id.tv_sex_male ? 1 : 0;
                if ("1".equals(type)) {
                    // For example, tapping male with type "1" gives 1 + 10 = 11, while female
                    // gives 10.
                    value += 10;
                }
                // Posted before dismiss, so the result goes out even though the dialog closes
                // right away.
                EventBusUtils.sendMessageEvent(24576, value);
                dismiss();
            }
        };
        findViewById(R.id.tv_sex_female).setOnClickListener(pick);
        findViewById(R.id.tv_sex_male).setOnClickListener(pick);
    }
}
