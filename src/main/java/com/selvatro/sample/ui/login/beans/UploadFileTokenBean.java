/*
 * Carries the upload-authorization answer, a base domain, a bucket name and an upload token, held
 * together in one DataBean and exposed through getters only.
 */
package com.selvatro.sample.ui.login.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/file/qiniuyun/uploadAuth.
 */
public class UploadFileTokenBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String baseDomain;
        private String bucketName;
        private String token;

        public String getBaseDomain() {
            return baseDomain;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getToken() {
            return token;
        }
    }
}
