/*
 * Declares the app's HTTP API as a Retrofit interface: each method is one POST to a relative path
 * under the shared base URL, and it returns an RxJava Observable that emits the parsed response
 * bean. Callers put every request parameter into a single Map. With @Body the whole map becomes
 * the request body, written by whatever converter the Retrofit instance registers. With @QueryMap
 * each entry becomes a URL query parameter. Some paths are declared twice with different result
 * types, such as user/ocrcheck, api/pay/create_order and order/buyerOrderStatusModify. Either
 * method sends the same request; only the class the response is parsed into differs.
 */
package com.selvatro.sample.net;

import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.bean.CommunityDetailBean;
import com.selvatro.sample.ui.discover.beans.DiscoverBean;
import com.selvatro.sample.ui.discover.beans.LikeBean;
import com.selvatro.sample.ui.home.bean.ChatImBean;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.bean.FilterInteresBean;
import com.selvatro.sample.ui.home.bean.GoalInfoBean;
import com.selvatro.sample.ui.home.bean.HomeUsersBean;
import com.selvatro.sample.ui.home.bean.OrderAliPayBean;
import com.selvatro.sample.ui.home.bean.OrderWechatBean;
import com.selvatro.sample.ui.home.bean.UpdataAppBean;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.CodeBean;
import com.selvatro.sample.ui.login.beans.LoginBannerBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.beans.OcrBean;
import com.selvatro.sample.ui.login.beans.UploadFileTokenBean;
import com.selvatro.sample.ui.my.beans.CashWithdrawaRuleBean;
import com.selvatro.sample.ui.my.beans.ExperiencesBean;
import com.selvatro.sample.ui.my.beans.FriendsBean;
import com.selvatro.sample.ui.my.beans.FunctionDetailBean;
import com.selvatro.sample.ui.my.beans.FunctionListBean;
import com.selvatro.sample.ui.my.beans.ImUserInfoBean;
import com.selvatro.sample.ui.my.beans.LightCountBean;
import com.selvatro.sample.ui.my.beans.OrderDetailBean;
import com.selvatro.sample.ui.my.beans.OrderListBean;
import com.selvatro.sample.ui.my.beans.OrderUpdateBean;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.ui.my.beans.WalletBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IApiService {

    /*************************************************************用户module****************************************************************/
    /**
     * 获取验证码
     */
    @POST("diandian/user/code/send")
    Observable<CodeBean> requestCodeByPhone(@Body Map<String, Object> map);

    /**
     * 首页登录页获取图片
     */
    @POST("diandian/home/pic/banner")
    Observable<LoginBannerBean> requestLoginBanner(@QueryMap Map<String, Object> map);

    /**
     * 登录操作
     */
    @POST("diandian/user/login/phone")
    Observable<LoginBean> requestLoginByCode(@Body Map<String, Object> map);

    /***
     * 第三方登录
     */
    @POST("diandian/user/login/third")
    Observable<LoginBean> requestLoginByThird(@Body Map<String, Object> map);

    /**
     * 获取七牛上传token
     */
    @POST("diandian/file/qiniuyun/uploadAuth")
    Observable<UploadFileTokenBean> requestUploadFileAuth(@Body Map<String, Object> map);

    /**
     * 保存设备详情到服务器
     */
    @POST("diandian/saveUserMobileInfo")
    Observable<BaseResponse> requestSaveUserMobileInfo(@QueryMap Map<String, Object> map);

    /**
     * 同步用户定位信息
     */
    @POST("diandian/location/saveUserLocateInfo")
    Observable<BaseResponse> requestSaveUserLocateInfo(@QueryMap Map<String, Object> map);

    /**
     * 绑定手机号
     */
    @POST("diandian/user/bind")
    Observable<BaseResponse> requestBindPhone(@Body Map<String, Object> map);

    /**
     * OCR图片检测
     */
    @POST("diandian/user/ocrcheck")
    Observable<OcrBean> requestOcrCheck(@Body Map<String, Object> map);

    /**
     * OCR图片检测
     */
    @POST("diandian/user/ocrcheck")
    Observable<BaseResponse> requestOcrByImage(@Body Map<String, Object> map);

    /**
     * 更新用户个人信息
     */
    @POST("diandian/user/info/update")
    Observable<BaseResponse> requestUpdateUserInfo(@Body Map<String, Object> map);

    /**
     * IM获取用户信息
     */
    @POST("diandian/user/getUserInfoForIm")
    Observable<ImUserInfoBean> requestUserInfosByIDs(@QueryMap Map<String, Object> map);

    /**
     * 获取账号余额
     */
    @POST("diandian/account/getWalletBalance")
    Observable<WalletBean> requestWalletBalance(@QueryMap Map<String, Object> map);

    /**
     * 获取提现规则
     */
    @POST("diandian/account/getWalletBalanceRule")
    Observable<CashWithdrawaRuleBean> requestCashWithdrawalRule(@QueryMap Map<String, Object> map);

    /**
     * 用户提现申请
     */
    @POST("diandian/account/cashApply")
    Observable<BaseResponse> requestWalletMoney(@QueryMap Map<String, Object> map);

    /*************************************************************IM module****************************************************************/
    /**
     * 校验用户是否可聊天
     */
    @POST("diandian/relation/validateUserChat")
    Observable<ChatImBean> requestIsChatByID(@QueryMap Map<String, Object> map);

    /*************************************************************首页 module****************************************************************/
    /**
     * 首页-获取服务项列表
     */
    @POST("diandian/user/skill/list")
    Observable<FunctionListBean> requestGetSkill(@Body Map<String, Object> map);


    /**
     * 首页-获取服务项详情
     */
    @POST("diandian/skill/getUserSkillInfo")
    Observable<FunctionDetailBean> requestGetSkillDetailByID(@QueryMap Map<String, Object> map);

    /**
     * 首页-添加服务
     */
    @POST("diandian/user/skill/apply")
    Observable<BaseResponse> requestAddSkill(@Body Map<String, Object> map);

    /**
     * 首页-删除服务
     */
    @POST("diandian/user/skill/delapply")
    Observable<BaseResponse> requestDelSkillByID(@Body Map<String, Object> map);

    /**
     * 首页-获取用户详情
     */
    @POST("diandian/user/getUserInfo")
    Observable<UserDetailBean> requestUserDetailByID(@QueryMap Map<String, Object> map);

    /**
     * 首页-获取首页筛选兴趣条件数据
     */
    @POST("diandian/getHobbyInfos")
    Observable<FilterInteresBean> requestFilterInteres(@QueryMap Map<String, Object> map);

    /**
     * 首页-获取首页筛选目标条件数据
     */
    @POST("diandian/getGoalInfos")
    Observable<GoalInfoBean> requestGetGoalInfos(@QueryMap Map<String, Object> map);

    /**
     * 首页-首页点点列表根据类型筛选
     */
    @POST("diandian/user/getHomePageUsers")
    Observable<HomeUsersBean> requestHomeUsersByFilter(@QueryMap Map<String, Object> map);

    /**
     * 首页-首页获取订单
     */
    @POST("diandian/order/createOrder")
    Observable<CreateOrderBean> requestCreateOrder(@QueryMap Map<String, Object> map);

    /*************************************************************功能 module****************************************************************/
    /**
     * 功能-功能详情：1.好友
     */
    @POST("diandian/relation/queryMatchUsers")
    Observable<FriendsBean> requestFriends(@QueryMap Map<String, Object> map);

    /**
     * 功能-功能详情：2.点赞
     */
    @POST("diandian/relation/recordFavorite")
    Observable<LikeBean> requestFavoriteByID(@QueryMap Map<String, Object> map);

    /**
     * 功能-功能详情：3.收藏
     */
    @POST("diandian/user/getCollectUserList")
    Observable<FriendsBean> requestCollects(@QueryMap Map<String, Object> map);

    /**
     * 功能-收藏操作
     */
    @POST("diandian/relation/collectUser")
    Observable<BaseResponse> requestCollectByID(@QueryMap Map<String, Object> map);

    /**
     * 功能-功能详情：4.点点社区
     */
    @POST("diandian/community/getCommunity")
    Observable<CommunityDetailBean> requestCommunity(@QueryMap Map<String, Object> map);

    /**
     * 功能-功能详情：5. 活动经历
     */
    @POST("diandian/getUserExperiences")
    Observable<ExperiencesBean> requestExperiences(@QueryMap Map<String, Object> map);

    /*************************************************************发现 module****************************************************************/

    /**
     * 发现-获取发现点点中用户媒体列表
     */
    @POST("diandian/user/getDiscoveryUsers")
    Observable<DiscoverBean> requestDiscoverUsersByFilter(@QueryMap Map<String, Object> map);

    /*************************************************************社区 module****************************************************************/
    /**
     * 社区-获取社区列表
     */
    @POST("diandian/community/getIndexCommunity")
    Observable<CommunityBean> requestIndexCommunity(@QueryMap Map<String, Object> map);

    /**
     * 功能-获取社区分类
     */
    @POST("diandian/community/getCommunityTypes")
    Observable<ClassificationBean> requestCommunityType(@QueryMap Map<String, Object> map);

    /**
     * 功能-首页新增社区
     */
    @POST("diandian/community/addCommunity")
    Observable<CommunityBean> requestAddCommunity(@QueryMap Map<String, Object> map);

    /**
     * 功能-购买vip服务项
     */
    @POST("diandian/vip/createVipOrder")
    Observable<CreateOrderBean> requestCreateVipOrder(@QueryMap Map<String, Object> map);

    /**
     * 功能-普通查询vip服务项
     */
    @POST("diandian/vip/getVipInfo")
    Observable<VipAndLightBean> requestVIPAndLightList(@QueryMap Map<String, Object> map);

    /**
     * 功能-查询服务曝光值
     */
    @POST("diandian/vip/getUserExposure")
    Observable<LightCountBean> requestLightCount(@QueryMap Map<String, Object> map);

    /**
     * 功能-修改服务曝光值
     */
    @POST("diandian/vip/modifyExposure")
    Observable<BaseResponse> requestLightCountUpdate(@QueryMap Map<String, Object> map);

    /*************************************************************订单 module****************************************************************/
    /**
     * 功能-获取订单
     */
    @POST("diandian/api/pay/create_order")
    Observable<OrderAliPayBean> requestOrderForAliPay(@Body Map<String, Object> map);

    /**
     * 功能-获取订单
     */
    @POST("diandian/api/pay/create_order")
    Observable<OrderWechatBean> requestOrderForWechat(@Body Map<String, Object> map);

    /**
     * 功能-我-获取/下单者/提单服务订单列表
     */
    @POST("diandian/order/getSkillOrderList")
    Observable<OrderListBean> requestOrderListByType(@QueryMap Map<String, Object> map);

    /**
     * 功能-我-下单方取消订单
     */
    @POST("diandian/order/buyerOrderStatusModify")
    Observable<OrderUpdateBean> requestOrderCancelByID(@QueryMap Map<String, Object> map);

    /**
     * 功能-我-接单方-修改服务订单状态
     */
    @POST("diandian/order/sellerOrderStatusModify")
    Observable<OrderUpdateBean> requestOrderSellerUpdateStatusByID(@QueryMap Map<String, Object> map);

    /**
     * 功能-我-下单方-修改服务订单状态
     */
    @POST("diandian/order/buyerOrderStatusModify")
    Observable<OrderUpdateBean> requestOrderBuyerUpdateStatusByID(@QueryMap Map<String, Object> map);

    /**
     * 功能-评价
     */
    @POST("diandian/order/orderComment")
    Observable<BaseResponse> requestCommentByOrderCode(@QueryMap Map<String, Object> map);

    /**
     * 功能-我-获取订单详情
     */
    @POST("diandian/order/getSkillOrderInfo")
    Observable<OrderDetailBean> requestOrderDetailByID(@QueryMap Map<String, Object> map);

    /*************************************************************通用请求 module****************************************************************/
    /**
     * 功能-判断是否需要更新app
     */
    @POST("diandian/file/update")
    Observable<UpdataAppBean> requestNeedUpdataApp(@QueryMap Map<String, Object> map);


    /**
     * 功能-注销
     */
    @POST("diandian/user/logout")
    Observable<BaseResponse> requestLogout(@Body Map<String, Object> map);
}
