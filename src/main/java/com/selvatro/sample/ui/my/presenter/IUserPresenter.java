/*
 * Declares the view and presenter contract for user, wallet, skill, VIP and order requests. Every
 * request method returns void, and as in ISettingsPresenter the outcome reaches the view only
 * through result, keyed by a method-name string. Most parameters are strings, but a few are ints
 * (type, page, pageNum, skillId and the upload type).
 */
package com.selvatro.sample.ui.my.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

import java.util.List;

public interface IUserPresenter {
    interface View extends IBasePresenter {

        /**
         * A single callback serves every request, so the view has to branch on the method string
         * to tell replies apart.
         */
        void result(String method, Object obj);

    }

    abstract class Presenter extends BasePresenterImpl<View> {
        /**
         * type and page are ints here, while requestWalletMoney takes all its values as strings.
         * Callers convert accordingly.
         */
        public abstract void requestCollects(String userId, int type, int page);

        public abstract void requestFriends(String userId, int pageNum);

        /**
         * Unlike ISettingsPresenter's version, this one takes a token as a third argument, so the
         * two contracts are not interchangeable.
         */
        public abstract void requestUserDetailByID(String userId, String language, String token);

        public abstract void requestUserInfosByIDs(String ids);

        public abstract void requestGetSkill(String language);

        /**
         * skillId is an int here, while requestGetSkillDetailByID takes skillId as a String;
         * callers must convert between the two.
         */
        public abstract void requestDelSkillByID(int skillId);

        public abstract void requestAddSkill(String abilityPrice, String selectType, String abilityHasAt, String abilityType, String abilityIntros, List<String> urls);

        public abstract void requestGetSkillDetailByID(String userId, String skillId, String id, String language);

        public abstract void requestCashWithdrawalRule();

        public abstract void requestWalletMoney(String userId, String typeId, String accountName, String accountNum, String cost, String ableCost, String serverMoney);

        public abstract void requestWalletBalance(String userId);

        /**
         * isVIP is passed as a String rather than a boolean.
         */
        public abstract void requestVIPAndLightList(String userId, String isVIP);

        public abstract void requestCreateVipOrder(String userId, String vipId, String renewal, String vipPrice, String vipDesc, String orderAttach);

        /**
         * Every amount and flag is a String here, including money, renewal and vipPrice, so
         * callers format numbers themselves.
         */
        public abstract void requestPayWithBalance(String userId, String payPass, String money, String orderId, String renewal, String vipId, String testResult, String vipPrice);

        public abstract void requestOrderDetailByID(String orderMode, String orderCode, String language);

        /**
         * page is the only int among seven parameters; the other six are strings.
         */
        public abstract void requestOrderListByType(String goodsType, String orderType, String userId, String language, String orderSubType, String orderStatus, int page);

        public abstract void requestOrderBuyerUpdateStatusByID(String orderCode, String orderStatus, String userId);

        public abstract void requestOrderSellerUpdateStatusByID(String orderType, String orderCode, String orderStatus, String userId);

        public abstract void requestOrderCancelByID(String orderType, String orderCode, String orderStatus,String userId);

        public abstract void requestCommentByOrderCode(String goodsType, String orderCode, String orderTotalScore, String evaluationUserId, String sellerUserId);

        /**
         * requestOrderForWechat and requestOrderForAliPay share the same six-string parameter
         * list.
         */
        public abstract void requestOrderForWechat(String proDesc, String productIcon, String reVipOrderId, String type, String customType,String appId);

        public abstract void requestOrderForAliPay(String proDesc, String productIcon, String reVipOrderId, String type, String customType, String appId);

        public abstract void requestUploadFileAuth(int type);

        /**
         * These two methods match ISettingsPresenter.Presenter's methods of the same name exactly,
         * so implementations of either contract must supply both.
         */
        public abstract void requestLightCount(String userId);

        public abstract void requestLightCountUpdate(String userId, String exposureStatus);

    }
}
