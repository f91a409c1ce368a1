/* Stand-in for the chat UI kit's SessionManager: builds the session list from the in-memory
 * TIMManager conversations (newest first; each peer keeps one SessionInfo, so titles and icons the
 * app set stay), marks conversations read, and tells unread watchers the total unread count when
 * they are added and whenever it changes. */
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, SessionInfo> sessions = new HashMap<>();
    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private SessionManager() {
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                notifyUnread();
            }
        });
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.add(watcher);
        watcher.updateUnread(totalUnread());
    }

    /** A new list of the logged-in user's sessions, newest first. */
    public synchronized List<SessionInfo> loadSessions() {
        List<SessionInfo> list = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            SessionInfo s = sessions.get(c.getPeer());
            if (s == null) {
                s = new SessionInfo(c.getPeer());
                sessions.put(c.getPeer(), s);
            }
            TIMMessage last = c.getLastMessage();
            s.update(new MessageInfo(last), c.getUnreadMessageNum(), last.getTime());
            list.add(s);
        }
        Collections.sort(list, new Comparator<SessionInfo>() {
            @Override
            public int compare(SessionInfo a, SessionInfo b) {
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
        return list;
    }

    /** Clears the unread count of the logged-in user's conversation with peer. */
    public void markRead(String peer) {
        TIMConversation c = TIMManager.getInstance().getConversation(peer);
        if (c == null) return;
        c.setReadMessage();
        synchronized (this) {
            SessionInfo s = sessions.get(peer);
            if (s != null) s.update(s.getLastMessage(), 0, s.getLastTime());
        }
        notifyUnread();
    }

    private int totalUnread() {
        int total = 0;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            total += c.getUnreadMessageNum();
        }
        return total;
    }

    private void notifyUnread() {
        int total = totalUnread();
        for (MessageUnreadWatcher w : watchers) w.updateUnread(total);
    }
}
