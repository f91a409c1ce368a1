/*
 * Holds the wallet answer: the balance and a checkout status number.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/account/getWalletBalance.
 */
public class WalletBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double walletBalance;
        /**
         * A primitive int, so a missing status reads as 0.
         */
        private int walletCheckoutStatus;

        public double getWalletBalance() {
            return walletBalance;
        }

        public int getWalletCheckoutStatus() {
            return walletCheckoutStatus;
        }
    }
}
