/*
 * Wraps the OCR check answer, whose data holds one integer status.
 */
package com.selvatro.sample.ui.login.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/user/ocrcheck.
 */
public class OcrBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 unless the answer sets it.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
