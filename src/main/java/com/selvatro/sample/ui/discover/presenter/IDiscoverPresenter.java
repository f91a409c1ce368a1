/*
 * Pairs the discovery screen's callback interface with an abstract presenter. Each request method
 * starts one call, and every answer comes back through View.result, keyed by the action that
 * produced it. The receiver casts the data according to that key.
 */
package com.selvatro.sample.ui.discover.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

/**
 * The discover tab: every request answers through result(key, data), data null on failure.
 */
public interface IDiscoverPresenter {
    /**
     * Because this extends IBasePresenter, a view must also supply whatever that base interface
     * requires. result is the single entry point for every answer.
     */
    interface View extends IBasePresenter {
        void result(String action, Object data);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        /**
         * Every filter value travels as a string except page, which is an int here.
         */
        public abstract void requestDiscoverUsersByFilter(String userId, String longitude, String latitude, String startDistance, String distance,
                                                          String expectGender, String expectAgeStart, String expectAgeEnd, String expectHobby, int page,
                                                          String eduID, String jobID, String isSmokerorDrinker, String city, String interestStr, String communityId);

        public abstract void requestUserDetailByID(String userId, String language, String userToken);

        /**
         * Reports under requestFavoriteByID followed by status.
         */
        public abstract void requestFavoriteByID(String userId, String status, String favoriteUserId);

        /**
         * Reports under requestFavoriteByID2 followed by status.
         */
        public abstract void requestFavoriteByID2(String userId, String status, String favoriteUserId);

        /**
         * Unlike requestDiscoverUsersByFilter, this takes page last and as a String, so callers
         * must convert the page number themselves.
         */
        public abstract void requestHomeUsersByFilterNew(String userId, String longitude, String latitude, String startDistance, String distance, String expectGender,
                                                         String expectAgeStart, String expectAgeEnd, String expectHobby, String eduID, String jobID, String isSmokerorDrinker,
                                                         String city, String interestStr, String communityId, String page);
    }
}
