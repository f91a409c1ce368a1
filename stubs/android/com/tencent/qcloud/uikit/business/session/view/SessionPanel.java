/* Stand-in for the chat UI kit's SessionPanel: a view (built in code) listing the logged-in
 * user's conversations from the in-memory IM. Tapping a row calls the SessionClickListener; while
 * the panel is on screen, an arriving message reloads the list (through the last LoadSessionLis,
 * so the app can name new peers). */
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.LoadSessionLis;
import com.tencent.qcloud.uikit.api.session.ISessionProvider;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionAdapter;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;

import java.util.List;

public class SessionPanel extends LinearLayout {
    private final ListView listView;
    private SessionAdapter adapter;
    private SessionClickListener clickListener;
    private LoadSessionLis lastLis;

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            loadSessionData(lastLis);
        }
    };

    public SessionPanel(Context context) {
        this(context, null);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) clickListener.onSessionClick(adapter.getItem(position));
            }
        });
    }

    /** Sets up the default list and its adapter. */
    public void initDefault() {
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
    }

    public void setSessionClick(SessionClickListener listener) {
        clickListener = listener;
    }

    /** Loads the logged-in user's sessions, shows them and hands their provider to lis (null
     * when nobody is logged in; lis may be null). */
    public void loadSessionData(LoadSessionLis lis) {
        if (adapter == null) initDefault();
        lastLis = lis;
        ISessionProvider provider = null;
        if (TIMManager.getInstance().getLoginUser() != null) {
            final List<SessionInfo> list = SessionManager.getInstance().loadSessions();
            provider = new ISessionProvider() {
                @Override
                public List<SessionInfo> getDataSource() {
                    return list;
                }
            };
        }
        adapter.setDataProvider(provider);
        if (lis != null) lis.loadSucced(provider);
    }

    public SessionAdapter getSessionAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDetachedFromWindow();
    }
}
