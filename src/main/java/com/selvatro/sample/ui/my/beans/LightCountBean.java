/*
 * Holds the exposure count answer: how many exposures are left and whether exposure is currently
 * on.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/vip/getUserExposure.
 */
public class LightCountBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int exposureCount;
        /**
         * LightActivity shows the switch as on only when this is exactly "1".
         */
        private String exposureStatus;

        public int getExposureCount() {
            return exposureCount;
        }

        public String getExposureStatus() {
            return exposureStatus;
        }
    }
}
