/*
 * Defines a presenter contract in which the View receives every request's outcome through a single
 * result(key, data) call, and the abstract Presenter, bound to that View through
 * BasePresenterImpl, declares one method per server request. Callers start a request on the
 * Presenter and then wait for result with the matching key; no request method returns data
 * directly.
 */
package com.selvatro.sample.ui.login.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.selvatro.sample.ui.login.beans.FavoriteBean;

import java.util.List;

public interface ILoginPresenter {
    interface View extends IBasePresenter {
        /**
         * LoginPresenterImpl passes the request method's name as key, sometimes with an argument
         * appended, and passes null as mData when the request fails, so implementers must handle
         * null.
         */
        void result(String key, Object mData);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public abstract void requestBindPhone(String phone, String code);

        public abstract void requestUserDetailByID(String userId, String language, String token);

        /**
         * Implementations report under "requestExperiences" plus type, so calls with different
         * types can be told apart; for example, type "1" yields "requestExperiences1".
         */
        public abstract void requestExperiences(String type, String language);

        /**
         * 获取短信验证码
         */
        abstract public void requestCodeByPhone(String mobile, String opType);

        /**
         * Takes an email instead of the two IDs of requestLoginByThird, yet in LoginPresenterImpl
         * it uses the same service call and answers under the same key.
         */
        abstract public void requestLoginByThirdFacebook(String language, String email);

        /**
         * 登录
         */
        public abstract void requestLoginByCode(String phone, String code, String language);

        /**
         * 第三方登录
         */
        public abstract void requestLoginByThird(String language, String wechartOpenID, String wechartUnionID);

        public abstract void requestLoginBanner();

        /**
         * Every value is a String, age included, and each is sent under its parameter name.
         */
        public abstract void requestUpdateUserInfo(String mobile,
                                                   String userName,
                                                   String idNo,
                                                   String nickName,
                                                   String birthday,
                                                   String gender,
                                                   String age,
                                                   String userJob,
                                                   String education,
                                                   String status,
                                                   String headPhoto,
                                                   String email,
                                                   String constellation,
                                                   String signature,
                                                   String favoriteCount,
                                                   String remark,
                                                   String userSkills,
                                                   String userPhotoes,
                                                   String userGoalIds);
        /**
         * Three overloads share one name, and in LoginPresenterImpl all of them answer under the
         * key "requestUpdateUserInfoSample", so a View cannot tell from the key which one replied.
         */
        public abstract void requestUpdateUserInfoSample(String nickName,String birthday,String gender,String headPhoto,int age);
        public abstract void requestUpdateUserInfoSample(String nickName, String birthday, String gender, String headPhoto, int age, String userJob, String education, String remark);
        public abstract void requestUpdateUserInfoSample(
                String friendsGender,
                String isSmokerorDrinker,
                String nickName,
                String birthday,
                String userJob,
                String education,
                String city,
                String remark,
                String headPhoto,
                List<String> userDetailPhotoes,
                List<FavoriteBean> userBaseDatas,
                String oldLikedCommunityType,
                String comeFrom,
                String likedCommunityType
        );
        /**
         * interestString is sent under the key likedCommunityType, and results come back under
         * "requestUpdateUserInfoSampleNew", apart from the overloads above.
         */
        public abstract void requestUpdateUserInfoSampleNew(
                String nickName,
                String remark,
                String gender,
                String friendsGender,
                String birthday,
                String age,
                String education,
                String userJob,
                String isSmokerorDrinker,
                String city,
                String headPhoto,
                List<String> userDetailPhotoes,
                List<FavoriteBean> userBaseDatas,
                String interestString
        );

        public abstract void requestOcrByImage(String headImgUrl);

        public abstract void requestOcrCheck(String headImgUrl);

        public abstract void requestUploadFileAuth(int fileType);

        public abstract void requestCommunityType(String lang);

        /**
         * Results are keyed by "requestIndexCommunityForMenu" plus index, so responses for
         * different index values arrive under different keys.
         */
        public abstract void requestIndexCommunityForMenu(String index,int page);
    }
}
