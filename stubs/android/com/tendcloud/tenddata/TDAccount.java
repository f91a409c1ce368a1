/*
 * Stand-in for TalkingData's TDAccount (not served): the kinds of account a login is recorded with.
 */
package com.tendcloud.tenddata;

public class TDAccount {

    public enum AccountType {
        /**
         * Only REGISTERED exists in this stub; TalkingData's AccountType also has other kinds,
         * such as ANONYMOUS.
         */
        REGISTERED
    }
}
