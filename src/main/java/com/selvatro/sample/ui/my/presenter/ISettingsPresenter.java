/*
 * Pairs a view contract with an abstract presenter for settings actions. Each request method takes
 * its values as strings, and its outcome comes back through the view's single result callback.
 */
package com.selvatro.sample.ui.my.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

public interface ISettingsPresenter {

    interface View extends IBasePresenter {

        /**
         * SettingsPresenterImpl passes the request method's name as method, and passes the
         * response object on success or null on error.
         */
        void result(String method, Object obj);

    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public abstract void requestCodeByPhone(String mobile, String opType);

        public abstract void requestBindPhone(String phone, String code);

        public abstract void requestUserDetailByID(String userId, String language);

        public abstract void requestSaveUserLocateInfo(String province, String city, String area, String latitude, String longitude, String locationInfo, String userId, String status);

        public abstract void requestLogout();

        public abstract void requestLightCount(String userId);

        public abstract void requestLightCountUpdate(String userId, String exposureStatus);

    }

}
