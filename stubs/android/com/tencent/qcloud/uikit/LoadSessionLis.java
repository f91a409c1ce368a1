/* Stand-in for the chat UI kit's LoadSessionLis (a member of the app's own build of the kit):
 * told when SessionPanel.loadSessionData has loaded the session list; the provider is null when
 * nobody is logged in. */
package com.tencent.qcloud.uikit;

import com.tencent.qcloud.uikit.api.session.ISessionProvider;

public interface LoadSessionLis {
    void loadSucced(ISessionProvider provider);
}
