/*
 * Holds one page of home-screen users: DataBean carries the page count and the list, and each
 * ListBean describes one user shown on the home screen.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/user/getHomePageUsers.
 */
public class HomeUsersBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The server sends only the page count, with no current page, so the caller must track
         * which page it requested.
         */
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The boxed Long, Double and Integer fields stay null when left out, and unboxing them
             * without a check throws NullPointerException.
             */
            private Long userId;
            private Double distance;
            private String headPhoto;
            private String nickName;
            private Integer likedNum;
            private String gender;
            /**
             * age and isVip arrive as strings, not as numbers or booleans.
             */
            private String age;
            private String isVip;

            public Long getUserId() {
                return userId;
            }

            public Double getDistance() {
                return distance;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public String getNickName() {
                return nickName;
            }

            public Integer getLikedNum() {
                return likedNum;
            }

            public String getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getIsVip() {
                return isVip;
            }
        }
    }
}
