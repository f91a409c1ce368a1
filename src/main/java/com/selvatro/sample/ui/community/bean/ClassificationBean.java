/*
 * Gson model of the community-type list answer; the fields have no setters and are filled by
 * reflection.
 */
package com.selvatro.sample.ui.community.bean;

import com.selvatro.sample.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of diandian/community/getCommunityTypes.
 */
public class ClassificationBean extends BaseResponse {
    /**
     * Null when the answer has no "data" key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a type can be put into a Bundle or Intent.
     */
    public static class DataBean implements Serializable {
        /**
         * Stays 0 when the key is absent.
         */
        private int typeId;
        private String typeName;
        private String image;
        private int count;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getImage() {
            return image;
        }

        public int getCount() {
            return count;
        }
    }
}
