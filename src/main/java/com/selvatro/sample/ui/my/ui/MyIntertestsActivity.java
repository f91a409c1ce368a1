/*
 * Shows the current user's communities in a three-column grid and reloads them from the
 * user-detail request every time the screen resumes. init binds the views first and then builds
 * the top bar and the adapter. onResume sends the stored token to the presenter, which reports
 * back through result with the action "requestUserDetailByID". On code "0000", result copies
 * profile fields into SPUtils preferences, hands the community list to the adapter and rebuilds
 * the app-wide interest list kept by MyAppliaction. Tapping an item child opens the community
 * detail screen for that item's id.
 */
package com.selvatro.sample.ui.my.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.community.adapter.CommunityAdapter;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.SPUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.util.List;

public class MyIntertestsActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Created in initAdapter and filled in result, so init must have run before any response
     * arrives.
     */
    private CommunityAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_intertests;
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
        // Binding has to come before initTopBar and initAdapter, because both use the views that
        // ButterKnife injects.
        ButterKnife.bind(this);
        initTopBar();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to an empty string when no token has been saved.
        String token = SPUtils.get(mContext, "SP_USER_TOKEN", "").toString();
        // Runs on every resume, so returning from a detail screen fetches the list again.
        getPresenter().requestUserDetailByID(AppUtils.getUserID(mContext), AppUtils.getSystemLanguageStr(), token);
    }

    private void initAdapter() {
        // Three spans per row, so seven communities are laid out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayout.VERTICAL);  //设置纵向显示

        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommunityAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The cast matches the Community list that result passes to setNewData.
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);

                Bundle bundle = new Bundle();
                // Only the id travels to the detail screen, under the key "communityId".
                bundle.putInt("communityId",community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class, bundle);
            }
        });
    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                // Applied right after finishing so the screen slides out to the right instead of
                // using the default exit animation.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.my_interests));
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Only one action is handled here; any other action string falls through and does nothing.
        switch (action) {
            case "requestUserDetailByID":
                UserDetailBean bean = (UserDetailBean) data;
                // A null bean or any code other than "0000" leaves the grid, the preferences and
                // the shared list unchanged.
                if (bean != null && "0000".equals(bean.getCode())) {
                    SPUtils.put(mContext, "SP_USER_PHONE", bean.getData().getMobile());
                    // The id is concatenated with "" so it is stored as a string, not as a number.
                    SPUtils.put(mContext, "TIM_U_ID", bean.getData().getUserId() + "");
                    SPUtils.put(mContext, "TIM_U_USERSIG", bean.getData().getUserSig());
                    SPUtils.put(mContext, "SP_USER_AVATOR", bean.getData().getHeadPhoto());
                    SPUtils.put(mContext, "SP_USER_BIRTHDAY", bean.getData().getBirthday());
                    SPUtils.put(mContext, "SP_USER_NICKNAME", bean.getData().getNickName());
                    SPUtils.put(mContext, "SP_USER_LIKE_COUNT", bean.getData().getMatchFriendCount());
                    SPUtils.put(mContext, "SP_USER_COLLECT_COUNT", bean.getData().getCollectCount());
                    SPUtils.put(mContext, "SP_USER_VIP_TIME", bean.getData().getVipDays());
                    // Stored as a boolean that is true only when isVip is exactly "1".
                    SPUtils.put(mContext, "SP_USER_VIP", "1".equals(bean.getData().getIsVip()));

                    adapter.setNewData(bean.getData().getCommunityEntityList());

                    // When the server list is null, the shared interest list keeps its earlier
                    // entries.
                    if (bean.getData().getCommunityEntityList() != null) {
                        getMyInterest(bean.getData().getCommunityEntityList());

                    }
                }
                break;
        }
    }

    private void getMyInterest(List<CommunityBean.DataBean.Community> list) {
        // Clearing first means repeated resumes replace the shared entries rather than appending
        // duplicates.
        MyAppliaction.getInstance().getMyInterestCommunity().clear();
        for (int i = 0; i < list.size(); i++) {
            // Each entry takes the community name, a false flag and the id as text, so id 12
            // becomes "12".
            MyAppliaction.getInstance().getMyInterestCommunity()
                    .add(new InterestSelectMoreBean(list.get(i).getCommunityName(), false,""+list.get(i).getCommunityId()));

        }
    }


}
