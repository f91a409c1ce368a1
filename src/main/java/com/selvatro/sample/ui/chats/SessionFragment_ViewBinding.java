/*
 * Binds SessionFragment's view in the ButterKnife style. The constructor looks up the required
 * session panel in the source view and stores it in the fragment's field. unbind clears that field
 * and the target, and throws if it is called a second time.
 */
package com.selvatro.sample.ui.chats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatro.sample.R;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;

public class SessionFragment_ViewBinding<T extends SessionFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SessionFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.sessionPanel = Utils.findRequiredViewAsType(source, R.id.session_panel, "field 'sessionPanel'", SessionPanel.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sessionPanel = null;

        this.target = null;
    }
}
