/* Stand-in for the chat UI kit's SessionAdapter: binds the provider's sessions to rows built in
 * code (avatar, title, last message, time, red unread badge). */
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.uikit.api.session.ISessionProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows are built in code, and every session is drawn as a one-to-one chat, whereas the kit's
 * adapter inflates its own item layouts and also draws group sessions.
 */
public class SessionAdapter extends BaseAdapter {
    private ISessionProvider provider;

    /** Shows the provider's list (null shows nothing). */
    public void setDataProvider(ISessionProvider provider) {
        this.provider = provider;
        notifyDataSetChanged();
    }

    /** The list on show, or null before any provider was set. */
    public List<SessionInfo> getDataSource() {
        return provider == null ? null : provider.getDataSource();
    }

    @Override
    public int getCount() {
        List<SessionInfo> list = getDataSource();
        return list == null ? 0 : list.size();
    }

    @Override
    public SessionInfo getItem(int position) {
        return getDataSource().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView == null ? new Row(parent.getContext()) : (Row) convertView;
        row.bind(getItem(position));
        return row;
    }

    private static class Row extends LinearLayout {
        final ImageView avatar;
        final TextView title, message, time, badge;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int p = dp(12);
            setPadding(p, p, p, p);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(0xFFDDDDDD);
            addView(avatar, new LayoutParams(dp(48), dp(48)));

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(VERTICAL);
            LayoutParams mlp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            mlp.leftMargin = p;
            mlp.rightMargin = p;
            addView(middle, mlp);
            title = line(context, 16, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            middle.addView(title);
            message = line(context, 14, Color.GRAY);
            middle.addView(message);

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(VERTICAL);
            right.setGravity(Gravity.END);
            addView(right);
            time = line(context, 12, Color.GRAY);
            right.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            badge = line(context, 12, Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(20));
            badge.setPadding(dp(5), 0, dp(5), 0);
            GradientDrawable red = new GradientDrawable();
            red.setColor(Color.RED);
            red.setCornerRadius(dp(10));
            badge.setBackground(red);
            LayoutParams blp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(20));
            blp.topMargin = dp(4);
            right.addView(badge, blp);
        }

        void bind(SessionInfo s) {
            title.setText(s.getTitle());
            MessageInfo last = s.getLastMessage();
            message.setText(last == null ? "" : MessageInfo.summary(last.getTIMMessage()));
            time.setText(s.getLastTime() == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(s.getLastTime())));
            badge.setText(s.getUnRead() > 99 ? "99+" : String.valueOf(s.getUnRead()));
            badge.setVisibility(s.getUnRead() > 0 ? VISIBLE : INVISIBLE);
            if (TextUtils.isEmpty(s.getIconUrl())) {
                avatar.setImageDrawable(null);
            } else {
                Glide.with(getContext()).load(s.getIconUrl()).into(avatar);
            }
        }

        private TextView line(Context context, int sp, int color) {
            TextView t = new TextView(context);
            t.setTextSize(sp);
            t.setTextColor(color);
            t.setSingleLine(true);
            t.setEllipsize(TextUtils.TruncateAt.END);
            return t;
        }

        private int dp(int dp) {
            return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
