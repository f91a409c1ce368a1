/*
 * Performs one IM login per call and reports the result to the ILoginView. Only a successful login
 * registers the shared message listener and a new unread watcher. Those two forward events through
 * EventBus, which is why events begin only after the first successful login.
 */
package com.selvatro.sample.ui.chats.tim;

import com.selvatro.sample.utils.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;

import java.util.List;

import lib.view.eventbus.EventBusUtils;

/**
 * Logs the user in to the IM and answers the ILoginView. Once logged in, arriving service messages
 * (custom elements) are posted as event 20480 and the unread count as 28673, for TabActivity.
 */
public class PojoLoginPresenter {
    /**
     * Module name passed to onLoginFail, so the view can tell an IM failure from other login
     * failures.
     */
    private static final String MODULE = "imsdk";
    /**
     * One static listener object shared by every presenter instance, so each login registers that
     * same object.
     */
    private static final TIMMessageListener MESSAGE_LISTENER = new TIMMessageListener() {
        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                // Messages without a custom element are skipped, and each custom one is posted on
                // its own. A batch of three messages with two custom ones posts two events.
                if (msg.getCustomElem() != null) {
                    EventBusUtils.sendMessageEvent(20480, msg.getCustomElem());
                }
            }
        }
    };

    private final ILoginView mLoginView;

    public PojoLoginPresenter(ILoginView loginView) {
        mLoginView = loginView;
    }

    /**
     * Logs userId in to the IM with its signature from the server. The flag (false at the caller)
     * changes nothing: the IM login takes no such option.
     */
    public void imLoginForDev(final String userId, String userSig, boolean flag) {
        // The login answers through the callback, not at return, so imLoginForDev returns before
        // either view method is called.
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The failure is logged with the user id, code and description before the view is
                // told.
                LogUtils.e("IM login of " + userId + " failed: " + code + " " + desc);
                mLoginView.onLoginFail(MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                // The listeners are added before onLoginSuccess, so events already flow by the
                // time the view reacts to the login.
                TIMManager.getInstance().addMessageListener(MESSAGE_LISTENER);
                // A new watcher object is created on each successful login.
                SessionManager.getInstance().addUnreadWatcher(new SessionManager.MessageUnreadWatcher() {
                    @Override
                    public void updateUnread(int count) {
                        EventBusUtils.sendMessageEvent(28673, count);
                    }
                });
                mLoginView.onLoginSuccess(userId);
            }
        });
    }
}
