/*
 * Gson model of one page of communities: the page count and that page's entries. Fields have no
 * setters and are filled by reflection, and missing keys leave 0 or null.
 */
package com.selvatro.sample.ui.community.bean;

import com.selvatro.sample.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of diandian/community/getIndexCommunity and diandian/community/addCommunity.
 */
public class CommunityBean extends BaseResponse {
    /**
     * Null when the answer carries no "data" object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Not Serializable itself; only the Community entries are.
     */
    public static class DataBean {
        /**
         * Stays 0 when the server omits it.
         */
        private int totalPage;
        /**
         * Null, not empty, when the key is absent.
         */
        private List<Community> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<Community> getList() {
            return list;
        }

        /**
         * Serializable, so one community can be passed between screens in a Bundle.
         */
        public static class Community implements Serializable {
            private int communityId;
            private String communityName;
            private String image;
            /**
             * maleCount and femaleCount are separate ints, each 0 when absent.
             */
            private int maleCount;
            private int femaleCount;
            /**
             * A String here, unlike the int typeId in ClassificationBean.
             */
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

            public String getType() {
                return type;
            }
        }
    }
}
