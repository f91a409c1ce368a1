/*
 * Receives a login outcome: either a success object, or the failing module, error code and
 * message.
 */
package com.selvatro.sample.ui.chats.tim;

public interface ILoginView {
    void onLoginSuccess(Object object);

    void onLoginFail(String module, int errCode, String errMsg);
}
