/*
 * Turns each user-screen request from the view into a parameter map, sends it through one shared
 * ModelImpl, and hands the answer back to the view. Every public method follows the same path:
 * build a fresh HashMap under the server's key names, take the matching call from
 * ApiUtils.getApiService(), and pass it to model.request with the stored context and the view's
 * lifecycle binding. The outcome goes to getView().result under a string tag, the answer on
 * success and null on failure. The tag is the method's own name, except for the order list, whose
 * tag also carries the order type. The view must be attached when a method is called, because
 * bindLifecycle is read from it at once.
 */
package com.selvatro.sample.ui.my.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.selvatro.sample.base.ModelImpl;
import com.selvatro.sample.net.ExceptionHandle;
import com.selvatro.sample.net.ObserverResponseListener;
import com.selvatro.sample.utils.ApiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here serialises calls, so several requests can be in flight at once and their answers
 * reach the view in whatever order model.request delivers them; the view tells them apart only by
 * the tag string, so a tag changed here must also change wherever the view compares it.
 */
public class UserPresenterImpl extends IUserPresenter.Presenter {

    /**
     * Passed unchanged into every model.request call and held for as long as the presenter lives.
     */
    private Context context;
    /**
     * One raw-typed ModelImpl serves every request this presenter makes; the diamond in the
     * constructor has nothing to infer from a raw target.
     */
    private ModelImpl model;

    /**
     * Sets both fields once; no other method writes them, so every request uses the same context
     * and model.
     */
    public UserPresenterImpl(Context mContext) {
        this.context = mContext;
        this.model = new ModelImpl<>();
    }

    /**
     * Sends the user id, language and token under the keys userId, language and token. HashMap
     * accepts null values, so a null argument stays in the map as a null entry rather than being
     * dropped.
     */
    @Override
    public void requestUserDetailByID(String localUserId, String language, String localUserToken) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", localUserId);
        paramsMap.put("language", language);
        paramsMap.put("token", localUserToken);
        // The two booleans are false here and in most calls; only the cancel, Alipay, WeChat and
        // balance-payment requests pass true as the first one.
        model.request(context, ApiUtils.getApiService().requestUserDetailByID(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    // getView() is checked again because the answer arrives after the request was
                    // sent, and by then getView() may return null; in that case the result is
                    // discarded.
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestUserDetailByID", o);
                        }
                    }

