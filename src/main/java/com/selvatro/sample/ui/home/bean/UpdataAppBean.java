/*
 * Describes an available app update: a version number, whether the update is forced, a download
 * url and the text to display.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/file/update.
 */
public class UpdataAppBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * versionCode and force are primitives, so an omitted field reads 0 or false.
         */
        private int versionCode;
        private boolean force;
        private String url;
        private String content;

        public int getVersionCode() {
            return versionCode;
        }

        public boolean getForce() {
            return force;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
