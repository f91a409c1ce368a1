/*
 * Holds a label with its value for one form row; the key is fixed at construction, while setValue
 * lets the form replace the value in place.
 */
package com.selvatro.sample.ui.login.beans;

/**
 * One key/value row of the profile forms; built on the client, not read from an answer.
 */
public class InfoKeyValueBean {
    private String key;
    private String value;

    public InfoKeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