                    // The error object is not passed on: the view receives null under the same
                    // tag, so to the view a null result stands for a failed request.
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestUserDetailByID", null);
                        }
                    }
                });

    }

    /**
     * Sends only the language; the answer is tagged "requestGetSkill".
     */
    @Override
    public void requestGetSkill(String language) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("language", language);
        model.request(context, ApiUtils.getApiService().requestGetSkill(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestGetSkill", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestGetSkill", null);
                        }
                    }
                });

    }

    /**
     * Sends four identifiers: userId, skillId, id and language. The id is sent separately from
     * skillId, and all four go as strings.
     */
    @Override
    public void requestGetSkillDetailByID(String userId, String skillId, String id, String language) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("skillId", skillId);
        paramsMap.put("id", id);
        paramsMap.put("language", language);
        model.request(context, ApiUtils.getApiService().requestGetSkillDetailByID(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestGetSkillDetailByID", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestGetSkillDetailByID", null);
                        }
                    }
                });

    }

    /**
     * The parameters are renamed for the server: abilityPrice becomes skillPrice, selectType
     * becomes skillId, abilityHasAt becomes skillPriceTime, abilityType becomes skillLevel and
     * abilityIntros becomes skillExplian.
     */
    @Override
    public void requestAddSkill(String abilityPrice, String selectType, String abilityHasAt, String abilityType, String abilityIntros, List<String> urls) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("skillPrice", abilityPrice);
        paramsMap.put("skillId", selectType);
        paramsMap.put("skillPriceTime", abilityHasAt);
        paramsMap.put("skillLevel", abilityType);
        paramsMap.put("skillExplian", abilityIntros);
        // The urls list goes into the map as a List object, not a joined string, so its encoding
        // is left to whatever serialises the map.
        paramsMap.put("skillPhontos", urls);
        model.request(context, ApiUtils.getApiService().requestAddSkill(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestAddSkill", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestAddSkill", null);
                        }
                    }
                });

    }

    /**
     * fileType is autoboxed to an Integer in the map, so it goes as a number rather than a string;
     * the answer is tagged "requestUploadFileAuth".
     */
    @Override
    public void requestUploadFileAuth(int fileType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("fileType", fileType);
        model.request(context, ApiUtils.getApiService().requestUploadFileAuth(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestUploadFileAuth", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestUploadFileAuth", null);
                        }
                    }
                });

    }

    /**
     * Unlike requestGetSkillDetailByID, skillId here is an int, so the map holds an Integer under
     * skillId.
     */
    @Override
    public void requestDelSkillByID(int skillId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("skillId", skillId);
        model.request(context, ApiUtils.getApiService().requestDelSkillByID(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestDelSkillByID", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestDelSkillByID", null);
                        }
                    }
                });
    }

    /**
     * Sends the user id and an int page number; the result is tagged "requestFriends" whatever the
     * page, so the view has to track which page it asked for.
     */
    @Override
    public void requestFriends(String userID, int page) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userID);
        paramsMap.put("page", page);
        model.request(context, ApiUtils.getApiService().requestFriends(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestFriends", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestFriends", null);
                        }
                    }
                });
    }

    /**
     * The type argument is sent under the key isCollect together with userId and page; the tag
     * does not include the type, so answers for different types share one tag.
     */
    @Override
    public void requestCollects(String userId, int type,int page) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("isCollect", type);
        paramsMap.put("page", page);
        model.request(context, ApiUtils.getApiService().requestCollects(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestCollects", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestCollects", null);
                        }
                    }
                });

    }

    /**
     * orderType is sent under orderMode and also picks which optional filter is added. For
     * example, orderType "2" with orderStatus "3" and orderSubType "5" sends orderStatus=3 and no
     * orderSubStatus; orderType "1" with the same values sends orderSubStatus=5 and no
     * orderStatus.
     */
    @Override
    public void requestOrderListByType(String goodsType, String orderType, String userId, String language, String orderSubType, String orderStatus, int page) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsType", goodsType);
        paramsMap.put("orderMode", orderType);
        // TextUtils.isEmpty is true for null or "", so an absent status is left out of the map
        // entirely instead of being sent empty.
        if ("2".equals(orderType) && !TextUtils.isEmpty(orderStatus)) {
            paramsMap.put("orderStatus", orderStatus);
        }
        // The two checks are not exclusive only in form: orderType cannot equal both "1" and "2",
        // so at most one of orderStatus and orderSubStatus is ever present.
        if ("1".equals(orderType) && !TextUtils.isEmpty(orderSubType)) {
            paramsMap.put("orderSubStatus", orderSubType);
        }
        paramsMap.put("userId", userId);
        paramsMap.put("language", language);
        paramsMap.put("page", page);
        // The orderType suffix keeps the two lists' answers apart: "2" answers under
        // requestOrderListByType2, "1" under requestOrderListByType1.
        model.request(context, ApiUtils.getApiService().requestOrderListByType(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    // orderType is read inside the callback, which compiles because it is an
                    // effectively final parameter. If orderType is null the string concatenation
                    // yields the text requestOrderListByTypenull rather than throwing.
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderListByType" + orderType, o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderListByType" + orderType, null);
                        }
                    }
                });

    }

    /**
     * Looks up one order by orderMode and orderCode, with the language; the answer is tagged
     * "requestOrderDetailByID".
     */
    @Override
    public void requestOrderDetailByID(String orderMode, String orderCode, String language) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderMode", orderMode);
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("language", language);
        model.request(context, ApiUtils.getApiService().requestOrderDetailByID(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderDetailByID", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderDetailByID", null);
                        }
                    }
                });

    }

    /**
     * The orderType parameter is sent under goodsType, not orderMode. The first boolean is true
     * here, unlike the seller and buyer status updates, which send a similar map with false.
     */
    @Override
    public void requestOrderCancelByID(String orderType, String orderCode, String orderStatus, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsType", orderType);
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("orderStatus", orderStatus);
        paramsMap.put("userId", userId);
        model.request(context, ApiUtils.getApiService().requestOrderCancelByID(paramsMap),
                true, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderCancelByID", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderCancelByID", null);
                        }
                    }
                });
    }

    /**
     * Builds the same four keys as the cancel request (goodsType, orderCode, orderStatus, userId)
     * but calls the seller status endpoint; the target status comes from the caller.
     */
    @Override
    public void requestOrderSellerUpdateStatusByID(String orderType, String orderCode, String orderStatus, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsType", orderType);
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("orderStatus", orderStatus);
        paramsMap.put("userId", userId);
        model.request(context, ApiUtils.getApiService().requestOrderSellerUpdateStatusByID(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderSellerUpdateStatusByID", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderSellerUpdateStatusByID", null);
                        }
                    }
                });

    }

    /**
     * The buyer variant sends no goodsType, only orderCode, orderStatus and userId.
     */
    @Override
    public void requestOrderBuyerUpdateStatusByID(String orderCode, String orderStatus, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("orderStatus", orderStatus);
        paramsMap.put("userId", userId);
        model.request(context, ApiUtils.getApiService().requestOrderBuyerUpdateStatusByID(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderBuyerUpdateStatusByID", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderBuyerUpdateStatusByID", null);
                        }
                    }
                });
    }

    /**
     * The score is passed as a String under orderTotalScore; no range check or parsing happens
     * here, so any validation is up to the caller or the server.
     */
    @Override
    public void requestCommentByOrderCode(String goodsType, String orderCode, String orderTotalScore, String evaluationUserId, String sellerUserId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsType", goodsType);
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("orderTotalScore", orderTotalScore);
        paramsMap.put("evaluationUserId", evaluationUserId);
        paramsMap.put("sellerUserId", sellerUserId);
        model.request(context, ApiUtils.getApiService().requestCommentByOrderCode(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestCommentByOrderCode", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestCommentByOrderCode", null);
                        }
                    }
                });

    }

    /**
     * countType is sent under the key vipType, with the language; the answer is tagged
     * "requestVIPAndLightList".
     */
    @Override
    public void requestVIPAndLightList(String countType, String language) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipType", countType);
        paramsMap.put("language", language);
        model.request(context, ApiUtils.getApiService().requestVIPAndLightList(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestVIPAndLightList", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestVIPAndLightList", null);
                        }
                    }
                });

    }

    /**
     * Sends only the local user id under userId.
     */
    @Override
    public void requestLightCount(String localUserId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", localUserId);
        model.request(context, ApiUtils.getApiService().requestLightCount(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestLightCount", o);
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

    /**
     * Sends the user id and the new exposureStatus as given; the answer is tagged
     * "requestLightCountUpdate".
     */
    @Override
    public void requestLightCountUpdate(String userId, String exposureStatus) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("exposureStatus", exposureStatus);
        model.request(context, ApiUtils.getApiService().requestLightCountUpdate(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestLightCountUpdate", o);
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

    /**
     * Sends only the user id; the answer is tagged "requestWalletBalance".
     */
    @Override
    public void requestWalletBalance(String localUserId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", localUserId);
        model.request(context, ApiUtils.getApiService().requestWalletBalance(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestWalletBalance", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestWalletBalance", null);
                        }
                    }
                });

    }

    /**
     * The withdrawal map is built from strings the caller has already worked out: cost goes as
     * cashAmount, ableCost as cashActualSum and serverMoney as cashServiceCharge. No arithmetic or
     * check links the three here. typeId is sent as accountType.
     */
    @Override
    public void requestWalletMoney(String userId, String typeId, String accountName, String accountNum, String cost, String ableCost, String serverMoney) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("accountType", typeId);
        paramsMap.put("cashAccountName", accountName);
        paramsMap.put("cashAccountNum", accountNum);
        paramsMap.put("cashAmount", cost);
        paramsMap.put("cashActualSum", ableCost);
        paramsMap.put("cashServiceCharge", serverMoney);
        model.request(context, ApiUtils.getApiService().requestWalletMoney(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestWalletMoney", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestWalletMoney", null);
                        }
                    }
                });
    }

    /**
     * The order code is supplied by the caller as vipKey and sent under orderCode, so the client
     * picks it before the order exists. vipType goes as goodsType, vipTime as buyCount, vipId as
     * goodsId, price as orderSum and userid as buyerId.
     */
    @Override
    public void requestCreateVipOrder(String vipType, String vipTime, String vipId, String price, String userid, String vipKey) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsType", vipType);
        paramsMap.put("buyCount", vipTime);
        paramsMap.put("goodsId", vipId);
        paramsMap.put("orderSum", price);
        paramsMap.put("buyerId", userid);
        paramsMap.put("orderCode", vipKey);
        model.request(context, ApiUtils.getApiService().requestCreateVipOrder(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestCreateVipOrder", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestCreateVipOrder", null);
                        }
                    }
                });
    }

    /**
     * orderType is sent as channelId, price as amount, orderName as subject and remark as body.
     */
    @Override
    public void requestOrderForAliPay(String orderCode, String orderType, String price, String orderName, String remark, String tuoKeyId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("channelId", orderType);
        paramsMap.put("amount", price);
        paramsMap.put("subject", orderName);
        paramsMap.put("body", remark);
        // param2 is added only when tuoKeyId is neither null nor "", so callers without that id
        // send one key fewer.
        if (!TextUtils.isEmpty(tuoKeyId)) {
            paramsMap.put("param2", tuoKeyId);
        }
        model.request(context, ApiUtils.getApiService().requestOrderForAliPay(paramsMap),
                true, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderForAliPay", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderForAliPay", null);
                        }
                    }
                });

    }

    /**
     * Builds the same map as requestOrderForAliPay, including the conditional param2, but calls
     * the WeChat endpoint and reports under "requestOrderForWechat".
     */
    @Override
    public void requestOrderForWechat(String orderCode, String orderType, String price, String orderName, String remark, String tuoKeyId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("channelId", orderType);
        paramsMap.put("amount", price);
        paramsMap.put("subject", orderName);
        paramsMap.put("body", remark);
        if (!TextUtils.isEmpty(tuoKeyId)) {
            paramsMap.put("param2", tuoKeyId);
        }
        model.request(context, ApiUtils.getApiService().requestOrderForWechat(paramsMap),
                true, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestOrderForWechat", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestOrderForWechat", null);
                        }
                    }
                });
    }

    /**
     * ids is sent whole as one string under userIds; this method neither splits nor joins it, so
     * the caller decides its format.
     */
    @Override
    public void requestUserInfosByIDs(String ids) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userIds", ids);
        model.request(context, ApiUtils.getApiService().requestUserInfosByIDs(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestUserInfosByIDs", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestUserInfosByIDs", null);
                        }
                    }
                });
    }

    /**
     * The map is deliberately empty: the endpoint is still called with a parameter map, just one
     * that holds no keys.
     */
    @Override
    public void requestCashWithdrawalRule() {
        Map<String, Object> paramsMap = new HashMap<>();
        model.request(context, ApiUtils.getApiService().requestCashWithdrawalRule(paramsMap),
                false, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestCashWithdrawalRule", o);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestCashWithdrawalRule", null);
                        }
                    }
                });
    }

    /**
     * Calls requestCreateOrder on the API service but reports under the tag
     * "requestPayWithBalance", so the view must listen for that tag, not the endpoint's name.
     */
    @Override
    public void requestPayWithBalance(String goodsServiceTime, String buyCount, String goodsId, String cost, String userId, String sellerID, String orderKey, String remark) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsServiceTime", goodsServiceTime);
        paramsMap.put("buyCount", buyCount);
        paramsMap.put("goodsId", goodsId);
        // cost is sent as orderSum, userId as buyerId, sellerID as sellerId and orderKey as
        // orderCode; as with the VIP order, the caller supplies the order code.
        paramsMap.put("orderSum", cost);
        paramsMap.put("buyerId", userId);
        paramsMap.put("sellerId", sellerID);
        paramsMap.put("orderCode", orderKey);
        paramsMap.put("remark", remark);
        model.request(context, ApiUtils.getApiService().requestCreateOrder(paramsMap),
                true, false,
                getView().bindLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            getView().result("requestPayWithBalance", o);
                        }
                    }

                    // A failed balance payment reaches the view only as a null result under
                    // "requestPayWithBalance"; no error detail comes with it.
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        if (getView() != null) {
                            getView().result("requestPayWithBalance", null);
                        }
                    }
                });
    }
}
