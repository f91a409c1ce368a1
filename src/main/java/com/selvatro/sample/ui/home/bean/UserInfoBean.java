/*
 * Represents a label-and-value profile row by reusing InfoKeyValueBean unchanged; the constructor
 * only forwards both strings.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.ui.login.beans.InfoKeyValueBean;

/**
 * A row of a user's profile (UseInfoAdapter): a label and its value.
 */
public class UserInfoBean extends InfoKeyValueBean {

    public UserInfoBean(String key, String value) {
        super(key, value);
    }
}
