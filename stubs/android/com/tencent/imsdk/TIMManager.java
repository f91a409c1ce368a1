/* Stand-in for the Tencent IM SDK's TIMManager (the SDK is native code and the chat service can't
 * be reached): logs a user in on this device and keeps every user's one-to-one conversations in
 * memory. A message sent to a peer is stored in the sender's conversation and delivered into the
 * peer's own box; receiveMessage puts in a message as another device would send it. Listeners hear
 * of messages that arrive for the logged-in user, on the main thread. Callbacks answer at once. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager INSTANCE = new TIMManager();

    /** Conversations by owner user id, then by peer id. */
    private final Map<String, Map<String, TIMConversation>> boxes = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Logs userId in (replacing any user logged in before). Both values must be non-empty; the
     * signature cannot be verified without the service, so it is only checked for presence. */
    public void login(String userId, String userSig, TIMCallBack callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onError(ERR_INVALID_PARAMETERS, "userId and userSig must not be empty");
            return;
        }
        loginUser = userId;
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        callback.onSuccess();
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in user's conversation with peer (created empty if new), or null if nobody is
     * logged in. */
    public synchronized TIMConversation getConversation(String peer) {
        // The real SDK's getConversation also takes a conversation type (one-to-one or group);
        // here every conversation is one-to-one, found by peer id alone, and an unknown peer gets
        // a new empty conversation rather than an error.
        return loginUser == null ? null : box(loginUser, peer);
    }

    /** The logged-in user's conversations that hold at least one message. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, TIMConversation> box = loginUser == null ? null : boxes.get(loginUser);
        if (box != null) {
            for (TIMConversation c : box.values()) {
                if (c.getLastMessage() != null) list.add(c);
            }
        }
        return list;
    }

    /** Sends msg from the logged-in user to peer: stored (read) in the sender's conversation and
     * delivered (unread) into the peer's box on this device. */
    public void sendMessage(String peer, TIMMessage msg, TIMCallBack callback) {
        String me = loginUser;
        if (me == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(peer)) {
            callback.onError(ERR_INVALID_PARAMETERS, "no peer");
            return;
        }
        TIMUserProfile from = new TIMUserProfile(me, me);
        long now = System.currentTimeMillis();
        synchronized (this) {
            msg.stamp(from, true, now);
            box(me, peer).add(msg, false);
        }
        if (!peer.equals(me)) receiveMessage(peer, from, msg.copy());
        callback.onSuccess();
    }

    /** Puts msg from `from` into toUserId's conversation with that sender, unread, as another
     * device would send it. Listeners are told if toUserId is the logged-in user. */
    public void receiveMessage(String toUserId, TIMUserProfile from, TIMMessage msg) {
        synchronized (this) {
            msg.stamp(from, false, System.currentTimeMillis());
            box(toUserId, from.getIdentifier()).add(msg, true);
        }
        if (!toUserId.equals(loginUser)) return;
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : listeners) l.onNewMessages(msgs);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }

    private TIMConversation box(String owner, String peer) {
        Map<String, TIMConversation> box = boxes.get(owner);
        if (box == null) {
            box = new LinkedHashMap<>();
            boxes.put(owner, box);
        }
        TIMConversation c = box.get(peer);
        if (c == null) {
            c = new TIMConversation(peer);
            box.put(peer, c);
        }
        return c;
    }
}
