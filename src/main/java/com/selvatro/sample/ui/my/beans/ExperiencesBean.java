/*
 * Wraps the list of experience entries, each an integer id with a display name; FilterMoreDialog
 * shows the names in a grid and posts the tapped entry's id.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/getUserExperiences.
 */
public class ExperiencesBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 unless the answer sets it.
         */
        private int id;
        private String experienceName;

        public int getId() {
            return id;
        }

        public String getExperienceName() {
            return experienceName;
        }
    }
}
