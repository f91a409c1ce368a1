/*
 * Builds its whole layout in code: a white vertical column holding a spinner, a sign, a custom
 * image, a title, a text and a row with cancel and confirm buttons. changeAlertType only changes
 * which of the spinner, sign, image and confirm button are visible, so it can be called again on a
 * showing dialog, e.g. to turn a progress alert into a success alert. The setters return the
 * dialog for chaining, and the title, text and cancel button appear only once they are given. Both
 * buttons go through click, which calls the matching listener or else dismisses the dialog.
 */
package com.selvatro.sample.views.sweet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An alert of one of several types: a progress spinner, a sign for error, warning or success, or a
 * custom image, above a title, a text and up to two buttons. A button without a listener closes
 * the dialog.
 */
public class SweetAlertDialog extends Dialog {
    /**
     * Type codes for changeAlertType. Any other value acts like NORMAL_TYPE: no sign, no spinner,
     * and the confirm button shown.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    private final ProgressBar progressBar;
    private final TextView signView;
    private final ImageView customImage;
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;
    /**
     * Created once and returned by getProgressHelper, so colour changes made through it apply to
     * this dialog's spinner.
     */
    private final ProgressHelper progressHelper;
    /**
     * Stays null until set; a null listener makes its button dismiss the dialog.
     */
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * Colours the spinner of a progress alert.
     */
    public class ProgressHelper {
        public void setBarColor(int color) {
            // ProgressHelper is an inner class, so it reaches this dialog's own progressBar;
            // setIndeterminateTintList needs API 21 or later.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // 16dp in pixels, e.g. 32 at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        signView = new TextView(context);
        signView.setTextSize(36);
        customImage = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        // Confirm shows the platform's OK text until setConfirmText replaces it; cancel starts
        // blank.
        confirmButton.setText(android.R.string.ok);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(progressBar);
        root.addView(signView);
        root.addView(customImage);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        progressHelper = new ProgressHelper();
        // Title, text and cancel stay hidden until their setters give them content.
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // Listeners are read at click time, so setting them after construction or after show still
        // takes effect.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(cancelClickListener);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(confirmClickListener);
            }
        });
        // The initial type is applied last, once every view it touches exists.
        changeAlertType(alertType);
    }

    /**
     * A listener that wants the dialog closed must call dismiss or dismissWithAnimation itself;
     * this method dismisses only when the listener is missing.
     */
    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public void changeAlertType(int alertType) {
        // A progress alert hides confirm, so unless cancel text was set it has no button and
        // closes only from code or by being cancelled.
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        customImage.setVisibility(alertType == CUSTOM_IMAGE_TYPE ? View.VISIBLE : View.GONE);
        // The sign is made visible first and hidden again in the else branch for types that have
        // no sign.
        signView.setVisibility(View.VISIBLE);
        if (alertType == ERROR_TYPE) {
            signView.setText("✕");
            signView.setTextColor(Color.rgb(0xF2, 0x74, 0x74));
        } else if (alertType == SUCCESS_TYPE) {
            signView.setText("✓");
            signView.setTextColor(Color.rgb(0xA5, 0xDC, 0x86));
        } else if (alertType == WARNING_TYPE) {
            signView.setText("!");
            signView.setTextColor(Color.rgb(0xF8, 0xBB, 0x86));
        } else {
            signView.setVisibility(View.GONE);
        }
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        // Null hides the title again, while an empty string keeps it visible but blank.
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The image shows only in CUSTOM_IMAGE_TYPE; for other types it is set but stays hidden.
     */
    public SweetAlertDialog setCustomImage(int resId) {
        customImage.setImageResource(resId);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        // Null text hides the cancel button, and any other text shows it.
        return showCancelButton(text != null);
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    /**
     * Fades the dialog out, then dismisses it.
     */
    public void dismissWithAnimation() {
        // dismiss runs only when the fade ends, so for those 200 ms the dialog is still showing
        // and its buttons can still be clicked.
        getWindow().getDecorView().animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}
