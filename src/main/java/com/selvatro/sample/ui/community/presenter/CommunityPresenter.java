/*
 * Declares the view–presenter contract for the community screens. The view has a single callback,
 * result, which receives every response tagged with an action string. The abstract presenter
 * declares one method per backend request and is typed on View through BasePresenterImpl. Because
 * every response arrives through that one callback, the view can tell them apart only by the
 * action string, so the tags an implementation sends are effectively part of this contract.
 */
package com.selvatro.sample.ui.community.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

public interface CommunityPresenter {

    interface View extends IBasePresenter {
        /**
         * In CommunityPresenterImp, action is the request name, sometimes with an argument
         * appended, and data is the raw response, or null when the request failed.
         */
        void result(String action, Object data);

    }

    abstract class Presenter extends BasePresenterImpl<CommunityPresenter.View> {
        public abstract void requestIndexCommunity(String index, int page);

        public abstract void requestIndexCommunityForMenu(String index, int page);

        public abstract void requestCommunity(String userId, int communityId, int page);

        public abstract void requestAddCommunity(String userId, int communityId, String status);

        public abstract void requestExperiences(String type, String language);

        public abstract void requestCommunityType(String language);

        /**
         * Every filter is passed as a string, so an empty or null value can mean "not set" to an
         * implementation.
         */
        public abstract void requestHomeUsersByFilterNew(String userId, String longitude, String latitude, String startDistance, String distance,
                                                         String expectGender, String expectAgeStart, String expectAgeEnd, String expectHobby,
                                                         String eduID, String jobID, String isSmokerorDrinker, String city, String interestStr, String communityId, String page);


        public abstract void requestSearchCommunityData(String index, String word);

        public abstract void requestCommunityTypeDetail(String index, String typeId, int page);
    }
}
