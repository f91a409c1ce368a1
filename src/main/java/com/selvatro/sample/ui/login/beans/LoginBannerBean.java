/*
 * Wraps the banner answer's list of strings, which SplashActivity hands to its banner only when
 * the code is "0000" and the list is non-empty.
 */
package com.selvatro.sample.ui.login.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/home/pic/banner: image URLs, or names for action=areadata / sourcedata.
 */
public class LoginBannerBean extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
