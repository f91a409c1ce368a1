/*
 * Holds the answer to an order status change, buyer's or seller's: the order code with its new
 * status and sub-status.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/order/buyerOrderStatusModify and diandian/order/sellerOrderStatusModify.
 */
public class OrderUpdateBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The status pair as the server now has it, so the caller can redraw the order from this
     * rather than from what it sent.
     */
    public static class DataBean {
        private String orderCode;
        private String orderStatus;
        private String orderSubStatus;

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderSubStatus() {
            return orderSubStatus;
        }
    }
}
