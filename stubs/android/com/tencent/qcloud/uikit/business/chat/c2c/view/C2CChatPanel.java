/* Stand-in for the chat UI kit's C2CChatPanel: a one-to-one chat view built in code (title bar,
 * message list, input bar). It shows the logged-in user's conversation with the peer from the
 * in-memory IM, sends text messages (shown at once), shows arriving messages while on screen, and
 * keeps the conversation marked read while it is open. */
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Only text messages are sent and shown, in rows laid out in code, whereas the kit's panel also
 * sends and shows images, voice, files and emoji through its own layouts.
 */
public class C2CChatPanel extends LinearLayout {
    private final PageTitleBar titleBar;
    private final ListView listView;
    private final LinearLayout inputGroup;
    private final EditText input;
    private final MessageAdapter adapter = new MessageAdapter();
    private List<TIMMessage> messages = new ArrayList<>();
    private String peer;
    private String peerAvatar;
    private String myAvatar;

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            if (peer == null) return;
            for (TIMMessage m : msgs) {
                if (peer.equals(m.getSenderProfile().getIdentifier())) {
                    SessionManager.getInstance().markRead(peer);
                    reload();
                    return;
                }
            }
        }
    };

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFEEEEEE);
        titleBar = new PageTitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        inputGroup = new LinearLayout(context);
        inputGroup.setOrientation(HORIZONTAL);
        inputGroup.setGravity(Gravity.CENTER_VERTICAL);
        inputGroup.setBackgroundColor(Color.WHITE);
        inputGroup.setPadding(dp(8), dp(4), dp(8), dp(4));
        input = new EditText(context);
        input.setMaxLines(4);
        inputGroup.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputGroup.addView(send);
        addView(inputGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the avatar URLs shown beside the peer's and the user's own messages. */
    public void initDefault(String peerAvatarUrl, String myAvatarUrl) {
        peerAvatar = peerAvatarUrl;
        myAvatar = myAvatarUrl;
        adapter.notifyDataSetChanged();
    }

    /** Opens the conversation with peer: marks it read and shows its messages. */
    public void setBaseChatId(String peer) {
        this.peer = peer;
        SessionManager.getInstance().markRead(peer);
        reload();
    }

    public void setBaseChatTitle(String title) {
        titleBar.setTitle(title);
    }

    /** Hides the input bar, so the chat is read-only. */
    public void hideInputGroup() {
        inputGroup.setVisibility(GONE);
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    private void sendText() {
        final String text = input.getText().toString().trim();
        if (text.isEmpty() || peer == null) return;
        TIMManager.getInstance().sendMessage(peer, new TIMMessage(text), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                input.setText("");
                reload();
            }
        });
    }

    /**
     * Each reload replaces the shown list with the conversation's full message list, whereas the
     * kit's panel pages older history in from the SDK as the user pulls down.
     */
    private void reload() {
        TIMConversation c = peer == null ? null : TIMManager.getInstance().getConversation(peer);
        messages = c == null ? new ArrayList<TIMMessage>() : c.getMessages();
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) listView.setSelection(messages.size() - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addMessageListener(messageListener);
        // Messages may have come while the panel was off screen.
        if (peer != null) {
            SessionManager.getInstance().markRead(peer);
            reload();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public TIMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TIMMessage m = getItem(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setPadding(dp(10), dp(6), dp(10), dp(6));
            row.setGravity(m.isSelf() ? Gravity.END : Gravity.START);

            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(0xFFDDDDDD);
            String url = m.isSelf() ? myAvatar : peerAvatar;
            if (!TextUtils.isEmpty(url)) Glide.with(context).load(url).into(avatar);
            LayoutParams alp = new LayoutParams(dp(40), dp(40));

            TextView bubble = new TextView(context);
            bubble.setText(MessageInfo.summary(m));
            bubble.setTextSize(15);
            bubble.setTextColor(Color.BLACK);
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            bubble.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.65f));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(m.isSelf() ? 0xFF9EEA6A : Color.WHITE);
            bg.setCornerRadius(dp(6));
            bubble.setBackground(bg);
            LayoutParams blp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            blp.leftMargin = dp(8);
            blp.rightMargin = dp(8);

            if (m.isSelf()) {
                row.addView(bubble, blp);
                row.addView(avatar, alp);
            } else {
                row.addView(avatar, alp);
                row.addView(bubble, blp);
            }
            return row;
        }
    }
}
