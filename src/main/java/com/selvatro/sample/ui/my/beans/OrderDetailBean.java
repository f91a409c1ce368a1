/*
 * Holds one order's details, reusing the order list's item type and adding a total score.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/order/getSkillOrderInfo: an order as the list gives it, with its rating.
 */
public class OrderDetailBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Inherits every order field and getter from the list item, so both answers share one shape
     * and the same reading code.
     */
    public static class DataBean extends OrderListBean.DataBean.ListBean {
        private String orderTotalScore;

        public String getOrderTotalScore() {
            return orderTotalScore;
        }
    }
}
