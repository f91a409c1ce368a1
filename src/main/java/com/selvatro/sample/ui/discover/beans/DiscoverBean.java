/*
 * Holds one page of discovery users as nested getter-only classes: the response envelope comes
 * from BaseResponse, DataBean carries the page counters and the list, and each ListBean describes
 * one user on that page.
 */
package com.selvatro.sample.ui.discover.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/user/getDiscoveryUsers.
 */
public class DiscoverBean extends BaseResponse {
    /**
     * Stays null if the response has no data object, because nothing here supplies a default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These are the page position and page count as the server reports them, and together they
         * bound paging through the list.
         */
        private int currPage;
        private int totalPage;
        private List<ListBean> list;

        public int getCurrPage() {
            return currPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The boxed Long and Double fields stay null when the server leaves them out, so
             * unboxing them without a check throws. The age, gender and isVip fields arrive as
             * strings, not numbers or booleans.
             */
            private Long userId;
            private String headPhoto;
            private String nickName;
            private String age;
            private String gender;
            private Double distance;
            private String remark;
            private String isVip;

            public Long getUserId() {
                return userId;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAge() {
                return age;
            }

            public String getGender() {
                return gender;
            }

            public Double getDistance() {
                return distance;
            }

            public String getRemark() {
                return remark;
            }

            public String getIsVip() {
                return isVip;
            }
        }
    }
}
