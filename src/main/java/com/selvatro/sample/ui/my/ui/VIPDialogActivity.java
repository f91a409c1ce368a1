/*
 * A dialog-style screen with no presenter. init reads the hasSkills extra to show or hide the
 * skills text and button, and each button either opens VIPActivity or simply finishes.
 */
package com.selvatro.sample.ui.my.ui;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.utils.AppUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

import io.reactivex.ObservableTransformer;

/**
 * 开通VIP提示: a dialog-style prompt, opened when a non-VIP runs out of likes or may not chat. It
 * leads to VIPActivity or closes. With the extra hasSkills (the other user offers skills) it also
 * says that ordering a skill opens a chat, and "see their skills" closes it back onto the profile.
 */
public class VIPDialogActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    @BindView(R.id.tv_skills)
    View tvSkills;
    @BindView(R.id.btn_skills)
    QMUIAlphaButton btnSkills;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip_dialog;
    }

    /**
     * The prompt sends no request.
     */
    @Override
    public IUserPresenter.Presenter createPresenter() {
        return null;
    }

    @Override
    public IUserPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        ButterKnife.bind(this);
        // Swipe-back is turned off, and a tap outside the window finishes the screen, as it would
        // close a dialog.
        setSwipeBackEnable(false);
        setFinishOnTouchOutside(true);
        // A missing extra counts as false, which leaves both skills views GONE.
        boolean hasSkills = getIntent().getBooleanExtra("hasSkills", false);
        tvSkills.setVisibility(hasSkills ? View.VISIBLE : View.GONE);
        btnSkills.setVisibility(hasSkills ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_submit, R.id.btn_skills, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // VIPActivity is started before finishing, so the prompt is not left under the
                // plan page.
                AppUtils.openActivity(mContext, VIPActivity.class);
                finishActivity();
                break;
            // "See their skills" and the close icon both just finish the screen, which uncovers
            // whatever was beneath it.
            case R.id.btn_skills:
            case R.id.iv_close:
                finishActivity();
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Empty, because without a presenter no answers ever arrive.
     */
    @Override
    public void result(String action, Object data) {
    }
}
