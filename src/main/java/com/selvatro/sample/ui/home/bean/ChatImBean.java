/*
 * Holds a single chat flag, isChat, as a string inside the usual response envelope; data stays
 * null when the server leaves it out.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.base.BaseResponse;

/**
 * Answer of diandian/relation/validateUserChat.
 */
public class ChatImBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isChat;

        public String getIsChat() {
            return isChat;
        }
    }
}
