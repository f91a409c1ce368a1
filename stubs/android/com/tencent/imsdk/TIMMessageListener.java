/* Stand-in for the Tencent IM SDK's TIMMessageListener: told, on the main thread, of messages
 * that arrive for the logged-in user (see TIMManager.receiveMessage). */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * The real method returns a boolean that can stop later listeners; here every listener is
     * always told.
     */
    void onNewMessages(List<TIMMessage> msgs);
}
