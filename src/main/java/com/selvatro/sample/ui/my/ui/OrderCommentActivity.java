/*
 * Lets the user rate an order with whole stars and submit that rating through the user presenter.
 * init reads the order code and the other user's id from the intent extras, then sets the star bar
 * to 5 and loads an image from DebugData. The submit button sends the current mark. result handles
 * the "requestCommentByOrderCode" reply: on success it shows a toast, then after 1.2 seconds it
 * posts event 16384 and closes; code "2005" leads to the login screen; anything else shows a
 * network error.
 */
package com.selvatro.sample.ui.my.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.constants.DebugData;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.StarBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import lib.view.eventbus.EventBusUtils;

/**
 * 发送评论
 */
public class OrderCommentActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    @BindView(R.id.btn_submit)
    QMUIAlphaButton btnSubmit;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.starBar)
    StarBar  mStarBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Mirrors the star bar and starts at 5 to match setStarMark(5.0f), so submitting without
     * touching the stars sends 5.
     */
    private int startMark = 5;
    //====订单号==
    private String extOrderCode="";
    /**
     * Filled from the extras in init; it stays empty when the extra is absent.
     */
    private String extOtherUserID="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_comment;
    }

    @Override
    public IUserPresenter.Presenter createPresenter() {
        return new UserPresenterImpl(this);
    }

    @Override
    public IUserPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        // Missing keys fall back to empty strings, which are then sent unchanged with the comment
        // request.
        extOtherUserID = getIntent().getExtras().getString("extOtherUserID", "");
        extOrderCode = getIntent().getExtras().getString("extOrderCode", "");
        initTopBar();
        initValue();


    }


    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle("");
    }

    @OnClick({R.id.btn_submit, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closes without the slide-out transition that the top bar's back button uses.
                finishActivity();
                break;
            case R.id.btn_submit:
                // The mark is sent as text, so four stars become "4".
                getPresenter().requestCommentByOrderCode("1000",extOrderCode,""+startMark, AppUtils.getUserID(mContext),extOtherUserID);
                break;
        }
    }

    private void initValue(){

        mStarBar.setStarMark(5.0f); // 初始默认星星数
        // Whole-number mode keeps the listener's mark integral, so the int cast below loses
        // nothing.
        mStarBar.setIntegerMark(true); // 只允许显示整数评分
        mStarBar.setTouch(true); // 可滑动星星


        mStarBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The cast truncates, so 3.0f becomes 3.
                startMark = (int)mark;

            }


        });
        // Shows the first URL from DebugData.URL_IMG_LIST in ivState.
        Glide.with(mContext).load(DebugData.URL_IMG_LIST.get(0)).into(ivState);

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void result(String action, Object data) {
        switch (action) {

            case "requestCommentByOrderCode":
                BaseResponse bean = (BaseResponse) data;
                if (bean != null && "0000".equals(bean.getCode())) {
                    ToastUtils.showToastSuccess(R.string.taost_comment_succeed);
                    // The 1200 ms delay keeps the success toast visible before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The event is posted before finishing, so subscribers hear of the
                            // comment even as this screen goes away.
                            EventBusUtils.sendMessageEvent(16384, "");
                            finishActivity();
                        }
                    }, 1200);
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    // Shows the login-timeout string and opens the login screen; this screen
                    // itself stays open.
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    // Covers both a null response and any code other than "0000" or "2005".
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;

        }
    }
}
