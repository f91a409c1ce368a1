/* Stand-in for the chat UI kit's ISessionProvider: the live list of sessions a SessionAdapter
 * shows (callers may change it and hand it back with setDataProvider). */
package com.tencent.qcloud.uikit.api.session;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

import java.util.List;

public interface ISessionProvider {
    List<SessionInfo> getDataSource();
}
