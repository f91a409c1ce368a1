/*
 * Confirmation dialog with ignore and need buttons that forwards each click to an optional
 * listener. It never dismisses itself, so the listener decides whether to close it.
 */
package com.selvatro.sample.ui.home.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

/**
 * 去充值提示dialog
 */
public class GoRechargeDialog extends Dialog {

    @BindView(R.id.btn_ignore)
    QMUIAlphaButton ignoreBtn;
    @BindView(R.id.btn_need)
    QMUIAlphaButton needBtn;

    /**
     * May stay null, and then both buttons do nothing when clicked.
     */
    private UpdataDialogListener updataDialogListener;

    public UpdataDialogListener getUpdataDialogListener() {
        return updataDialogListener;
    }

    public void setUpdataDialogListener(UpdataDialogListener updataDialogListener) {
        this.updataDialogListener = updataDialogListener;
    }

    public GoRechargeDialog(@NonNull Context context) {
        // Uses the alert_dialog style unless a theme is given through the second constructor.
        super(context, R.style.alert_dialog);
    }

    public GoRechargeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_recharge);
        // Binding must follow setContentView, or the buttons and click handlers would find no
        // views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_ignore, R.id.btn_need})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ignore:
                if (updataDialogListener != null) {
                    updataDialogListener.onIgnoreClick();
                }
                break;
            case R.id.btn_need:
                if (updataDialogListener != null) {
                    // The need button maps to onUpdataClick; this listener type is nested here and
                    // is distinct from UpdataDialog's listener despite the same method names.
                    updataDialogListener.onUpdataClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the two buttons, called on the UI thread from the click handler.
     */
    public interface UpdataDialogListener {
        void onIgnoreClick();

        void onUpdataClick();
    }
}
