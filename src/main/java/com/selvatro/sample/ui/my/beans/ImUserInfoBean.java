/*
 * Holds the parsed answer of user info for chat: a list of users, each with id, head photo and
 * nickname. The fields are read-only, filled by deserialisation.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/user/getUserInfoForIm.
 */
public class ImUserInfoBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed, so an entry without a user id yields null rather than 0.
         */
        private Long userId;
        private String headPhoto;
        private String nickName;

        public Long getUserId() {
            return userId;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
