/*
 * Wraps one page of a user list: DataBean gives the total page count with that page's entries, and
 * each ListBean describes one user. A caller can compare its page number with totalPage to know
 * whether more pages remain. Every user field except the id is kept as text, age and the VIP flag
 * included, so any number or flag check has to parse or compare strings.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/relation/queryMatchUsers and diandian/user/getCollectUserList.
 */
public class FriendsBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 when the answer leaves it out.
         */
        private int totalPage;
        /**
         * May be null when the answer has no list, so callers need to check before iterating.
         */
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Boxed, so a missing id stays null instead of turning into 0.
             */
            private Long userId;
            private String headPhoto;
            private String nickName;
            private String city;
            private String gender;
            private String age;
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

            public String getCity() {
                return city;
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
