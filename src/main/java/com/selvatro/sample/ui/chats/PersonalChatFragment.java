/*
 * Shows a one-to-one chat screen. onCreateView inflates the layout and copies four values out of
 * the fragment arguments: the peer ID, the peer nickname and both avatar URLs. initView then
 * passes these values to the chat panel. The panel's title and input area depend on the peer ID,
 * and the title bar's left button closes the hosting activity.
 */
package com.selvatro.sample.ui.chats;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvatro.sample.R;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

/**
 * 单对单聊天
 */
public class PersonalChatFragment extends BaseFragment {

    private String chatId;
    private String nickname;
    private String avator;
    private String myAvator;
    private PageTitleBar chatTitleBar;
    private C2CChatPanel chatPanel;
    private View mBaseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment_personal, container, false);
        Bundle datas = getArguments();
        // The arguments bundle must exist and must carry INTENT_DATA, because initView calls
        // equals on chatId and a missing value would throw there.
        chatId = datas.getString("INTENT_DATA");
        nickname = datas.getString("INTENT_NICKNAME");
        avator = datas.getString("INTENT_AVATOR");
        myAvator = datas.getString("INTENT_AVATOR_MY");
        initView();
        return mBaseView;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        chatPanel = mBaseView.findViewById(R.id.chat_panel);
        chatPanel.initDefault(avator, myAvator);
        chatPanel.setBaseChatId(chatId);
        // The two admin IDs and the IDs "3" and "4" get fixed titles from string resources. Any
        // other peer is titled with the nickname that was passed in.
        if (chatId.equals("diandianAdmin")) {
            chatPanel.setBaseChatTitle(getString(R.string.show_title_sys_msg));
        } else if (chatId.equals("diandianAdminForAct")) {
            chatPanel.setBaseChatTitle(getString(R.string.show_title_act_msg));
        } else if ("3".equals(chatId)) {
            chatPanel.setBaseChatTitle(getString(R.string.kf_tim_01));
        } else if ("4".equals(chatId)) {
            chatPanel.setBaseChatTitle(getString(R.string.kf_tim_02));
        } else {
            chatPanel.setBaseChatTitle(nickname);
        }
        // Only the two admin IDs lose the input group, so peers "3" and "4" keep a fixed title but
        // can still be written to.
        if (chatId.equals("diandianAdmin") || chatId.equals("diandianAdminForAct")) {
            chatPanel.hideInputGroup();
        }
        chatTitleBar = chatPanel.getTitleBar();
        chatTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

}
