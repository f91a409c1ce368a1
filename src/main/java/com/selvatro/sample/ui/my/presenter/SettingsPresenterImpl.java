/*
 * Turns each settings request into a string-keyed map, hands the matching ApiService call to a
 * shared ModelImpl along with the view's lifecycle binding, and relays the outcome to View.result
 * under the method's own name. Success delivers the response object. Errors deliver null and drop
 * the ResponeThrowable, so a view can only treat null as failure. Context and model are set once
 * in the constructor and reused by every request.
 */
package com.selvatro.sample.ui.my.presenter;

import android.content.Context;

import com.selvatro.sample.base.ModelImpl;
import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsPresenterImpl extends ISettingsPresenter.Presenter {

    /**
     * A single ModelImpl per presenter instance runs all seven requests.
     */
    private ModelImpl model;
    /**
     * The context given to the constructor is held for the presenter's lifetime and passed into
     * every model.request call.
     */
    private Context context;

    public SettingsPresenterImpl(Context context) {
        this.context = context;
        model = new ModelImpl();
    }

    @Override
    public void requestCodeByPhone(String mobile, String opType) {
        // HashMap accepts null values, so a null argument is still put in as a key mapped to null
        // rather than being omitted.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("opType", opType);
        // The view must be attached when this runs: bindLifecycle() is called on getView() here
        // without the null check the callbacks use. The two false flags are the same
        // for every request in this class.
        model.request(context, ApiUtils.getApiService().requestCodeByPhone(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                // The view can detach before the reply arrives; without this check, the callback
                // would throw a NullPointerException.
                if (getView() != null) {
                    getView().result("requestCodeByPhone", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // The exception is discarded, so the view cannot tell a failed request from a
                // success whose response object is null.
                if (getView() != null) {
                    getView().result("requestCodeByPhone", null);
                }
            }
        });
    }

    @Override
    public void requestBindPhone(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // Same map, request and callback pattern as requestCodeByPhone, keyed by
        // "requestBindPhone".
        model.request(context, ApiUtils.getApiService().requestBindPhone(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                if (getView() != null) {
                    getView().result("requestBindPhone", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestBindPhone", null);
                }
            }
        });
    }

    @Override
    public void requestUserDetailByID(String userId, String language) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("language", language);
        model.request(context, ApiUtils.getApiService().requestUserDetailByID(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                if (getView() != null) {
                    getView().result("requestUserDetailByID", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestUserDetailByID", null);
                }
            }
        });
    }

    @Override
    public void requestSaveUserLocateInfo(String province, String city, String area, String latitude, String longitude, String locationInfo, String userId, String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("locationInfo", locationInfo);
        map.put("userId", userId);
        map.put("status", status);
        model.request(context, ApiUtils.getApiService().requestSaveUserLocateInfo(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                if (getView() != null) {
                    getView().result("requestSaveUserLocateInfo", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestSaveUserLocateInfo", null);
                }
            }
        });
    }

    @Override
    public void requestLogout() {
        // The map stays empty, yet it is still passed because the ApiService call takes a map
        // argument.
        Map<String, Object> map = new HashMap<>();
        model.request(context, ApiUtils.getApiService().requestLogout(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                if (getView() != null) {
                    getView().result("requestLogout", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestLogout", null);
                }
            }
        });
    }

    @Override
    public void requestLightCount(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The name "requestLightCount" also appears in IUserPresenter, so a view that handles both
        // contracts receives the same key from either one.
        model.request(context, ApiUtils.getApiService().requestLightCount(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                if (getView() != null) {
                    getView().result("requestLightCount", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestLightCount", null);
                }
            }
        });
    }

    @Override
    public void requestLightCountUpdate(String userId, String exposureStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // exposureStatus is forwarded unchecked; this code imposes no range or allowed values on
        // it.
        map.put("exposureStatus", exposureStatus);
        model.request(context, ApiUtils.getApiService().requestLightCountUpdate(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object obj) {
                if (getView() != null) {
                    getView().result("requestLightCountUpdate", obj);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestLightCountUpdate", null);
                }
            }
        });
    }
}
