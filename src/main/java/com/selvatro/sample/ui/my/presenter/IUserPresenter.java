package com.selvatro.sample.ui.my.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

import java.util.List;

public interface IUserPresenter {
    interface View extends IBasePresenter {

        /**
         * Same contract as ISettingsPresenter: method is the request name, and obj null means
         * failure.
         */
        void result(String method, Object obj);

    }

    abstract class Presenter extends BasePresenterImpl<View> {
        /**
         * pageNum and pageSize are ints here, while requestWalletMoney takes pageIndex and size as
         * strings. Callers convert accordingly.
         */
        public abstract void requestCollects(String userId, int pageNum, int pageSize);

        public abstract void requestFriends(String userId, int pageNum);

        public abstract void requestUserDetailByID(String userId, String isDetail, String companion);

        public abstract void requestUserInfosByIDs(String ids);

        public abstract void requestGetSkill(String userId);

        public abstract void requestDelSkillByID(int skillId);

        public abstract void requestAddSkill(String userId, String skillName, String skillPrice, String skillDescribe, String skillCategory, List<String> skillPhotos);

        public abstract void requestGetSkillDetailByID(String skillId, String skillIsDetail, String shlv, String limitPriceStatus);

        public abstract void requestCashWithdrawalRule();

        public abstract void requestWalletMoney(String userId, String billType, String pageIndex, String size, String theMonth, String startTime, String endTime);

        public abstract void requestWalletBalance(String userId);

        public abstract void requestVIPAndLightList(String userId, String isVIP);

        public abstract void requestCreateVipOrder(String userId, String vipId, String renewal, String vipPrice, String vipDesc, String orderAttach);

        /**
         * money and vipPrice travel as strings, so the caller decides their number format before
         * the call.
         */
        public abstract void requestPayWithBalance(String userId, String payPass, String money, String orderId, String renewal, String vipId, String testResult, String vipPrice);

        public abstract void requestOrderDetailByID(String orderId, String userId, String orderIsDetail);

        public abstract void requestOrderListByType(String orderSendPerson, String orderType, String orderState, String type, String orderId, String time, int pageSize);

        public abstract void requestOrderBuyerUpdateStatusByID(String orderId, String orderState, String remark);

        public abstract void requestOrderSellerUpdateStatusByID(String orderId, String orderState, String remark, String orderIsBuyer);

        public abstract void requestOrderCancelByID(String orderId, String orderState, String remark,String autoPaid);

        public abstract void requestCommentByOrderCode(String orderSendPerson, String orderCommentContent, String orderCommentLevel, String orderId, String customType);

        public abstract void requestOrderForWechat(String proDesc, String productIcon, String reVipOrderId, String type, String customType,String appId);

        public abstract void requestOrderForAliPay(String proDesc, String productIcon, String reVipOrderId, String type, String customType, String appId);

        public abstract void requestUploadFileAuth(int type);

        /**
         * requestLightCount and requestLightCountUpdate are also declared in ISettingsPresenter
         * with the same parameters. Change both together.
         */
        public abstract void requestLightCount(String userId);

        public abstract void requestLightCountUpdate(String userId, String exposureStatus);

    }
}
