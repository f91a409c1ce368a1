/*
 * Update prompt dialog with a tip text and ignore and update buttons, each click forwarded to an
 * optional listener. Tips are copied into the text view only once, in onCreate, so setTips must be
 * called before the dialog is first shown.
 */
package com.selvatro.sample.ui.home.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

/**
 * 更新版本提示dialog
 */
public class UpdataDialog extends Dialog {

    @BindView(R.id.tv_tips)
    TextView tipsTv;
    @BindView(R.id.btn_ignore)
    QMUIAlphaButton ignoreBtn;
    @BindView(R.id.btn_updata)
    QMUIAlphaButton updataBtn;

    /**
     * May stay null, and then both buttons do nothing when clicked.
     */
    private UpdataDialogListener updataDialogListener;

    /**
     * Read only in onCreate; changing it after the dialog has been created does not update the
     * visible text.
     */
    private String tips;

    public UpdataDialogListener getUpdataDialogListener() {
        return updataDialogListener;
    }

    public void setUpdataDialogListener(UpdataDialogListener updataDialogListener) {
        this.updataDialogListener = updataDialogListener;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public UpdataDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
    }

    public UpdataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        // Binding must follow setContentView, or tipsTv and the buttons would be null.
        ButterKnife.bind(this);
        // A touch outside cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
        // Null or empty tips keep whatever text the layout defines.
        if (tips != null && !tips.isEmpty()) {
            tipsTv.setText(tips);
        }
    }

    @OnClick({R.id.btn_ignore, R.id.btn_updata})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ignore:
                if (updataDialogListener != null) {
                    updataDialogListener.onIgnoreClick();
                }
                break;
            case R.id.btn_updata:
                if (updataDialogListener != null) {
                    updataDialogListener.onUpdataClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the ignore and update buttons; the dialog does not dismiss itself after either
     * one.
     */
    public interface UpdataDialogListener {
        void onIgnoreClick();

        void onUpdataClick();
    }
}
