/*
 * Builds the community home tab: a two-column grid of community categories and three horizontal
 * lists of hot, recommended and newest communities. init binds the views and sets up the four
 * adapters. It then asks the presenter for the categories at once and for the three lists after
 * 1000, 1500 and 2000 ms. The presenter answers through result with an action string. Each branch
 * fills its adapter on success, sends the user to login on an expired session, or shows a network
 * error. Taps on items, search and the see-more links open other screens, passing the needed ids
 * in a Bundle.
 */
package com.selvatro.sample.ui.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseFragment;
import com.selvatro.sample.ui.community.adapter.CommunityAdapter;
import com.selvatro.sample.ui.community.adapter.CommunityClassificationAdapter;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenterImp;
import com.selvatro.sample.ui.community.ui.CommunityDetailActivity;
import com.selvatro.sample.ui.community.ui.CommunitySearchActivity;
import com.selvatro.sample.ui.community.ui.CommunityTypeDetailActivity;
import com.selvatro.sample.ui.community.ui.PopularyCommunityActivity;
import com.selvatro.sample.ui.community.ui.view.SpaceItemDecoration;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.MaxRecyclerView;

import io.reactivex.ObservableTransformer;

import java.util.List;

/**
 * Acts as its own presenter view: createView returns this, so the presenter's answers arrive in
 * result.
 */
