/*
 * Wraps one request with an optional progress dialog. The dialog is shown before subscribing. The
 * listener gets each emitted item on the main thread. The dialog closes on completion or on error,
 * and an error is first classified by ExceptionHandle.
 */
package com.selvatro.sample.base;

import android.content.Context;

import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.views.sweet.SweetAlertDialog;
import com.selvatro.sample.views.sweet.SweetDialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on an I/O thread and hands its answer to the listener on the main thread, within
 * the view's lifecycle. Every parsed body goes to onNext, whatever its code; only transport and
 * parse failures go to onError.
 */
public class ModelImpl<T> {

    /**
     * @param showProgress a progress dialog stays up while the request runs
     * @param cancelable   whether back closes that dialog
     */
    public void request(Context context, Observable<T> observable, boolean showProgress, boolean cancelable,
                        ObservableTransformer<T, T> lifecycle, final ObserverResponseListener listener) {
        // The dialog is created and shown before subscribing, so it is already up while the
        // request starts on the I/O thread.
        final SweetAlertDialog dialog = showProgress ? SweetDialogUtils.showDialogProgress(context) : null;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        // Work runs on an I/O thread and results arrive on the main thread. The lifecycle
        // transformer is applied after observeOn, so it can end the stream when the view's
        // lifecycle ends.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle)
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T t) {
                        // The dialog is not closed here; it stays up until onComplete, which
                        // follows the last item.
                        listener.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before the listener learns of the failure, and the
                        // raw Throwable is replaced by a coded ResponeThrowable.
                        dismiss();
                        listener.onError(ExceptionHandle.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        dismiss();
                    }

                    private void dismiss() {
                        // The isShowing check covers a dialog that the user already closed with
                        // back when cancelable is true.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
