/*
 * Carries the code and sum of a newly created order inside the response envelope.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/order/createOrder and diandian/vip/createVipOrder.
 */
public class CreateOrderBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderCode;
        /**
         * orderSum is a primitive double, so it reads 0.0 when left out. ConfirmOrderActivity
         * keeps this value to price the payment request.
         */
        private double orderSum;

        public String getOrderCode() {
            return orderCode;
        }

        public double getOrderSum() {
            return orderSum;
        }
    }
}
