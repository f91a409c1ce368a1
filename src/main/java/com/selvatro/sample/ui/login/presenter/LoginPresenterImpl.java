/*
 * Turns each request method into a network call: it fills a HashMap with the request fields, gets
 * the matching call from ApiUtils.getApiService(), and hands it to model.request along with the
 * context and getView().bindLifecycle(). The listener then passes the outcome to the view's
 * result(key, data): the response object from onNext, or null from onError, and the thrown error
 * is dropped. Keys equal the method's name, except that requestLoginByThirdFacebook reuses
 * "requestLoginByThird", and requestExperiences and requestIndexCommunityForMenu append their
 * first argument. All methods share the one context and model held by the presenter.
 */
package com.selvatro.sample.ui.login.presenter;

import android.content.Context;

import com.selvatro.sample.base.ModelImpl;
import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.ui.login.beans.FavoriteBean;
import com.selvatro.sample.utils.ApiUtils;
import com.selvatro.sample.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPresenterImpl extends ILoginPresenter.Presenter {
    /**
     * Passed as the first argument of every model.request call and kept for the presenter's whole
     * life.
     */
    private Context context;
    /**
     * One ModelImpl, made in the constructor and reused by every request this presenter sends.
     */
    private ModelImpl model;

    /**
     * No view is set here, yet every request method calls getView().bindLifecycle() with no null
     * check, so a view must be attached before any request starts, or that call throws a
     * NullPointerException.
     */
    public LoginPresenterImpl(Context context) {
        this.context = context;
        model = new ModelImpl();
    }

    @Override
    public void requestLoginBanner() {
        // bannerType is fixed to "home" and language comes from AppUtils.getSystemLanguageStr(),
        // so, unlike in requestLoginByCode, the caller supplies neither.
        Map<String, Object> map = new HashMap<>();
        map.put("bannerType","home");
        map.put("language", AppUtils.getSystemLanguageStr());
        // Both booleans are false here, as in most methods; only requestLoginByCode and the
        // eight-argument requestUpdateUserInfoSample pass true as the first one.
        model.request(context, ApiUtils.getApiService().requestLoginBanner(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                // The response may arrive after getView() has started returning null; this check
                // then drops the response instead of throwing, and every other callback in the
                // class repeats the check.
                if (getView() != null)
                    getView().result("requestLoginBanner", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A failure reaches the view as the same key with null data, so the view can tell
                // success from failure only by the null; responeThrowable itself is not passed on.
                if (getView() != null)
                    getView().result("requestLoginBanner", null);
            }
        });
    }

    @Override
    public void requestCodeByPhone(String mobile, String opType) {
        Map<String, Object> map = new HashMap<>();
        // No check is made on mobile or opType here; both are sent as given.
        map.put("mobile", mobile);
        map.put("opType", opType);
        model.request(context, ApiUtils.getApiService().requestCodeByPhone(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestCodeByPhone", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestCodeByPhone", null);
            }
        });
    }

    @Override
    public void requestLoginByCode(String phone, String code, String language) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("language", language);
        // Passes true as the first boolean, unlike most requests here, and takes language from the
        // caller rather than from AppUtils.
        model.request(context, ApiUtils.getApiService().requestLoginByCode(map), true, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                // mData is passed on as received, typed as Object, so the view must cast it to
                // whatever the response type is.
                if (getView() != null)
                    getView().result("requestLoginByCode", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestLoginByCode", null);
            }
        });
    }

    @Override
    public void requestLoginByThird(String language, String wechartOpenID, String wechartUnionID) {
        Map<String, Object> map = new HashMap<>();
        // Sends the caller's language with both IDs; a null ID still becomes a map entry with a
        // null value, since HashMap allows null values.
        map.put("language", language);
        map.put("wechartOpenID", wechartOpenID);
        map.put("wechartUnionID", wechartUnionID);
        model.request(context, ApiUtils.getApiService().requestLoginByThird(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestLoginByThird", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestLoginByThird", null);
            }
        });
    }

    @Override
    public void requestLoginByThirdFacebook(String language, String email) {
        // Only language and email go into the map, with no wechartOpenID or wechartUnionID, yet
        // the request uses the same requestLoginByThird service call.
        Map<String, Object> map = new HashMap<>();
        map.put("language", language);
        map.put("email", email);
        model.request(context, ApiUtils.getApiService().requestLoginByThird(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                // Answers under "requestLoginByThird", the key of requestLoginByThird, so a view
                // that starts both requests cannot tell their replies apart by key.
                if (getView() != null)
                    getView().result("requestLoginByThird", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestLoginByThird", null);
            }
        });
    }

    @Override
    public void requestBindPhone(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        // Carries only phone and code; no token or user ID is added here.
        map.put("phone", phone);
        map.put("code", code);
        model.request(context, ApiUtils.getApiService().requestBindPhone(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestBindPhone", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestBindPhone", null);
            }
        });
    }

    @Override
    public void requestUpdateUserInfo(String mobile, String userName, String idNo, String nickName, String birthday, String gender, String age, String userJob, String education, String status, String headPhoto, String email, String constellation, String signature, String favoriteCount, String remark, String userSkills, String userPhotoes, String userGoalIds) {
        // Each of the nineteen arguments goes in under its own parameter name, and all are
        // Strings, including age and favoriteCount.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("userName", userName);
        map.put("idNo", idNo);
        map.put("nickName", nickName);
        map.put("birthday", birthday);
        map.put("gender", gender);
        map.put("age", age);
        map.put("userJob", userJob);
        map.put("education", education);
        map.put("status", status);
        map.put("headPhoto", headPhoto);
        map.put("email", email);
        map.put("constellation", constellation);
        map.put("signature", signature);
        map.put("favoriteCount", favoriteCount);
        map.put("remark", remark);
        map.put("userSkills", userSkills);
        map.put("userPhotoes", userPhotoes);
        // userPhotoes and userGoalIds are single Strings here, while the later overloads send
        // their photos as a List<String>.
        map.put("userGoalIds", userGoalIds);
        model.request(context, ApiUtils.getApiService().requestUpdateUserInfo(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfo", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfo", null);
            }
        });
    }

    @Override
    public void requestUpdateUserInfoSample(String nickName, String birthday, String gender, String headPhoto, int age) {
        // Sends five fields to the same requestUpdateUserInfo service call; age is an int and is
        // boxed to Integer here, whereas requestUpdateUserInfo puts age in as a String.
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nickName);
        map.put("birthday", birthday);
        map.put("gender", gender);
        map.put("headPhoto", headPhoto);
        map.put("age", age);
        model.request(context, ApiUtils.getApiService().requestUpdateUserInfo(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                // This key is shared by all three requestUpdateUserInfoSample overloads, so the
                // view cannot tell from the key which overload's request is answering.
                if (getView() != null)
                    getView().result("requestUpdateUserInfoSample", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfoSample", null);
            }
        });
    }

    @Override
    public void requestUpdateUserInfoSample(String nickName, String birthday, String gender, String headPhoto, int age, String userJob, String education, String remark) {
        // Adds userJob, education and remark to the five fields of the overload above, and is the
        // only update call that passes true as the first boolean.
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nickName);
        map.put("birthday", birthday);
        map.put("gender", gender);
        map.put("headPhoto", headPhoto);
        map.put("age", age);
        map.put("userJob", userJob);
        map.put("education", education);
        map.put("remark", remark);
        model.request(context, ApiUtils.getApiService().requestUpdateUserInfo(map), true, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfoSample", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfoSample", null);
            }
        });
    }

    @Override
    public void requestUpdateUserInfoSample(String friendsGender, String isSmokerorDrinker, String nickName, String birthday, String userJob, String education, String city, String remark, String headPhoto, List<String> userDetailPhotoes, List<FavoriteBean> userBaseDatas, String oldLikedCommunityType, String comeFrom, String likedCommunityType) {
        // Has fourteen parameters but no gender or age; userDetailPhotoes and userBaseDatas go
        // into the map as List objects rather than as joined strings, so their encoding is left to
        // the service call.
        Map<String, Object> map = new HashMap<>();
        map.put("friendsGender", friendsGender);
        map.put("isSmokerorDrinker", isSmokerorDrinker);
        map.put("nickName", nickName);
        map.put("birthday", birthday);
        map.put("userJob", userJob);
        map.put("education", education);
        map.put("city", city);
        map.put("remark", remark);
        map.put("headPhoto", headPhoto);
        map.put("userDetailPhotoes", userDetailPhotoes);
        map.put("userBaseDatas", userBaseDatas);
        map.put("oldLikedCommunityType", oldLikedCommunityType);
        map.put("comeFrom", "android");
        map.put("likedCommunityType", likedCommunityType);
        model.request(context, ApiUtils.getApiService().requestUpdateUserInfo(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfoSample", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestUpdateUserInfoSample", null);
            }
        });
    }

    @Override
    public void requestUpdateUserInfoSampleNew(String nickName, String remark, String gender, String friendsGender,
                                               String birthday, String age, String education, String userJob, String isSmokerorDrinker,
                                               String city, String headPhoto, List<String> userDetailPhotoes, List<FavoriteBean> userBaseDatas, String interestString) {
        // Sends gender and friendsGender together, age as a String, and the same two lists as the
        // fourteen-argument overload, all to the same service call.
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nickName);
        map.put("remark", remark);
        map.put("gender", gender);
        map.put("friendsGender", friendsGender);
        map.put("birthday", birthday);
        map.put("age", age);
        map.put("education", education);
        map.put("userJob", userJob);
        map.put("isSmokerorDrinker", isSmokerorDrinker);
        map.put("city", city);
        map.put("headPhoto", headPhoto);
        map.put("userDetailPhotoes", userDetailPhotoes);
        map.put("userBaseDatas", userBaseDatas);
        // interestString goes out under the key likedCommunityType, the field that the
        // fourteen-argument overload fills from its likedCommunityType parameter.
        map.put("likedCommunityType", interestString);
        model.request(context, ApiUtils.getApiService().requestUpdateUserInfo(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null) {
                    // Uses its own key, so its replies never mix with those of the
                    // requestUpdateUserInfoSample overloads.
                    getView().result("requestUpdateUserInfoSampleNew", mData);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null) {
                    getView().result("requestUpdateUserInfoSampleNew", null);
                }
            }
        });
    }

    @Override
    public void requestOcrByImage(String headImgUrl) {
        Map<String, Object> map = new HashMap<>();
        // Sends a single headImgUrl field; requestOcrCheck sends the same field to a different
        // service call under its own key.
        map.put("headImgUrl", headImgUrl);
        model.request(context, ApiUtils.getApiService().requestOcrByImage(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestOcrByImage", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestOcrByImage", null);
            }
        });
    }

    @Override
    public void requestUploadFileAuth(int fileType) {
        Map<String, Object> map = new HashMap<>();
        // fileType is an int and is boxed to Integer in the map.
        map.put("fileType", fileType);
        model.request(context, ApiUtils.getApiService().requestUploadFileAuth(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestUploadFileAuth", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestUploadFileAuth", null);
            }
        });
    }

    @Override
    public void requestExperiences(String type, String language) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("language", language);
        model.request(context, ApiUtils.getApiService().requestExperiences(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object data) {
                if (getView() != null)
                    getView().result("requestExperiences" + type, data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestExperiences" + type, null);
            }
        });
    }

    @Override
    public void requestUserDetailByID(String userId, String language, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("language", language);
        // token travels as an ordinary map entry next to userId and language, because the service
        // call takes nothing but the map.
        map.put("token", token);
        model.request(context, ApiUtils.getApiService().requestUserDetailByID(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestUserDetailByID", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestUserDetailByID", null);
            }
        });
    }

    @Override
    public void requestOcrCheck(String headImgUrl) {
        Map<String, Object> map = new HashMap<>();
        // Has the same request shape as requestOcrByImage; only the service call and the result
        // key differ.
        map.put("headImgUrl", headImgUrl);
        model.request(context, ApiUtils.getApiService().requestOcrCheck(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestOcrCheck", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestOcrCheck", null);
            }
        });
    }

    @Override
    public void requestCommunityType(String lang) {
        Map<String, Object> map = new HashMap<>();
        // The lang parameter is sent under the key "language".
        map.put("language", lang);
        model.request(context, ApiUtils.getApiService().requestCommunityType(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                if (getView() != null)
                    getView().result("requestCommunityType", mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestCommunityType", null);
            }
        });
    }

    @Override
    public void requestIndexCommunityForMenu(String index, int page) {
        Map<String, Object> map = new HashMap<>();
        // page is an int boxed to Integer, while index stays a String.
        map.put("index", index);
        map.put("page", page);
        // The service call is requestIndexCommunity; only the result key carries "ForMenu".
        model.request(context, ApiUtils.getApiService().requestIndexCommunity(map), false, false, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object mData) {
                // For example, index "3" gives the key "requestIndexCommunityForMenu3", so replies
                // for different index values stay separate, while two calls with the same index
                // but different pages share one key.
                if (getView() != null)
                    getView().result("requestIndexCommunityForMenu"+index, mData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getView() != null)
                    getView().result("requestIndexCommunityForMenu"+index, null);
            }
        });
    }
}