public class CommunityFragment extends BaseFragment<CommunityPresenter.View, CommunityPresenter.Presenter> implements CommunityPresenter.View {


    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.see_more1)
    TextView seeMore1;
    @BindView(R.id.popularity_recycler)
    RecyclerView popularityRecycler;
    @BindView(R.id.see_more2)
    TextView seeMore2;
    @BindView(R.id.recommend_recycler)
    RecyclerView recommendRecycler;
    @BindView(R.id.see_more3)
    TextView seeMore3;
    @BindView(R.id.newest_recycler)
    RecyclerView newestRecycler;
    @BindView(R.id.classification_recycler)
    MaxRecyclerView classificationRecycler;
        /**
         * The four adapters are created in initAdapter and only filled by result; result must not
         * run before init, or these are still null.
         */
        CommunityAdapter popularityAdapter;
        CommunityAdapter recommendAdapter;
        CommunityAdapter newesAdapter;
        CommunityClassificationAdapter communityClassificationAdapter;
    /** Runs init's staggered list requests while the view lives. */
    private final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public CommunityPresenter.Presenter createPresenter() {
        // A new presenter is built on the fragment's mContext each time the base class asks for
        // one.
        return new CommunityPresenterImp(mContext);
    }

    @Override
    public CommunityPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {

        ButterKnife.bind(this,viewRoot);
        initAdapter();
        // Categories are requested at once, in the device language given by
        // AppUtils.getSystemLanguageStr.
        getPresenter().requestCommunityType(AppUtils.getSystemLanguageStr());

        // The three list requests follow at 1000, 1500 and 2000 ms, 500 ms apart, each for page 1;
        // their menu strings also end the action names that result matches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestIndexCommunityForMenu("hot",1);
            }
        },1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestIndexCommunityForMenu("recommend",1);
            }
        },1500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestIndexCommunityForMenu("new",1);
            }
        },2000);

    }

    @Override
    public void onDestroyView() {
        // The delayed requests go with the view; init posts them again for a new one.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initAdapter() {
        // The three community lists share one setup: a horizontal LinearLayoutManager, a
        // CommunityAdapter built with an empty string, a SpaceItemDecoration(40, 0) and a click
        // handler.
        LinearLayoutManager popularityLayoutManager = new LinearLayoutManager(mContext);
        popularityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popularityAdapter = new CommunityAdapter("");
        popularityRecycler.setLayoutManager(popularityLayoutManager);
        popularityRecycler.addItemDecoration(new SpaceItemDecoration(40,0));
        popularityRecycler.setAdapter(popularityAdapter);
        // A child-click listener reacts to the views CommunityAdapter registers as clickable, not
        // to any tap on the row; the item is read back as a Community, and only its communityId
        // goes to CommunityDetailActivity.
        popularityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle =new Bundle();
                bundle.putInt("communityId",community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class,bundle);
            }
        });


        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(mContext);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendAdapter = new CommunityAdapter("");
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addItemDecoration(new SpaceItemDecoration(40,0));
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle =new Bundle();
                bundle.putInt("communityId",community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class,bundle);
            }
        });

        LinearLayoutManager newestLayoutManager = new LinearLayoutManager(mContext);
        newestLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newesAdapter = new CommunityAdapter("");
        newestRecycler.setLayoutManager(newestLayoutManager);
        newestRecycler.addItemDecoration(new SpaceItemDecoration(40,0));
        newestRecycler.setAdapter(newesAdapter);
        // Same as the hot list: the tapped community's id, under communityId, opens its detail
        // screen.
        newesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                CommunityBean.DataBean.Community community = (CommunityBean.DataBean.Community) adapter.getItem(position);
                Bundle bundle =new Bundle();
                bundle.putInt("communityId",community.getCommunityId());
                AppUtils.openActivity(mContext, CommunityDetailActivity.class,bundle);
            }
        });



        // Categories use a vertical grid of two columns; nested scrolling is turned off so the
        // grid takes no part in its parent's nested scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        communityClassificationAdapter = new CommunityClassificationAdapter();
        classificationRecycler.setNestedScrollingEnabled(false);
        classificationRecycler.setLayoutManager(layoutManager);
        classificationRecycler.setAdapter(communityClassificationAdapter);
        communityClassificationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes the grid holds only ClassificationBean.DataBean items, which is
                // what setNewData in result puts there.
                ClassificationBean.DataBean dataBean = (ClassificationBean.DataBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The whole category object goes in the Bundle, which compiles only because
                // ClassificationBean.DataBean is Serializable; the key is its class path as a
                // plain string.
                bundle.putSerializable("ClassificationBean.DataBean", dataBean);
                AppUtils.openActivity(mContext, CommunityTypeDetailActivity.class, bundle);
            }
        });
    }


    @Override
    public void result(String action, Object data) {
        // An action string with no matching case falls through and is ignored.
        switch (action){
            case "requestCommunityType":
                ClassificationBean bean = (ClassificationBean) data;
                if (bean != null && bean.getData() != null && "0000".equals(bean.getCode())){
                    // setNewData replaces the grid's items, so a repeat response does not add
                    // duplicates.
                    communityClassificationAdapter.setNewData(bean.getData());
                    //缓存数据
                    MyAppliaction.getInstance().setClassificationListFormServer(bean.getData());

                }else if (bean != null && "2005".equals(bean.getCode())){
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestIndexCommunityForMenuhot":

                CommunityBean popularBean = (CommunityBean) data;
                if (popularBean != null && popularBean.getData()!= null && "0000".equals(popularBean.getCode())) {
                    //社区列表
                    popularityAdapter.setNewData(popularBean.getData().getList());
                } else if(popularBean != null && "2005".equals(popularBean.getCode())){
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }else{
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestIndexCommunityForMenurecommend":

                CommunityBean recommendBean = (CommunityBean) data;
                // On success the list is used twice: it is shown in the recommend row and copied
                // into the app-wide classification list below.
                if (recommendBean != null && recommendBean.getData()!= null && "0000".equals(recommendBean.getCode())) {
                    //社区列表
                    recommendAdapter.setNewData(recommendBean.getData().getList());

                    // The app-wide classification list is refilled with each recommended community
                    // as an unselected InterestSelectMoreBean with its id as a string (id 12
                    // becomes "12"), so each community is listed once.
                    List<CommunityBean.DataBean.Community> list = recommendBean.getData().getList();
                    MyAppliaction.getInstance().getClassificationList().clear();
                    for (int i = 0; i <list.size() ; i++) {

                        // Each entry gets the community name, false and the id as text, so a list
                        // of three communities leaves exactly three entries after the clear.
                        MyAppliaction.getInstance().getClassificationList().add(new InterestSelectMoreBean(list.get(i).getCommunityName(),false,""+list.get(i).getCommunityId()));
                    }
                } else if(recommendBean != null && "2005".equals(recommendBean.getCode())){
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }else{
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            case "requestIndexCommunityForMenunew":

                CommunityBean newBean = (CommunityBean) data;
                // The newest list mirrors the hot branch and touches no app-wide state.
                if (newBean != null && newBean.getData()!= null && "0000".equals(newBean.getCode())) {
                    //社区列表
                    newesAdapter.setNewData(newBean.getData().getList());
                } else if(newBean != null && "2005".equals(newBean.getCode())){
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }else{
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;



        }

    }

    /**
     * Hands the presenter the base fragment's lifecycle transformer, so its request streams can be
     * bound to this fragment.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
    /**
     * One handler serves four ids, wired up by the matching ViewBinding; the see-more links pass
     * the same hot, recommend and new values that init uses for the lists.
     */
    @OnClick({R.id.search_img, R.id.see_more1, R.id.see_more2, R.id.see_more3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_img:
                AppUtils.openActivity(mContext, CommunitySearchActivity.class);
                break;
            case R.id.see_more1:
                goCommunityAct("hot");
                break;
            case R.id.see_more2:
                goCommunityAct("recommend");
                break;
            case R.id.see_more3:
                goCommunityAct("new");
                break;
        }
    }

    /**
     * Opens the full list screen for one menu, named under the index key.
     */
    private void goCommunityAct(String index) {
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        AppUtils.openActivity(mContext, PopularyCommunityActivity.class, bundle);
    }
}
