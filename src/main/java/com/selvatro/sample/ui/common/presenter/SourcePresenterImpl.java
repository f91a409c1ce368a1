/*
 * Requests source data for a view. requestSource sends a map holding the action "sourcedata" and
 * the given parameter through ModelImpl, tied to the view's lifecycle. It delivers the response to
 * the view's result, keyed by that action name.
 */
package com.selvatro.sample.ui.common.presenter;

import android.content.Context;

import com.selvatro.sample.base.ModelImpl;
import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取数据
 */
public class SourcePresenterImpl extends ISourcePresenter.Presenter {
    private Context context;
    private ModelImpl model;

    public SourcePresenterImpl(Context context) {
        this.context = context;
        model = new ModelImpl();
    }

    @Override
    public void requestSource(String param) {
        final Map<String, Object> map = new HashMap<>();
        map.put("action", "sourcedata");
        map.put("source", param);

        model.request(
                context,
                ApiUtils.getApiService().requestLoginBanner(map),
                true,
                false,
                getView().bindLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result(map.get("action").toString(), o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            // Errors arrive as a null payload under the same "sourcedata" key, so
                            // result must handle null. Both callbacks skip the view if it has
                            // detached in the meantime.
                            getView().result(map.get("action").toString(), null);
                        }
                    }
                }
        );
    }
}
