/*
 * Static helpers that build a SweetAlertDialog in its progress, plain, error, warning, success or
 * custom-image style and show it at once. The progress variants and the four-text confirm dialog
 * return the shown dialog, so the caller can dismiss or change it later. The other helpers return
 * nothing, which leaves the caller no handle to their dialogs.
 */
package com.selvatro.sample.views.sweet;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.selvatro.sample.R;

public class SweetDialogUtils {

    /**
     * 带内容的进度
     *
     * @param mContext
     */
    public static SweetAlertDialog showDialogProgress(Context mContext) {
        // Uses the shared loading string as the title and lets the back key cancel the dialog; the
        // bar takes the accent color.
        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.colorAccent));
        pDialog.setTitleText(mContext.getString(R.string.loading));
        pDialog.setCancelable(true);
        pDialog.show();
        return pDialog;
    }

    /**
     * 带内容的进度
     *
     * @param mContext
     */
    public static SweetAlertDialog showDialogProgress(Context mContext, String mTitle, boolean isCancelable) {
        // The dialog is returned so the caller can dismiss it when loading ends. isCancelable
        // decides whether back can close it too.
        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        // Same bar color as the one-argument version, but the title and cancelability come from
        // the caller.
        pDialog.getProgressHelper().setBarColor(mContext.getResources().getColor(R.color.colorAccent));
        pDialog.setTitleText(mTitle);
        pDialog.setCancelable(isCancelable);
        pDialog.show();
        return pDialog;
    }

    /**
     * 显示title
     *
     * @param mContext
     * @param mTitle
     */
    public static void showDialogTitle(Context mContext, String mTitle) {
        // No dialog type is passed, so the library's default normal style is used; nothing is
        // returned.
        new SweetAlertDialog(mContext).setTitleText(mTitle).show();
    }

    /**
     * title+contentText
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     */
    public static void showDialogContent(Context mContext, String mTitle, String mContent) {
        new SweetAlertDialog(mContext).setTitleText(mTitle).setContentText(mContent).show();
    }

    /**
     * Error
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     */
    public static void showDialogError(Context mContext, String mTitle, String mContent) {
        // ERROR_TYPE selects the error style; the title and content come straight from the caller.
        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE).setTitleText(mTitle).setContentText(mContent)
                .show();
    }

    /**
     * Warning
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     */
    public static void showDialogWarn(Context mContext, String mTitle, String mContent) {
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText(mTitle).setContentText(mContent)
                .show();
    }

    /**
     * Success
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     */
    public static void showDialogSuccess(Context mContext, String mTitle, String mContent) {
        new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE).setTitleText(mTitle).setContentText(mContent)
                .show();
    }

    /**
     * 自定义图片
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     */
    public static void showDialogImage(Context mContext, String mTitle, String mContent,
                                       @DrawableRes int custom_img) {
        // The drawable resource is set through setCustomImage, which the CUSTOM_IMAGE_TYPE style
        // shows in place of a built-in icon.
        new SweetAlertDialog(mContext, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText(mTitle).setContentText
                (mContent).setCustomImage(custom_img).show();
    }

    /**
     * @param mContext
     * @param mTitle
     * @param mContent
     */
    public static SweetAlertDialog showDialog(Context mContext, String mTitle, String mContent, String mConfirm,
                                              SweetAlertDialog.OnSweetClickListener mListener) {
        // The cancel text is fixed to "取消" and its click closes the dialog with an animation; only
        // the confirm action comes from the caller. The dialog is returned after show, so the
        // caller can close it from the confirm listener or elsewhere.
        SweetAlertDialog sd = new SweetAlertDialog(mContext).setTitleText(mTitle).setContentText(mContent)
                .setConfirmText(mConfirm).setConfirmClickListener(mListener).setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Closes only this dialog; the confirm listener passed in is not called.
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        sd.show();
        return sd;
    }

    /**
     * 确定取消
     *
     * @param mContext
     * @param mTitle
     * @param mContent
     * @param mCancel
     * @param mConfirm
     */
    public static void showDialog(Context mContext, String mTitle, String mContent, String mCancel,
                                  String mConfirm, SweetAlertDialog.OnSweetClickListener mCancelListener,
                                  SweetAlertDialog.OnSweetClickListener mConfirmListener) {

        // Unlike the overload above, the cancel label and its click handler both come from the
        // caller instead of a built-in dismiss, and showCancelButton(true) is set explicitly; this
        // dialog is not returned.
        new SweetAlertDialog(mContext).setTitleText(mTitle).setContentText(mContent).setCancelText(mCancel)
                .setConfirmText(mConfirm).showCancelButton(true).setCancelClickListener(mCancelListener)
                .setConfirmClickListener(mConfirmListener).show();
    }
}
