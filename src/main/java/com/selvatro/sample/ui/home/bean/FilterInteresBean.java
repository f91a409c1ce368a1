/*
 * Lists interest options, each with an id and a display name; here data is the list itself, not an
 * object that wraps one.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/getHobbyInfos.
 */
public class FilterInteresBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String hobbyName;

        public int getId() {
            return id;
        }

        public String getHobbyName() {
            return hobbyName;
        }
    }
}
