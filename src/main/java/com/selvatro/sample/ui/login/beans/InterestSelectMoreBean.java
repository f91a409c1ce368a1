/*
 * Holds one interest's display text, its id and whether it is selected, as a mutable value with
 * plain getters and setters; interestId is also public, so code can read or change it without
 * them.
 */
package com.selvatro.sample.ui.login.beans;

public class InterestSelectMoreBean {
    private String interestString;
    private boolean isSelect;
    public String interestId;

    public InterestSelectMoreBean(String interestString, boolean isSelect, String interestId) {
        this.interestString = interestString;
        this.isSelect = isSelect;
        this.interestId = interestId;
    }

    public String getInterestString() {
        return interestString;
    }

    public void setInterestString(String interestString) {
        this.interestString = interestString;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getInterestId() {
        return interestId;
    }

    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }
}
