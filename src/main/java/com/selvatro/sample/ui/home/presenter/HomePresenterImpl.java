/*
 * Sends the home screen's server requests (user search, location and device info, profiles,
 * skills, favourites, orders, payments, wallet balance, update check) and hands each reply back to
 * the attached view. Each public method copies its arguments into a new key-value map and builds
 * the call with ApiUtils.getApiService(). It passes that call to the shared ModelImpl along with
 * the view's lifecycle binding. Every listener reports to the view's single result(flag, o)
 * method, where the flag is built from the method's name, so one callback can tell all the replies
 * apart. A failure comes back under the same flag with a null object.
 */
package com.selvatro.sample.ui.home.presenter;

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
 * Implements the home presenter contract; one instance keeps one context and one model and uses
 * them for all of its requests.
 */
public class HomePresenterImpl extends IHomePresenter.Presenter{

	/**
	 * Passed unchanged as the first argument of every model.request call.
	 */
	private Context context;
	/**
	 * Created once in the constructor and shared by every request method of this presenter.
	 */
	private ModelImpl model;

	public HomePresenterImpl(Context context){
		this.context =context;
		model = new ModelImpl();
	}

	/**
	 * Searches for users around the given position within the given filters; page picks the page
	 * of results and the page size is fixed at 20.
	 */
	@Override
	public void requestHomeUsersByFilter(String userId ,String longitude ,String latitude ,String startDistance ,String distance ,
			String expectGender ,String expectAgeStart ,String expectAgeEnd ,String expectHobby ,String page){

		// A new map is built on every call, so parameters from one request never carry over into
		// the next.
		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("startDistance", startDistance);
		map.put("distance", distance);
		// A gender of "-1" leaves the key out of the request; any other value is sent, null
		// included, because "-1".equals(null) is false.
		if (!"-1".equals(expectGender)){
			map.put("expectGender", expectGender);
		}
		map.put("expectAgeStart", expectAgeStart);
		map.put("expectAgeEnd", expectAgeEnd);
		map.put("expectHobby", expectHobby);
		map.put("page", page);
		// Sent as the Integer 20, while the other values go out as the strings passed in.
		map.put("limit", 20);

		// getView() is dereferenced here without a null check, so the view must be attached when
		// this method is called; the callbacks check again because the view may detach before the
		// reply arrives.
		model.request(context, ApiUtils.getApiService().requestHomeUsersByFilter(map), false,false, getView().bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestHomeUsersByFilter", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					// Errors reach the view under the same flag with a null object, so the view
					// must treat null as failure.
					getView().result("requestHomeUsersByFilter", null);
				}
			}
		});
	}
	/**
	 * Saves the user's located address and coordinates together with the two status values.
	 */
	@Override
	public void requestSaveUserLocateInfo(String province ,String city ,String area ,String latitude ,String longitude ,String locationInfo ,String userId,String status,String locationStatus){

		Map<String,Object> map = new HashMap<>();
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("latitude", latitude);
		// Longitude and the location text are left out when null or empty (TextUtils.isEmpty);
		// every other value is sent as given, null included.
		if (!TextUtils.isEmpty(longitude)) {
			map.put("longitude", longitude);
		}
		if (!TextUtils.isEmpty(locationInfo)) {
			map.put("locationInfo", locationInfo);
		}
		map.put("userId", userId);
		map.put("status",status);
		map.put("locationStatus",locationStatus);

		model.request(context, ApiUtils.getApiService().requestSaveUserLocateInfo(map), false,false, getView().bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestSaveUserLocateInfo", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestSaveUserLocateInfo", null);
				}
			}
		});
	}

	@Override
	public void requestFilterInteres(String language){

		Map<String,Object> map = new HashMap<>();
		map.put("language", language);

		model.request(context, ApiUtils.getApiService().requestFilterInteres(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestFilterInteres", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestFilterInteres", null);
				}
			}
		});
	}

	@Override
	public void requestUserDetailByID(String userId,String language,String token){

		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("language", language);
		map.put("token", token);

		model.request(context, ApiUtils.getApiService().requestUserDetailByID(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestUserDetailByID", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestUserDetailByID", null);
				}
			}
		});
	}

	/**
	 * isCollect is passed through unchanged; this method does not check its value.
	 */
	@Override
	public void requestCollectByID(String userId,String collectUserId,String isCollect){

		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("collectUserId", collectUserId);
		map.put("isCollect", isCollect);

		model.request(context, ApiUtils.getApiService().requestCollectByID(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestCollectByID", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestCollectByID", null);
				}
			}
		});
	}

	@Override
	public void requestGetSkillDetailByID(String userId,String skillId,String id,String language){

		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("skillId", skillId);
		map.put("id", id);
		map.put("language", language);

		model.request(context, ApiUtils.getApiService().requestGetSkillDetailByID(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestGetSkillDetailByID", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestGetSkillDetailByID", null);
				}
			}
		});
	}

	@Override
	public void requestCreateOrder(String goodsServiceTime, String buyCount, String goodsId, String orderSum, String buyerId, String sellerId, String orderCode, String remark) {

		Map<String,Object> map = new HashMap<>();
		map.put("goodsServiceTime", goodsServiceTime);
		map.put("buyCount", buyCount);
		map.put("goodsId", goodsId);
		map.put("orderSum", orderSum);
		map.put("buyerId", buyerId);
		map.put("sellerId", sellerId);
		map.put("orderCode", orderCode);
		map.put("remark", remark);

		// The third argument of model.request is true here and in the payment, favourite, cancel,
		// device-info, update-check and wallet-order calls, and false in the rest; what it
		// switches is decided inside ModelImpl.request.
		model.request(context, ApiUtils.getApiService().requestCreateOrder(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestCreateOrder", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestCreateOrder", null);
				}
			}
		});
	}

	/**
	 * Sends the same five keys as requestOrderForWechat; only the endpoint and the flag differ.
	 */
	@Override
	public void requestOrderForAliPay(String orderCode,String channelId,String amount,String subject,String body){

		Map<String,Object> map = new HashMap<>();
		map.put("orderCode", orderCode);
		map.put("channelId", channelId);
		map.put("amount", amount);
		map.put("subject", subject);
		map.put("body", body);

		model.request(context, ApiUtils.getApiService().requestOrderForAliPay(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestOrderForAliPay", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestOrderForAliPay", null);
				}
			}
		});
	}

	@Override
	public void requestOrderForWechat(String orderCode,String channelId,String amount,String subject,String body){

		Map<String,Object> map = new HashMap<>();
		map.put("orderCode", orderCode);
		map.put("channelId", channelId);
		map.put("amount", amount);
		map.put("subject", subject);
		map.put("body", body);

		model.request(context, ApiUtils.getApiService().requestOrderForWechat(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestOrderForWechat", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestOrderForWechat", null);
				}
			}
		});
	}

	@Override
	public void requestGetGoalInfos(String language){

		Map<String,Object> map = new HashMap<>();
		map.put("language", language);

		model.request(context, ApiUtils.getApiService().requestGetGoalInfos(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestGetGoalInfos", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestGetGoalInfos", null);
				}
			}
		});
	}

	/**
	 * Sends the goal id list itself as the map value under userGoalIds; the endpoint is
	 * requestUpdateUserInfo, while the flag keeps this method's own name.
	 */
	@Override
	public void requestUpdateUserInfoSample(List<Integer> userGoalIds){
		Map<String,Object> map = new HashMap<>();
		map.put("userGoalIds", userGoalIds);

		model.request(context, ApiUtils.getApiService().requestUpdateUserInfo(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestUpdateUserInfoSample", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestUpdateUserInfoSample", null);
				}
			}
		});

	}

	@Override
	public void requestFavoriteByID(String userId, String status, String favoriteUserId) {
		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("status", status);
		map.put("favoriteUserId", favoriteUserId);

		model.request(context, ApiUtils.getApiService().requestFavoriteByID(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					// The flag carries the status too, so with status "1" the view gets
					// "requestFavoriteByID1"; a null status yields "requestFavoriteByIDnull"
					// through string concatenation, and the view must match on the combined
					// string.
					getView().result("requestFavoriteByID"+status, o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestFavoriteByID"+status, null);
				}
			}
		});
	}

	@Override
	public void requestIsChatByID(String userId, String chatUserId) {
		Map<String,Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("chatUserId", chatUserId);
		model.request(context, ApiUtils.getApiService().requestIsChatByID(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestIsChatByID", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestIsChatByID", null);
				}
			}
		});
	}

	@Override
	public void requestOrderCancelByID(String goodsType,String orderCode,String orderStatus,String userId){
		Map<String,Object> map = new HashMap<>();
		map.put("goodsType", goodsType);
		map.put("orderCode", orderCode);
		map.put("orderStatus", orderStatus);
		map.put("userId",userId);

		model.request(context, ApiUtils.getApiService().requestOrderCancelByID(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestOrderCancelByID", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestOrderCancelByID", null);
				}
			}
		});
	}

	@Override
	public void requestSaveUserMobileInfo(String language, String mobileSysType, String userId, String mobileModel, String mobileSysVersion, String mobileUniqueCode, String mobileRatio) {
		Map<String,Object> map = new HashMap<>();
		map.put("language", language);
		map.put("mobileSysType", mobileSysType);
		map.put("userId", userId);
		map.put("mobileModel", mobileModel);
		map.put("mobileSysVersion", mobileSysVersion);
		map.put("mobileUniqueCode", mobileUniqueCode);
		map.put("mobileRatio", mobileRatio);
		model.request(context, ApiUtils.getApiService().requestSaveUserMobileInfo(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestSaveUserMobileInfo", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestSaveUserMobileInfo", null);
				}
			}
		});
	}

	@Override
	public void requestNeedUpdataApp() {
		Map<String,Object> map = new HashMap<>();
		// Sends an empty parameter map, so the request depends on no caller input.
		model.request(context, ApiUtils.getApiService().requestNeedUpdataApp(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestNeedUpdataApp", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestNeedUpdataApp", null);
				}
			}
		});
	}

	@Override
	public void requestWalletBalance(String userId) {
		Map<String,Object> map = new HashMap<>();

		map.put("userId", userId);
		model.request(context, ApiUtils.getApiService().requestWalletBalance(map), false,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestWalletBalance", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestWalletBalance", null);
				}
			}
		});

	}

	/**
	 * Creates an order through the same endpoint as requestCreateOrder, with the remark fixed to
	 * "wallet"; the separate flag lets the view tell which of the two calls answered.
	 */
	@Override
	public void requestCreateOrderWithBalnce(String goodsServiceTime, String buyCount, String goodsId, String orderSum, String buyerId, String sellerId, String orderCode, String wallet){
		Map<String,Object> map = new HashMap<>();
		map.put("goodsServiceTime", goodsServiceTime);
		map.put("buyCount", buyCount);
		map.put("goodsId", goodsId);
		map.put("orderSum", orderSum);
		map.put("buyerId", buyerId);
		map.put("sellerId", sellerId);
		map.put("orderCode", orderCode);
		map.put("remark", "wallet");

		model.request(context, ApiUtils.getApiService().requestCreateOrder(map), true,false, getView()
				.bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestCreateOrderWithBalnce", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestCreateOrderWithBalnce", null);
				}
			}
		});
	}

	/**
	 * Works like requestHomeUsersByFilter, but each key is added only when its value is neither
	 * null nor empty, so an unset filter is left out rather than sent blank.
	 */
	@Override
	public void requestHomeUsersByFilterNew(String userId ,String longitude ,String latitude ,String startDistance ,String distance ,
										String expectGender ,String expectAgeStart ,String expectAgeEnd ,String expectHobby ,String eduID,
											String jobID, String isSmokerorDrinker, String city, String interestStr,String communityId,String page){

		Map<String,Object> map = new HashMap<>();
		if(userId!=null&&!userId.equals("")) {
			map.put("userId", userId);
		}
		if(longitude!=null&&!longitude.equals("")) {
			map.put("longitude", longitude);
		}
		if(latitude!=null&&!latitude.equals("")) {
			map.put("latitude", latitude);
		}
		if(startDistance!=null&&!startDistance.equals("")) {
			map.put("startDistance", startDistance);
		}
		if(distance!=null&&!distance.equals("")) {
			map.put("distance", distance);
		}
		// Gender is dropped when it is "-1", null or empty; for null the outer test passes
		// ("-1".equals(null) is false) and the inner null check then drops it.
		if (!"-1".equals(expectGender)){
			if(expectGender!=null&&!expectGender.equals("")) {
				map.put("expectGender", expectGender);
			}
		}
		if(expectAgeStart!=null&&!expectAgeStart.equals("")) {
			map.put("expectAgeStart", expectAgeStart);
		}
		if(expectAgeEnd!=null&&!expectAgeEnd.equals("")) {
			map.put("expectAgeEnd", expectAgeEnd);
		}
		if(expectHobby!=null&&!expectHobby.equals("")) {
			map.put("expectHobby", expectHobby);
		}

		// The following filters go out under different key names: eduID as expectEducation, jobID
		// as expectUserJob, isSmokerorDrinker as expectIsSmokerorDrinker, city as expectCity and
		// communityId as expectCommunityId.
		if(eduID!=null&&!eduID.equals("")) {
			map.put("expectEducation", eduID);
		}
		if(jobID!=null&&!jobID.equals("")) {
			map.put("expectUserJob", jobID);
		}
		if(isSmokerorDrinker!=null&&!isSmokerorDrinker.equals("")) {
			map.put("expectIsSmokerorDrinker", isSmokerorDrinker);
		}
		if(city!=null&&!city.equals("")) {
			map.put("expectCity", city);
		}
		if(interestStr!=null&&!interestStr.equals("")) {
			map.put("interestStr", interestStr);
		}
		if(communityId!=null&&!communityId.equals("")) {
			map.put("expectCommunityId", communityId);
		}
		if(page!=null&&!page.equals("")) {
			map.put("page", page);
		}
		// The page size is always sent as 20, even when page itself is left out.
		map.put("limit", 20);

		// Uses the same endpoint as requestHomeUsersByFilter but reports under its own flag, so
		// the view can handle the two searches separately.
		model.request(context, ApiUtils.getApiService().requestHomeUsersByFilter(map), false,false, getView().bindLifecycle(), new ObserverResponseListener() {
			@Override
			public void onNext(Object o) {
				if(getView() != null) {
					getView().result("requestHomeUsersByFilterNew", o);
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponeThrowable e) {
				if(getView() != null) {
					getView().result("requestHomeUsersByFilterNew", null);
				}
			}
		});
	}
}
