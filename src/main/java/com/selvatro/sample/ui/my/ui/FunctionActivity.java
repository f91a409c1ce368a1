/*
 * Lists the user's skills in a three-column grid and lets the user open or delete them. init binds
 * the views, builds the adapter, then asks the presenter for the skill list in the system
 * language. The presenter answers through result, keyed by the action name. A tap opens
 * FunctionAddActivity with the item's fields, and a long press on an item with a non-empty status
 * offers a delete dialog. A successful delete, or an event-bus message with code 3145728, requests
 * the list again.
 */
package com.selvatro.sample.ui.my.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.my.adapter.FunctionAdapter;
import com.selvatro.sample.ui.my.beans.FunctionListBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 技能
 */
@BindEventBus
public class FunctionActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter>
        implements IUserPresenter.View {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Replaced wholesale by each successful requestGetSkill result.
     */
    private FunctionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_function;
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
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));  // 设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);// 设置状态栏模式
        // Binding must come before initTopBar and initAdapter, which use the bound views.
        ButterKnife.bind(this);

        initTopBar();
        // The adapter must exist before the request below, since result writes into it.
        initAdapter();

        getPresenter().requestGetSkill(AppUtils.getSystemLanguageStr());
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.show_title_function));
    }

    /**
     * 初始化 RecyclerView
     */
    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new FunctionAdapter();
        rvList.setAdapter(adapter);
        // Shown while the grid is empty, until the first successful result fills it.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adapter_loading_data_view, rvList, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                FunctionListBean.DataBean info = (FunctionListBean.DataBean) adapter.getItem(position);

                Bundle bundle = new Bundle();
                // A null id is sent as an empty string rather than "null".
                bundle.putString("extID", info.getId() == null ? "" : info.getId().toString());
                bundle.putString("extSkillID", "" + info.getSkillId());
                bundle.putString("extSkillName", info.getSkillName());
                // This cast succeeds only when the bean's photo list is an ArrayList at runtime.
                bundle.putStringArrayList("skillExamplePhotos", (ArrayList<String>) info.getSkillExamplePhotos());
                AppUtils.openActivity(mContext, FunctionAddActivity.class, bundle);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                FunctionListBean.DataBean info = (FunctionListBean.DataBean) adapter.getItem(position);

                // An item with an empty or null status gets no dialog. Returning true consumes the
                // long press either way, so no click follows it.
                if (!TextUtils.isEmpty(info.getStatus())) {
                    showDel(info.getSkillId());
                }
                return true;
            }
        });
    }

    /**
     * Choosing any entry in the dialog requests the delete, because the callback ignores the
     * position. The skill id is what gets sent.
     */
    private void showDel(final int id) {
        new MaterialDialog.Builder(mContext)
                .items(R.array.select_item_del)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        getPresenter().requestDelSkillByID(id);
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        // A null event is ignored, and so is any code other than 3145728.
        if (event == null)
            return;
        switch (event.getCode()) {
            case 3145728:
                //刷新
                getPresenter().requestGetSkill(AppUtils.getSystemLanguageStr());
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        switch (action) {
            case "requestGetSkill":
                FunctionListBean bean = (FunctionListBean) data;
                // "0000" replaces the grid and "2005" sends the user to login. Anything else,
                // including a null response, shows only the network toast and leaves the grid as
                // it was.
                if (bean != null && "0000".equals(bean.getCode())) {
                    adapter.setNewData(bean.getData());
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestDelSkillByID":
                BaseResponse bean1 = (BaseResponse) data;
                if (bean1 != null && "0000".equals(bean1.getCode())) {
                    ToastUtils.showToastSuccess(R.string.toast_del_succeed);
                    // After a successful delete the whole list is fetched again; nothing is
                    // removed from the adapter directly.
                    getPresenter().requestGetSkill(AppUtils.getSystemLanguageStr());
                } else if (bean1 != null && "2005".equals(bean1.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
        }
    }
}
