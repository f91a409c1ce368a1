/*
 * Sends the community screen's network requests and hands each response back to the view. Every
 * method follows the same path: it fills a parameter map, asks ApiUtils' service for the matching
 * call, and passes it to ModelImpl.request with the view's lifecycle binding. It then forwards
 * onNext data, or null on error, to View.result under a fixed action tag. Several methods reuse
 * the requestIndexCommunity endpoint and differ only in the index value they send.
 */
package com.selvatro.sample.ui.community.presenter;

import android.content.Context;

import com.selvatro.sample.base.ModelImpl;
import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;

public class CommunityPresenterImp extends CommunityPresenter.Presenter {
    /**
     * Passed into every model.request call.
     */
    private Context context;
    private ModelImpl model;

    public CommunityPresenterImp(Context context) {
        this.context = context;
        this.model = new ModelImpl();
    }

    /**
     * Precondition shared by all request methods: getView() must be non-null at call time, because
     * bindLifecycle() is called on it without a check.
     */
    @Override
    public void requestIndexCommunity(String index, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("index", index);
        param.put("page", page);
        model.request(context, ApiUtils.getApiService().requestIndexCommunity(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // The view may detach before the response arrives, so each callback checks
                // getView() again before delivering.
                if (null != getView())
                    getView().result("requestIndexCommunity", o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Failure is reported as the same action with null data, so the view must treat
                // null as an error.
                if (null != getView())
                    getView().result("requestIndexCommunity", null);
            }
        });
    }


    /**
     * Same request as requestIndexCommunity, but the tag carries index; with index "2" the view
     * receives "requestIndexCommunityForMenu2". This lets responses for several menu tabs be told
     * apart.
     */
    @Override
    public void requestIndexCommunityForMenu(String index, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("index", index);
        param.put("page", page);
        model.request(context, ApiUtils.getApiService().requestIndexCommunity(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestIndexCommunityForMenu" + index, o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestIndexCommunityForMenu" + index, null);
            }
        });
    }

    /**
     * The userId, communityId and page values are all sent as given, with no null or empty
     * filtering.
     */
    @Override
    public void requestCommunity(String userId, int communityId, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("communityId", communityId);
        param.put("page", page);
        model.request(context, ApiUtils.getApiService().requestCommunity(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestCommunity", o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestCommunity", null);
            }
        });
    }

    /**
     * The status value is appended to the tag, so status "1" yields "requestAddCommunity1",
     * letting the view tell a join result from other status changes.
     */
    @Override
    public void requestAddCommunity(String userId, int communityId, String status) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("communityId", communityId);
        param.put("status", status);
        model.request(context, ApiUtils.getApiService().requestAddCommunity(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestAddCommunity" + status, o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestAddCommunity" + status, null);
            }
        });
    }

    /**
     * The type value is appended to the tag, so parallel requests for different experience types
     * reach the view under distinct actions.
     */
    @Override
    public void requestExperiences(String type, String language) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("language", language);
        model.request(context, ApiUtils.getApiService().requestExperiences(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestExperiences" + type, o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestExperiences" + type, null);
            }
        });
    }

    /**
     * Only the language is sent, and the result arrives under the plain tag
     * "requestCommunityType".
     */
    @Override
    public void requestCommunityType(String language) {
        Map<String, Object> param = new HashMap<>();
        param.put("language", language);
        model.request(context, ApiUtils.getApiService().requestCommunityType(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestCommunityType", o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestCommunityType", null);
            }
        });
    }

    /**
     * A filter reaches the server only when it is non-null and non-empty, so unset filters are
     * absent from the map rather than sent blank.
     */
    @Override
    public void requestHomeUsersByFilterNew(String userId, String longitude, String latitude, String startDistance, String distance, String expectGender,
                                            String expectAgeStart, String expectAgeEnd, String expectHobby, String eduID,
                                            String jobID, String isSmokerorDrinker, String city, String interestStr, String communityId, String page) {
        Map<String, Object> param = new HashMap<>();
        if (null != userId && !userId.equals("")) {
            param.put("userId", userId);
        }
        if (null != longitude && !longitude.equals("")) {
            param.put("longitude", longitude);
        }
        if (null != latitude && !latitude.equals("")) {
            param.put("latitude", latitude);
        }
        if (null != startDistance && !startDistance.equals("")) {
            param.put("startDistance", startDistance);
        }
        if (null != distance && !distance.equals("")) {
            param.put("distance", distance);
        }
        // "-1".equals comes first and is null-safe, so a gender of "-1" is left out just like an
        // empty one.
        if (!"-1".equals(expectGender) && null != expectGender && !expectGender.equals("")) {
            param.put("expectGender", expectGender);
        }
        if (null != expectAgeStart && !expectAgeStart.equals("")) {
            param.put("expectAgeStart", expectAgeStart);
        }
        if (null != expectAgeEnd && !expectAgeEnd.equals("")) {
            param.put("expectAgeEnd", expectAgeEnd);
        }
        if (null != expectHobby && !expectHobby.equals("")) {
            param.put("expectHobby", expectHobby);
        }
        // From here, several arguments go out under different keys: eduID as expectEducation,
        // jobID as expectUserJob, city as expectCity and communityId as expectCommunityId.
        if (null != eduID && !eduID.equals("")) {
            param.put("expectEducation", eduID);
        }
        if (null != jobID && !jobID.equals("")) {
            param.put("expectUserJob", jobID);
        }
        if (null != isSmokerorDrinker && !isSmokerorDrinker.equals("")) {
            param.put("expectIsSmokerorDrinker", isSmokerorDrinker);
        }
        if (null != city && !city.equals("")) {
            param.put("expectCity", city);
        }
        if (null != interestStr && !interestStr.equals("")) {
            param.put("interestStr", interestStr);
        }
        if (null != communityId && !communityId.equals("")) {
            param.put("expectCommunityId", communityId);
        }
        // An empty page means no page key at all.
        if (null != page && !page.equals("")) {
            param.put("page", page);
        }
        // The page size is always 20, whatever filters are set.
        param.put("limit", 20);
        // The call goes to requestHomeUsersByFilter even though the method and tag carry the New
        // suffix.
        model.request(context, ApiUtils.getApiService().requestHomeUsersByFilter(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestHomeUsersByFilterNew", o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestHomeUsersByFilterNew", null);
            }
        });
    }

    /**
     * The index argument plays no part; the shared requestIndexCommunity endpoint is reused with
     * index fixed below.
     */
    @Override
    public void requestSearchCommunityData(String index, String word) {
        Map<String, Object> param = new HashMap<>();
        // The index key is fixed to "search", and the query goes under word; no page is sent.
        param.put("index", "search");
        param.put("word", word);
        model.request(context, ApiUtils.getApiService().requestIndexCommunity(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestSearchCommunityData", o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestSearchCommunityData", null);
            }
        });
    }

    /**
     * As with search, the index argument is not sent.
     */
    @Override
    public void requestCommunityTypeDetail(String index, String typeId, int page) {
        Map<String, Object> param = new HashMap<>();
        // The index key is fixed to "type", with typeId and page selecting the category and page;
        // the result comes back as "requestCommunityTypeDetail".
        param.put("index", "type");
        param.put("typeId", typeId);
        param.put("page", page);
        model.request(context, ApiUtils.getApiService().requestIndexCommunity(param), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                if (null != getView())
                    getView().result("requestCommunityTypeDetail", o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (null != getView())
                    getView().result("requestCommunityTypeDetail", null);
            }
        });
    }
}
