/*
 * Reads the Alipay answer to creating a payment: a result code, a message, and a parameter string
 * that is passed unchanged to the SDK.
 */
package com.selvatro.sample.ui.home.bean;

/**
 * Answer of diandian/api/pay/create_order for Alipay (no code/msg/data envelope).
 */
public class OrderAliPayBean {
    private String resCode;
    private String resMsg;
    /**
     * ConfirmOrderActivity hands this string to PayTask.payV2 only when resCode equals "SUCCESS".
     */
    private String payParams;

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public String getPayParams() {
        return payParams;
    }
}
