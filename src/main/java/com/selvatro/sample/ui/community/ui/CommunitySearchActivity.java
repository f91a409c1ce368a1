/*
 * Search screen for communities, showing a saved search history and the search results. Every edit
 * to the search box is copied into stringBuilder. Pressing send or enter, or tapping a history
 * chip, asks the presenter for matching communities. The presenter answers through result(), which
 * fills the three-column result grid. It also adds a new non-empty query to the history list,
 * saves that list under "SEARCH_CONDITIONS" with SPUtils, and shows or hides the history panel.
 * init binds the views before initData and initAdapter run, because the adapters need the bound
 * RecyclerViews and the history loaded from preferences.
 */
package com.selvatro.sample.ui.community.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.community.adapter.CommunityAdapter;
import com.selvatro.sample.ui.community.adapter.CommunitySearchAdapter;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.jaygoo.widget.Utils;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public class CommunitySearchActivity extends BaseActivity<CommunityPresenter.View, CommunityPresenter.Presenter> implements CommunityPresenter.View {

    @BindView(R.id.search_edit)
    EditText editText;
    @BindView(R.id.cancel_tv)
    TextView cancel;
    @BindView(R.id.clear_iv)
    ImageView cancleIv;
    @BindView(R.id.delete_history_ll)
    RelativeLayout relativeLayout;
    @BindView(R.id.delete_history_iv)
    ImageView deleteHistory;
    @BindView(R.id.search_recycler)
    RecyclerView searchRv;
    @BindView(R.id.result_recycler)
    RecyclerView resultRv;
    /**
     * Search history shown as chips in searchRv. It is loaded from preferences, and each change to
     * it is followed by notifyDataSetChanged and a save back to preferences. result() allows for
     * it being null.
     */
    private List<String> conditionList = new ArrayList<>();
    private CommunitySearchAdapter searchAdapter;
    private CommunityAdapter adapter;

    /**
     * Holds the current text of the search box, rewritten after every edit. It is the query sent
     * on enter and the string recorded in the history.
     */
    StringBuilder stringBuilder = new StringBuilder();

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_search;
    }

    @Override
    public CommunityPresenter.Presenter createPresenter() {
        return new CommunityPresenterImp(mContext);
    }

    @Override
    public CommunityPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        initData();
        initAdapter();
        // Runs after binding and after the history is loaded, so the chip adapter gets the stored
        // list.
        initEdittextEnter();
    }

    /**
     * 输入框回车事件监听
     */
    private void initEdittextEnter() {
        // Returning false lets the editor's default action handling still run after the search is
        // requested.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“发送”键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEND || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                    // An empty query is still sent, but result() will not add it to the history
                    // because of its length check.
                    getPresenter().requestSearchCommunityData("search",stringBuilder.toString());
                }
                return false;
            }
        });
    }


    private void initData() {
        // Replaces the in-memory history with the stored copy. The clear button calls this again
        // to reload it.
        conditionList = SPUtils.getList(mContext, "SEARCH_CONDITIONS");
    }


    private void initAdapter() {
        // The results appear in a vertical grid of three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        resultRv.setLayoutManager(layoutManager);
        adapter = new CommunityAdapter();
        resultRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Items in this adapter are Community beans. Only the tapped item's community id
                // is passed to the detail screen.
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("communityId",community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class,bundle);
            }
        });

        // The history chips wrap in a flow layout with 2dp of spacing between items.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        searchRv.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(mContext, 2)));
        searchRv.setLayoutManager(flowLayoutManager);
        searchAdapter = new CommunitySearchAdapter();
        searchRv.setAdapter(searchAdapter);
        searchAdapter.setNewData(conditionList);
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // setText fires the after-text-changed watcher, so stringBuilder holds the chip
                // text before the request goes out. That text is already in conditionList, so
                // result() adds no duplicate.
                editText.setText(conditionList.get(position));
                getPresenter().requestSearchCommunityData("search",conditionList.get(position));
            }
        });
    }

    @Override
    public void result(String action, Object data) {
        // Only the "requestSearchCommunityData" answer is handled, and any other action is
        // ignored.
        switch (action) {
            case "requestSearchCommunityData":
                CommunityBean communityBean = (CommunityBean) data;
                // Success needs a non-null bean, non-null data and the code "0000".
                if (null != communityBean && null != communityBean.getData() && "0000".equals(communityBean.getCode())) {
                    resultRv.setVisibility(View.VISIBLE);
                    adapter.setNewData(communityBean.getData().getList());
                    // Records the query only if it is non-empty and not already present. For
                    // example, with history ["tea"], a search for "book" saves ["tea","book"], and
                    // searching "tea" again leaves the list unchanged.
                    if (conditionList != null && !conditionList.contains(stringBuilder.toString()) && stringBuilder.toString().length() > 0) {
                        conditionList.add(stringBuilder.toString());
                        SPUtils.putList(mContext, "SEARCH_CONDITIONS", conditionList);
                    }else if(null == conditionList && stringBuilder.toString().length() > 0){
                        conditionList = new ArrayList<>();
                        conditionList.add(stringBuilder.toString());
                        SPUtils.putList(mContext, "SEARCH_CONDITIONS", conditionList);
                    }
                    searchAdapter.notifyDataSetChanged();

                    // An empty result brings back the history panel and chips, so the user can
                    // pick another query. A non-empty result hides both.
                    if (null == communityBean.getData().getList() || communityBean.getData().getList().size() <= 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        searchRv.setVisibility(View.VISIBLE);
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                        searchRv.setVisibility(View.GONE);
                    }
                }else if(null != communityBean && "2005".equals(communityBean.getCode())){
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    // Any other outcome, including a null bean, shows the network error toast.
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
        }

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands the presenter the bindToLifecycle() transformer, so its streams follow this
        // screen's lifecycle.
        return bindToLifecycle();
    }

    @OnClick({R.id.cancel_tv, R.id.clear_iv, R.id.delete_history_iv,R.id.back_img})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                finishActivity();
                break;

            case R.id.back_img:
                finishActivity();
                break;

            case R.id.clear_iv:
                // setText("") already triggers the watcher, and setLength(0) empties the builder
                // directly as well. After this the history is reloaded from preferences and the
                // box is refocused for new input.
                editText.setText("");
                stringBuilder.setLength(0);
                resultRv.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                searchRv.setVisibility(View.VISIBLE);
                initData();
                searchAdapter.setNewData(conditionList);
                editText.setEnabled(true);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                break;

            case R.id.delete_history_iv:
                // Empties the history in memory, refreshes the chips, then saves the empty list,
                // so it stays cleared on the next visit.
                conditionList.clear();
                searchAdapter.notifyDataSetChanged();
                SPUtils.putList(mContext, "SEARCH_CONDITIONS", conditionList);
                break;
        }
    }

    /**
     * Called after every change with the full current text of the box.
     */
    @OnTextChanged(value = R.id.search_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void searchEditTextChange(CharSequence s) {
        // 保存输入框当前的完整内容
        stringBuilder.setLength(0);
        // Replacing the contents instead of appending keeps the builder equal to the box text
        // after deletions as well.
        stringBuilder.append(s);
    }
}
