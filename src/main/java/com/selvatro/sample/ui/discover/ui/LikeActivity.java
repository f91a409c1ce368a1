/*
 * Shows a match card that pairs another user's avatar, passed in the launching intent's extras,
 * with the current user's avatar read from stored preferences. init binds the views and reads the
 * three extras before any click can arrive, so onViewClicked always works from those fields. The
 * submit button opens a one-to-one chat with that user, and the other button closes the screen.
 */
package com.selvatro.sample.ui.discover.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.selvatro.sample.ui.chats.ChatActivity;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.views.imageview.CircleImageView;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * <p>描述：匹配卡片</p>
 */
public class LikeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avator1)
    CircleImageView ivAvator1;
    @BindView(R.id.iv_avator2)
    CircleImageView ivAvator2;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.btn_submit)
    QMUIAlphaButton btnSubmit;
    @BindView(R.id.btn_goon)
    QMUIAlphaButton btnGoon;

    /**
     * Filled once in init from the intent extras, each defaulting to an empty string when its key
     * is absent; the avatar load, the remark text and the chat launch all read them.
     */
    private String extOtherAvator;
    private String extOtherUserID;
    private String extOtherNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_discover_like;
    }

    /**
     * No presenter or view contract is created, so this screen makes no requests of its own.
     */
    @Override
    public BasePresenterImpl createPresenter() {
        return null;
    }

    @Override
    public IBasePresenter createView() {
        return null;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);

        extOtherAvator=getIntent().getExtras().getString("extOtherAvator","");
        extOtherUserID=getIntent().getExtras().getString("extOtherUserID","");
        extOtherNickname=getIntent().getExtras().getString("extOtherNickname","");

        // The first avatar view shows the other user and the second shows the current user, whose
        // avatar URL is stored under SP_USER_AVATOR, with an empty string when none is saved.
        Glide.with(mContext).load(extOtherAvator).into(ivAvator1);
        Glide.with(mContext).load(SPUtils.get(mContext, "SP_USER_AVATOR", "").toString()).into(ivAvator2);
        // The other user's nickname fills the format placeholder in the remark string resource.
        tvRemark.setText(String.format(getString(R.string.lab_discover_like_remark), extOtherNickname));
    }

    @OnClick({R.id.btn_submit, R.id.btn_goon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The chat receives both avatars, so it can draw each side without fetching them
                // again.
                ChatActivity.startC2CChat(mContext, extOtherUserID, extOtherNickname, extOtherAvator, SPUtils.get(mContext, "SP_USER_AVATOR", "").toString());
                break;
            case R.id.btn_goon:
                finishActivity();
                break;
        }
    }

}
