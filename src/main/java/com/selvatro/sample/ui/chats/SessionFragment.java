/*
 * Lists the user's chat sessions and fills in each peer's avatar and nickname from the server. On
 * resume, and on certain event-bus codes, the session panel loads its sessions, and the peer IDs
 * are joined with commas and sent to the presenter. The answer comes back through result, which
 * rewrites the session list held in mData and mProvider and hands the provider back to the panel's
 * adapter. Clicking a session opens a group chat or a one-to-one chat, passing along the stored
 * own avatar.
 */
package com.selvatro.sample.ui.chats;

import android.os.Handler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseFragment;
import com.selvatro.sample.ui.my.beans.ImUserInfoBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.tencent.qcloud.uikit.LoadSessionLis;
import com.tencent.qcloud.uikit.api.session.ISessionProvider;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionAdapter;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;

import io.reactivex.ObservableTransformer;

import java.util.List;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话界面
 */

@BindEventBus
public class SessionFragment extends BaseFragment<IUserPresenter.View, IUserPresenter.Presenter>
        implements IUserPresenter.View, SessionClickListener {
    @BindView(R.id.session_panel)
    SessionPanel sessionPanel;  //会话面板
    /**
     * Holds the provider and its data list from the latest successful load. result reads both, so
     * a load must set them before a user-info answer arrives.
     */
    private ISessionProvider mProvider;
    private List<SessionInfo> mData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_session;
    }

    @Override
    public IUserPresenter.Presenter createPresenter() {
        return new UserPresenterImpl(mContext);
    }

    @Override
    public IUserPresenter.View createView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check skips loading while the panel field is still unbound.
        if (sessionPanel != null) {
            sessionPanel.loadSessionData(new LoadSessionLis() {
                @Override
                public void loadSucced(ISessionProvider sessionProvider) {
                    mProvider = sessionProvider;
                    if (sessionProvider != null) {
                        mData = mProvider.getDataSource();
                        // Builds the ID list with a trailing comma and strips it afterwards: peers
                        // "a" and "b" give "a,b," and then "a,b". An empty session list leaves the
                        // builder empty, so no request is sent.
                        StringBuilder ids = new StringBuilder();
                        for (int i = 0; i < mData.size(); i++) {
                            ids.append(mData.get(i).getPeer() + ",");
                        }
                        if (ids.length() > 0) {
                            getPresenter().requestUserInfosByIDs(ids.toString().substring(0, ids.length() - 1));
                        }
                    }
                }
            });
        }

    }

    @Override
    public void init() {
        // Binds the annotated fields to viewRoot. sessionPanel stays null until this runs, and the
        // two calls below depend on it.
        ButterKnife.bind(this, viewRoot);
        //初始化一个默认的会话面板
        sessionPanel.initDefault();
        //设置会话点击事件
        sessionPanel.setSessionClick(this);
    }

    @Override
    public void onSessionClick(SessionInfo session) {
        if (session.isGroup()) { // 群聊
            ChatActivity.startGroupChat(this.getActivity(), session.getPeer());
        } else { // 单聊
            // Without a last message, the session title is used as the chat title. If the last
            // message's sender identifier equals the session title, the sender's nickname is
            // passed instead. The own avatar always comes from the SP_USER_AVATOR preference, with
            // an empty string as the default.
            if (session.getLastMessage() != null) {
                if (session.getTitle().equals(session.getLastMessage().getTIMMessage().getSenderProfile().getIdentifier())) {
                    ChatActivity.startC2CChat(mContext, session.getPeer(), session.getLastMessage().getTIMMessage().getSenderProfile().getNickName(), session.getIconUrl(), SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
                } else {
                    ChatActivity.startC2CChat(mContext, session.getPeer(), session.getTitle(), session.getIconUrl(), SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
                }
            } else {
                ChatActivity.startC2CChat(mContext, session.getPeer(), session.getTitle(), session.getIconUrl(), SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if (event == null) return;
        switch (event.getCode()) {
            case 4099:
                // Event code 4099 reruns the same load-and-request path as onResume.
                onResume();
                break;
            case 39313:
                // Event code 39313 runs the same load after a 500 ms delay. The Handler attaches
                // to the calling thread's looper, which is the main thread here because this
                // subscriber is delivered on MAIN.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sessionPanel.loadSessionData(new LoadSessionLis() {
                            @Override
                            public void loadSucced(ISessionProvider sessionProvider) {
                                mProvider = sessionProvider;
                                if (sessionProvider != null) {
                                    mData = mProvider.getDataSource();
                                    StringBuilder ids = new StringBuilder();
                                    for (int i = 0; i < mData.size(); i++) {
                                        ids.append(mData.get(i).getPeer() + ",");
                                    }
                                    if (ids.length() > 0) {
                                        getPresenter().requestUserInfosByIDs(ids.toString().substring(0, ids.length() - 1));
                                    }
                                }
                            }
                        });
                    }
                }, 500);
                break;
            case 28672:
                // Event code 28672 skips reloading. It re-requests user info for the sessions the
                // adapter currently holds, joining their peer IDs in the same way.
                SessionAdapter adapter = sessionPanel.getSessionAdapter();
                List<SessionInfo> mList = adapter.getDataSource();
                if (mList != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mList.size(); i++) {
                        sb.append(mList.get(i).getPeer() + ",");
                    }
                    if (sb.length() > 0) {
                        getPresenter().requestUserInfosByIDs(sb.toString().substring(0, sb.length() - 1));
                    }
                }
                break;
        }

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenters such as CityPresenterImpl pass this transformer into their requests, which
        // ties those requests to this fragment's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void result(String method, Object data) {
        switch (method) {
            case "requestUserInfosByIDs":
                ImUserInfoBean rb = (ImUserInfoBean) data;
                // Only code "0000" updates the list. Code "2005" shows a toast and opens the login
                // screen, and any other code or a null body does nothing.
                if (rb != null && "0000".equals(rb.getCode())) {
                    int sIndex = -1;
                    for (int i = 0; i < mData.size(); i++) {
                        SessionInfo mSessionInfo = mData.get(i);
                        // For each session, the loop over the returned users stops at the first
                        // branch that applies. The two admin IDs and "3" and "4" get the bundled
                        // asset icon and a fixed title. The current user's own session is only
                        // marked. Other peers take the head photo and nickname of the user whose
                        // ID equals theirs. If the server returns no users, this loop never runs
                        // and no session changes.
                        for (int j = 0; j < rb.getData().size(); j++) {
                            if ("diandianAdmin".equals(mSessionInfo.getPeer())) {
                                mSessionInfo.setIconUrl("file:///android_asset/temp_icon.png");
                                mSessionInfo.setTitle(getString(R.string.show_title_sys_msg));
                                break;
                            } else if ("diandianAdminForAct".equals(mSessionInfo.getPeer())) {
                                mSessionInfo.setIconUrl("file:///android_asset/temp_icon.png");
                                mSessionInfo.setTitle(getString(R.string.show_title_act_msg));
                                break;
                            } else if ("3".equals(mSessionInfo.getPeer())) {
                                mSessionInfo.setIconUrl("file:///android_asset/temp_icon.png");
                                mSessionInfo.setTitle(getString(R.string.kf_01));
                                break;
                            } else if ("4".equals(mSessionInfo.getPeer())) {
                                mSessionInfo.setIconUrl("file:///android_asset/temp_icon.png");
                                mSessionInfo.setTitle(getString(R.string.kf_02));
                                break;
                            } else if (mSessionInfo.getPeer().equals(AppUtils.getUserID(mContext))) {
                                // Only one index is kept, so if several sessions match the own ID,
                                // the last one is the one removed.
                                sIndex = i;
                                break;
                            } else if (mSessionInfo.getPeer().equals(rb.getData().get(j).getUserId().toString())) {
                                mSessionInfo.setIconUrl(rb.getData().get(j).getHeadPhoto());
                                mSessionInfo.setTitle(rb.getData().get(j).getNickName());
                                break;
                            }
                        }
                        // Writes the session back at the same index. Removing the own session
                        // waits until after the loop so that these indices stay valid during
                        // iteration.
                        mProvider.getDataSource().set(i, mSessionInfo);
                    }
                    if (sIndex != -1) {
                        mProvider.getDataSource().remove(sIndex);
                    }

                    //重设会话面板的数据
                    sessionPanel.getSessionAdapter().setDataProvider(mProvider);
                } else if (rb != null && "2005".equals(rb.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }
                break;
        }
    }
}
