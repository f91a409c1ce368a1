/*
 * Shows the membership plans in a three-column grid with the benefit rows below it, and lets the
 * user pick a plan and pay for it through WeChat or Alipay. init builds the views and the
 * PackPayHelper, then asks the presenter for the plan list. Every presenter answer comes into
 * result, where payHelper may claim it first; otherwise it fills the grid. A WeChat outcome
 * arrives as an EventBus MessageEvent and goes to the helper, whose listener opens
 * PayResultActivity. mInfo is the chosen plan, shared by the grid taps, the list load, the pay
 * buttons and the result screen.
 */
package com.selvatro.sample.ui.my.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.home.ui.PayResultActivity;
import com.selvatro.sample.ui.my.adapter.VIPListAdapter;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.util.List;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员服务: the VIP plans (vipType "10") and the benefits, choosing a plan and paying it through
 * Alipay or WeChat; the outcome is shown by PayResultActivity.
 */
@BindEventBus
public class VIPActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    /**
     * Used both for the list request and by payHelper, so the plans shown and the plans paid for
     * are of the same kind.
     */
    private static final String VIP_TYPE = "10";

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.tv_vip_state)
    TextView tvVipState;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_commons)
    LinearLayout llCommons;

    private VIPListAdapter adapter;
    /**
     * Null until the list answer arrives, then the first plan, then whichever plan was tapped
     * last; handed as it is to payHelper.pay and read for its name on the result screen.
     */
    private VipAndLightBean.DataBean.VipInfosBean mInfo;
    /**
     * Created in init before the list request is sent, because result hands every answer to it
     * before anything else.
     */
    private PackPayHelper payHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip;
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
        // initTopBar makes the top bar transparent, so the layout's background shows under a
        // translucent white status bar with dark icons.
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Must come before initTopBar and initRecyclerView, which use the bound views.
        ButterKnife.bind(this);
        initTopBar();
        initRecyclerView();
        // The helper reports only whether payment went through; that flag picks the success or
        // fail state, and the remark is the chosen plan's name, or "" if no plan was ever set.
        payHelper = new PackPayHelper(this, getPresenter(), VIP_TYPE, new PackPayHelper.Listener() {
            @Override
            public void onPayResult(boolean paid) {
                Bundle bundle = new Bundle();
                bundle.putInt("extCode", PayResultActivity.EXT_CODE_VIP);
                bundle.putInt("extState", paid ? PayResultActivity.EXT_STATE_SUCCEED : PayResultActivity.EXT_STATE_FAIL);
                bundle.putString("extRemark", mInfo != null ? mInfo.getVipName() : "");
                AppUtils.openActivity(mContext, PayResultActivity.class, bundle);
            }
        });
        // The answer comes back through result as "requestVIPAndLightList"; until then the grid
        // shows its loading view.
        getPresenter().requestVIPAndLightList(VIP_TYPE, AppUtils.getSystemLanguageStr());
    }

    /**
     * This is re-read on every resume, so coming back from PayResultActivity shows whatever VIP
     * state is stored by then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The VIP state as last read from the server (MyFragment stores it)
        if (AppUtils.isVip(mContext)) {
            // The stored SP_USER_VIP_TIME fills the format, or "" when nothing is stored.
            tvVipState.setText(String.format(getString(R.string.wallet_vip_state_on),
                    SPUtils.get(mContext, "SP_USER_VIP_TIME", "").toString()));
        } else {
            tvVipState.setText(R.string.wallet_vip_state_off);
        }
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with the slide-out-to-the-right animation instead of the default one.
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.wallet_title_vip));
    }

    private void initRecyclerView() {
        // Three plans per row.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new VIPListAdapter();
        rvList.setAdapter(adapter);
        // The loading layout is the empty view, so it stays on screen if the answer brings no
        // plans.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, rvList, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped item becomes the plan to pay for, and setIndex marks it in the grid;
                // the two must stay together or the highlight and the payment would disagree.
                mInfo = adapter.getItem(position);
                adapter.setIndex(position);
            }
        });
    }

    /**
     * One row per benefit: its picture and its text.
     */
    private void showCommons(List<VipAndLightBean.DataBean.CommonsBean> commons) {
        // Clearing first means a second list answer replaces the rows instead of adding to them; a
        // null list leaves the section empty.
        llCommons.removeAllViews();
        if (commons == null) {
            return;
        }
        for (VipAndLightBean.DataBean.CommonsBean common : commons) {
            View row = getLayoutInflater().inflate(R.layout.item_my_vip_common, llCommons, false);
            ((TextView) row.findViewById(R.id.tv_common_describe)).setText(common.getVipDescribe());
            // A benefit with no picture URL keeps whatever image the row layout has.
            if (!TextUtils.isEmpty(common.getVipShowPhoto())) {
                Glide.with(mContext).load(common.getVipShowPhoto()).into((ImageView) row.findViewById(R.id.iv_common_photo));
            }
            llCommons.addView(row);
        }
    }

    /**
     * Both buttons pay for the current mInfo; the second argument is false for WeChat and true for
     * Alipay.
     */
    @OnClick({R.id.btn_wechat, R.id.btn_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat:
                payHelper.pay(mInfo, false);
                break;
            case R.id.btn_alipay:
                payHelper.pay(mInfo, true);
                break;
        }
    }

    /**
     * Delivered on the main thread because the result is shown in the UI; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if (event != null) {
            payHelper.onWechatResult(event.getCode());
        }
    }

    /**
     * Hands the presenter this activity's bindToLifecycle transformer for its observables.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // A true return means payHelper has handled the action, so it is not looked at again here.
        if (payHelper.result(action, data)) {
            return;
        }
        switch (action) {
            case "requestVIPAndLightList":
                VipAndLightBean bean = (VipAndLightBean) data;
                // "0000" fills the grid only if at least one plan came back, but the benefits are
                // shown either way. "2005" shows a toast and goes to login. Any other code, or a
                // null bean, shows the network error.
                if (bean != null && "0000".equals(bean.getCode())) {
                    if (bean.getData() != null && bean.getData().getVipInfos() != null
                            && bean.getData().getVipInfos().size() > 0) {
                        adapter.setNewData(bean.getData().getVipInfos());
                        // The first plan is drawn as chosen, so it is the one paid for until another is tapped
                        mInfo = bean.getData().getVipInfos().get(0);
                        adapter.setIndex(0);
                    }
                    showCommons(bean.getData() != null ? bean.getData().getCommons() : null);
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
        }
    }
}
