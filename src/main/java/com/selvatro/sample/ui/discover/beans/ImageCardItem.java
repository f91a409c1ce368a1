/*
 * Builds the card view for one discover user from the ListBean it holds, filling avatar, nickname,
 * age, distance and remark. The view is tagged with a ViewHolder that exposes the iv_del and
 * iv_love icons to whoever handles the card. Taps on the like icon and the avatar are sent as
 * EventBus messages that carry the bean, each under its own numeric code, so one subscriber can
 * tell them apart.
 */
package com.selvatro.sample.ui.discover.beans;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.Utils;

import lib.view.eventbus.EventBusUtils;

public class ImageCardItem extends BaseCardItem {

    /**
     * Set once in the constructor and read by getView and by both click listeners.
     */
    private DiscoverBean.DataBean.ListBean mInfo;

    public DiscoverBean.DataBean.ListBean getmInfo() {
        return mInfo;
    }

    public ImageCardItem(Context context, DiscoverBean.DataBean.ListBean info){
        super(context);
        this.mInfo = info;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new view with no parent root.
        View view = View.inflate(mContext, R.layout.item_discover, null);
        ImageView ivAvator = (ImageView) Utils.findViewById(view,R.id.iv_avator);
        TextView tvNickname = (TextView) Utils.findViewById(view,R.id.tv_nickname);
        TextView tvAge = (TextView) Utils.findViewById(view,R.id.tv_age);
        TextView tvDistance = (TextView) Utils.findViewById(view,R.id.tv_distance);
        TextView tvRemark = (TextView) Utils.findViewById(view,R.id.tv_remark);
        ImageView left = (ImageView) Utils.findViewById(view,R.id.iv_del);
        ImageView right = (ImageView) Utils.findViewById(view,R.id.iv_love);
        ImageView ivLike = (ImageView) Utils.findViewById(view,R.id.iv_like);
        RelativeLayout nicknameLayout = (RelativeLayout) Utils.findViewById(view,R.id.nickname_layout);

        ViewHolder vh = new ViewHolder();
        vh.left = left;
        vh.right = right;
        // The tag is how card-handling code reaches the left and right icons later, through getTag
        // and a cast to ViewHolder.
        view.setTag(vh);
        Glide.with(mContext).load(mInfo.getHeadPhoto()).into(ivAvator);
        tvNickname.setText(mInfo.getNickName());
        tvAge.setText(mInfo.getAge());
        // Concatenating with the empty string turns whatever tranDistance returns into text before
        // setText.
        tvDistance.setText(""+NumberUtils.tranDistance(mInfo.getDistance().doubleValue()));
        tvRemark.setText(mInfo.getRemark());

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like tap posts code 2097664 with the bean, and the avatar tap below posts
                // 2097665, so subscribers must switch on these exact values.
                EventBusUtils.sendMessageEvent(2097664,mInfo);
            }
        });
        ivAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.sendMessageEvent(2097665,mInfo);
            }
        });
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("=================","+++++++++++++++++");
            }
        });
        return view;
    }

    /**
     * Holds only the two icons stored on the view's tag.
     */
    public static class ViewHolder{
        public ImageView left;
        public ImageView right;
    }
}
