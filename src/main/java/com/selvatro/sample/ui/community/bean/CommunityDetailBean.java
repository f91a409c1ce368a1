/*
 * Gson model of one community's detail; fields are filled by reflection, and keys absent from the
 * answer leave 0 or null.
 */
package com.selvatro.sample.ui.community.bean;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/community/getCommunity.
 */
public class CommunityDetailBean extends BaseResponse {
    /**
     * Null when the answer carries no "data" object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Not Serializable, unlike the list entry in CommunityBean.
     */
    public static class DataBean {
        private int communityId;
        private String communityName;
        private String image;
        private int maleCount;
        private int femaleCount;
        /**
         * Kept as the server's String and not interpreted here.
         */
        private String userStatus;
        private String type;

        public int getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getImage() {
            return image;
        }

        public int getMaleCount() {
            return maleCount;
        }

        public int getFemaleCount() {
            return femaleCount;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getType() {
            return type;
        }
    }
}
