/*
 * Sets the contract between the home screen and its presenter: the view side receives every server
 * reply through one callback, and the presenter side lists the requests the screen can start. A
 * presenter is tied to a View through BasePresenterImpl, and each request method reports back by
 * calling result on that view.
 */
package com.selvatro.sample.ui.home.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

import java.util.List;

public interface IHomePresenter {
	/**
	 * The one entry point for every reply; flag names the request that produced it.
	 */
	interface View extends IBasePresenter {
		/**
		 * o holds the reply on success and is null on failure in the given implementation, so
		 * callers must check for null before using it.
		 */
		void result(String flag, Object o);
	}

	/**
	 * Implementations read the attached view when they build each call, so requests should only be
	 * started while a view is attached.
	 */
	abstract class Presenter extends BasePresenterImpl<View>{

		/**
		 * All values are strings; a gender of "-1" means no gender filter.
		 */
		public abstract void requestHomeUsersByFilter(String userId ,String longitude ,String latitude ,String startDistance ,String distance ,
				  String expectGender ,String expectAgeStart ,String expectAgeEnd ,String expectHobby ,String page);

		public abstract void requestSaveUserLocateInfo(String province ,String city ,String area ,String latitude ,String longitude ,String locationInfo ,String userId ,String status,String locationStatus);

		public abstract void requestFilterInteres(String language);

		public abstract void requestUserDetailByID(String userId,String language,String token);

		public abstract void requestCollectByID(String userId,String collectUserId,String isCollect);

		public abstract void requestGetSkillDetailByID(String userId,String skillId,String id,String language);

		public abstract void requestCreateOrder(String goodsServiceTime, String buyCount, String goodsId, String orderSum, String buyerId, String sellerId, String orderCode, String remark);


		public abstract void requestOrderForAliPay(String orderCode,String channelId,String amount,String subject,String body);

		public abstract void requestOrderForWechat(String orderCode,String channelId,String amount,String subject,String body);

		public abstract void requestGetGoalInfos(String language);

		public abstract void requestUpdateUserInfoSample(List<Integer> userGoalIds);

		public abstract void requestFavoriteByID(String userId, String status, String favoriteUserId);

		public abstract void requestIsChatByID(String userId, String chatUserId);

		public abstract void requestOrderCancelByID(String goodsType,String orderCode,String orderStatus,String userId);

		public abstract void requestSaveUserMobileInfo(String language, String mobileSysType, String userId, String mobileModel, String mobileSysVersion, String mobileUniqueCode, String mobileRatio);

		public abstract void requestNeedUpdataApp();

		public abstract void requestWalletBalance(String userId);

		public abstract void requestCreateOrderWithBalnce(String goodsServiceTime, String buyCount, String goodsId, String orderSum, String buyerId, String sellerId, String orderCode, String wallet);

		/**
		 * Any filter may be null or empty to mean not set; the given implementation then leaves
		 * that key out.
		 */
		public abstract void requestHomeUsersByFilterNew(String userId ,String longitude ,String latitude ,String startDistance ,String distance ,
												  String expectGender ,String expectAgeStart ,String expectAgeEnd ,String expectHobby ,String eduID ,
													String jobID,String isSmokerorDrinker,String city,String interestStr,String communityId,String page);
	}


}
