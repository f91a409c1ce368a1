/* Stand-in for the chat UI kit's MessageInfo: wraps the IM message a session last holds. */
package com.tencent.qcloud.uikit.business.chat.model;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    private final TIMMessage timMessage;

    public MessageInfo(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    /** The line shown for a message: its text, or a custom message's description. */
    public static String summary(TIMMessage msg) {
        if (msg.getText() != null) return msg.getText();
        String desc = msg.getCustomElem().getDesc();
        return TextUtils.isEmpty(desc) ? "[message]" : desc;
    }
}
