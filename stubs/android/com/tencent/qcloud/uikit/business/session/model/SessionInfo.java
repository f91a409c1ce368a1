/* Stand-in for the chat UI kit's SessionInfo: one row of the session list, i.e. a one-to-one
 * conversation with its title (the peer id until the app names it), avatar URL, last message,
 * unread count and time. */
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public class SessionInfo {
    private final String peer;
    private String title;
    private String iconUrl = "";
    private MessageInfo lastMessage;
    private int unRead;
    private long lastTime;

    SessionInfo(String peer) {
        this.peer = peer;
        this.title = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** Always false: the in-memory IM keeps one-to-one conversations only. */
    public boolean isGroup() {
        return false;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public long getLastTime() {
        return lastTime;
    }

    void update(MessageInfo lastMessage, int unRead, long lastTime) {
        this.lastMessage = lastMessage;
        this.unRead = unRead;
        this.lastTime = lastTime;
    }
}
