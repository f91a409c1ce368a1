/*
 * Carries the answer to recording a favorite: a count plus two flags that are kept as strings, so
 * callers compare text rather than test booleans.
 */
package com.selvatro.sample.ui.discover.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/relation/recordFavorite.
 */
public class LikeBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private String isVip;
        private String isMatch;

        public int getCount() {
            return count;
        }

        public String getIsVip() {
            return isVip;
        }

        public String getIsMatch() {
            return isMatch;
        }
    }
}
