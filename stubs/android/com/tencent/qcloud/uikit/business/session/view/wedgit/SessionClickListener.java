/* Stand-in for the chat UI kit's SessionClickListener: told which session row was tapped. */
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public interface SessionClickListener {
    void onSessionClick(SessionInfo session);
}
