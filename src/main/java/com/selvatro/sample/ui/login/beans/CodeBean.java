/*
 * Typed result of the code-send request; SplashActivity reads only the status code and message it
 * inherits from BaseResponse.
 */
package com.selvatro.sample.ui.login.beans;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/user/code/send; data stays null.
 */
public class CodeBean extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
