/* Stand-in for the Tencent IM SDK's TIMConversation: the one-to-one conversation of the
 * logged-in user with one peer, kept in memory by TIMManager, with its unread count. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private int unread;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<TIMMessage> getMessages() {
        // The real SDK fetches history asynchronously, a page at a time, through a callback; here
        // the whole list comes back at once.
        return new ArrayList<>(messages);
    }

    public synchronized TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMessageNum() {
        return unread;
    }

    /** Marks every message read. */
    public synchronized void setReadMessage() {
        unread = 0;
    }

    synchronized void add(TIMMessage msg, boolean countUnread) {
        messages.add(msg);
        if (countUnread) unread++;
    }
}
