/*
 * Wraps the wallet-rule answer as a list of name/value pairs, each with a paramName and its
 * paramValue as text, so finding one rule means scanning the list for its name.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/account/getWalletBalanceRule.
 */
public class CashWithdrawaRuleBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String paramName;
        private String paramValue;

        public String getParamName() {
            return paramName;
        }

        public String getParamValue() {
            return paramValue;
        }
    }
}
