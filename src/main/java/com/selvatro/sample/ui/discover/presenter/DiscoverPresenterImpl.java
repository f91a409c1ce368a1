/*
 * Builds parameter maps for the discover screen's four request kinds and runs them through
 * ModelImpl: filtered discover list, user detail, favorite toggle and home list. Each response
 * goes to the view through result(key, bean), where the key names the request. A failure is sent
 * with the same key and a null bean, so the view must treat null as failure.
 * getView().bindLifecycle() is called without a null check when a request starts, so a view must
 * be attached then. The callbacks check getView again because the view may detach before the
 * response arrives.
 */
package com.selvatro.sample.ui.discover.presenter;

import android.content.Context;

import com.selvatro.sample.base.ModelImpl;
import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverPresenterImpl extends IDiscoverPresenter.Presenter {
    /**
     * Created in the constructor and shared by every request this presenter makes.
     */
    private ModelImpl model;
    private Context context;

    public DiscoverPresenterImpl(Context context) {
        this.context = context;
        model = new ModelImpl();
    }

    @Override
    public void requestDiscoverUsersByFilter(String userId, String longitude, String latitude, String startDistance, String distance,
                                             String expectGender, String expectAgeStart, String expectAgeEnd, String expectHobby, int page,
                                             String eduID, String jobID, String isSmokerorDrinker, String city, String interestStr, String communityId) {
        // Only strings that are non-null and non-empty are put in the map, so unset filters are
        // left out of the request entirely.
        Map<String, Object> map = new HashMap<>();
        if (userId != null && !userId.equals("")) {
            map.put("userId", userId);
        }
        if (longitude != null && !longitude.equals("")) {
            map.put("longitude", longitude);
        }
        if (latitude != null && !latitude.equals("")) {
            map.put("latitude", latitude);
        }
        if (startDistance != null && !startDistance.equals("")) {
            map.put("startDistance", startDistance);
        }
        if (distance != null && !distance.equals("")) {
            map.put("distance", distance);
        }
        // "-1" means no gender filter; for example expectGender "-1" leaves the key out. Comparing
        // the literal first also handles a null argument.
        if (!"-1".equals(expectGender) && expectGender != null && !expectGender.equals("")) {
            map.put("expectGender", expectGender);
        }
        if (expectAgeStart != null && !expectAgeStart.equals("")) {
            map.put("expectAgeStart", expectAgeStart);
        }
        if (expectAgeEnd != null && !expectAgeEnd.equals("")) {
            map.put("expectAgeEnd", expectAgeEnd);
        }
        if (expectHobby != null && !expectHobby.equals("")) {
            map.put("expectHobby", expectHobby);
        }

        // The education, job, smoker/drinker, city and community filters are sent under
        // expect-prefixed keys that differ from the parameter names.
        if (eduID != null && !eduID.equals("")) {
            map.put("expectEducation", eduID);
        }
        if (jobID != null && !jobID.equals("")) {
            map.put("expectUserJob", jobID);
        }
        if (isSmokerorDrinker != null && !isSmokerorDrinker.equals("")) {
            map.put("expectIsSmokerorDrinker", isSmokerorDrinker);
        }
        if (city != null && !city.equals("")) {
            map.put("expectCity", city);
        }
        if (interestStr != null && !interestStr.equals("")) {
            map.put("interestStr", interestStr);
        }
        if (communityId != null && !communityId.equals("")) {
            map.put("expectCommunityId", communityId);
        }



        // Page size is fixed at 10, and page goes in as an Integer, unlike the String page of the
        // home request.
        map.put("limit", 10);
        map.put("page", page);

        model.request(context, ApiUtils.getApiService().requestDiscoverUsersByFilter(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object bean) {
                if (getView() != null) {
                    getView().result("requestDiscoverUsersByFilter", bean);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestDiscoverUsersByFilter", null);
                }
            }

        });


    }

    /**
     * No filtering here: a null argument is stored as a null value, which HashMap accepts.
     */
    @Override
    public void requestUserDetailByID(String userId, String language, String userToken) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("language", language);
        map.put("token", userToken);

        model.request(context, ApiUtils.getApiService().requestUserDetailByID(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object bean) {
                if (getView() != null) {
                    getView().result("requestUserDetailByID", bean);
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

    /**
     * status is appended to the result key; for example status "1" gives "requestFavoriteByID1",
     * so the view can tell outcomes per status.
     */
    @Override
    public void requestFavoriteByID(String userId, String status, String favoriteUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("status", status);
        map.put("favoriteUserId", favoriteUserId);

        model.request(context, ApiUtils.getApiService().requestFavoriteByID(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object bean) {
                if (getView() != null) {
                    getView().result("requestFavoriteByID"  + status, bean);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestFavoriteByID"  + status, null);
                }
            }

        });


    }

    /**
     * Calls the same endpoint as requestFavoriteByID but reports under a different prefix, so a
     * second caller's results are routed apart; for example status "0" gives
     * "requestFavoriteByID20".
     */
    @Override
    public void requestFavoriteByID2(String userId, String status, String favoriteUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("status", status);
        map.put("favoriteUserId", favoriteUserId);

        model.request(context, ApiUtils.getApiService().requestFavoriteByID(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object bean) {
                if (getView() != null) {
                    getView().result("requestFavoriteByID2"  + status, bean);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestFavoriteByID2"  + status, null);
                }
            }

        });


    }

    /**
     * Unlike the discover request, this one drops only null arguments, so empty strings are sent;
     * for example city "" adds "expectCity" with value "" here but is left out there. It sends no
     * limit and calls the home endpoint.
     */
    @Override
    public void requestHomeUsersByFilterNew(String userId, String longitude, String latitude, String startDistance, String distance, String expectGender,
                                            String expectAgeStart, String expectAgeEnd, String expectHobby, String eduID, String jobID, String isSmokerorDrinker,
                                            String city, String interestStr, String communityId , String page) {
        Map<String, Object> map = new HashMap<>();
        if (userId != null) {
            map.put("userId", userId);
        }
        if (longitude != null) {
            map.put("longitude", longitude);
        }
        if (latitude != null) {
            map.put("latitude", latitude);
        }
        if (startDistance != null) {
            map.put("startDistance", startDistance);
        }
        if (distance != null) {
            map.put("distance", distance);
        }
        // The "-1" gender sentinel still means no filter here.
        if (!"-1".equals(expectGender) && expectGender != null) {
            map.put("expectGender", expectGender);
        }
        if (expectAgeStart != null) {
            map.put("expectAgeStart", expectAgeStart);
        }
        if (expectAgeEnd != null) {
            map.put("expectAgeEnd", expectAgeEnd);
        }
        if (expectHobby != null) {
            map.put("expectHobby", expectHobby);
        }
        if (eduID != null) {
            map.put("expectEducation", eduID);
        }
        if (jobID != null) {
            map.put("expectUserJob", jobID);
        }
        if (isSmokerorDrinker != null) {
            map.put("expectIsSmokerorDrinker", isSmokerorDrinker);
        }
        if (city != null) {
            map.put("expectCity", city);
        }
        if (interestStr != null) {
            map.put("interestStr", interestStr);
        }
        if (communityId != null) {
            map.put("expectCommunityId", communityId);
        }

        // Page is optional here and is sent as the caller's String.
        if (page != null) {
            map.put("page", page);
        }

        model.request(context, ApiUtils.getApiService().requestHomeUsersByFilter(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object bean) {
                if (getView() != null) {
                    getView().result("requestHomeUsersByFilterNew", bean);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                if (getView() != null) {
                    getView().result("requestHomeUsersByFilterNew", null);
                }
            }

        });
    }


}
