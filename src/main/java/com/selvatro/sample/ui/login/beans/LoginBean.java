/*
 * Wraps a login answer, whose DataBean carries the user id, the session token and the
 * profile-complete flag that SplashActivity.loginDone stores and branches on.
 */
package com.selvatro.sample.ui.login.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/user/login/phone and diandian/user/login/third.
 */
public class LoginBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed, so it may be null; loginDone stores it through String.valueOf, which turns null
         * into the text "null".
         */
        private Long userId;
        private String token;
        /**
         * Text, not a boolean: only "1" counts as a complete profile, and any other value, null
         * included, sends the user to fill in the profile.
         */
        private String isComplete;

        public Long getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getIsComplete() {
            return isComplete;
        }
    }
}
