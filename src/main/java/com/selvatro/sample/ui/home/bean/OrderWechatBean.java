/*
 * Reads the WeChat Pay answer to creating a payment. Besides the result code and message, it holds
 * a structured parameter set that ConfirmOrderActivity passes to PackPayHelper.payReq to build the
 * request the WeChat API sends.
 */
package com.selvatro.sample.ui.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of diandian/api/pay/create_order for WeChat Pay (no code/msg/data envelope).
 */
public class OrderWechatBean {
    private String resCode;
    private String resMsg;
    private PayParamsBean payParams;

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public PayParamsBean getPayParams() {
        return payParams;
    }

    public static class PayParamsBean {
        /**
         * appid is also used to create and register the IWXAPI instance before the request is
         * sent.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot be a field name, so Gson's SerializedName maps
         * that JSON key onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
