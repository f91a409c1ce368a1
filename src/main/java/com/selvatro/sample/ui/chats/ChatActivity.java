/*
 * Starts a chat screen through static helpers that pack the peer's details into a Bundle. On
 * creation it adds PersonalChatFragment to chat_container with those extras as its arguments. The
 * activity has no presenter of its own: both factories return null, so BaseActivity skips
 * attaching one.
 */
package com.selvatro.sample.ui.chats;

import android.content.Context;
import android.os.Bundle;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.selvatro.sample.utils.AppUtils;

/**
 * 聊天界面: hosts PersonalChatFragment, which shows the conversation with one peer and has its own
 * title bar with the back button. The intent extras are handed to the fragment as its arguments.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Opens the one-to-one chat with peerId, titled peerNick, showing peerAvatar beside the peer's
     * messages and myAvatar beside the user's own.
     */
    public static void startC2CChat(Context context, String peerId, String peerNick, String peerAvatar, String myAvatar) {
        // These four keys travel unchanged as the fragment's arguments in init.
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_DATA", peerId);
        bundle.putString("INTENT_NICKNAME", peerNick);
        bundle.putString("INTENT_AVATOR", peerAvatar);
        bundle.putString("INTENT_AVATOR_MY", myAvatar);
        // The Bundle goes to AppUtils.openActivity, which starts ChatActivity with it.
        AppUtils.openActivity(context, ChatActivity.class, bundle);
    }

    /**
     * Opens the conversation with groupId, titled with the id. The IM keeps one-to-one
     * conversations only, so it is shown the same way as a single chat.
     */
    public static void startGroupChat(Context context, String groupId) {
        // Passes the id as both the peer and the title, and empty avatars, so a group opens like
        // any single chat.
        startC2CChat(context, groupId, groupId, "", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public BasePresenterImpl createPresenter() {
        // A null presenter makes BaseActivity skip attachView and detachView.
        return null;
    }

    @Override
    public IBasePresenter createView() {
        return null;
    }

    @Override
    public void init() {
        // After the activity is recreated, the fragment manager restores the fragment into
        // chat_container by itself; this check keeps a second copy from being added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.chat_container) == null) {
            PersonalChatFragment fragment = new PersonalChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, fragment).commit();
        }
    }
}
