/*
 * Shows a swipeable stack of user cards and turns swipes, event-bus messages and presenter replies
 * into like or dislike requests and page loads. Search filters are read from SPUtils in init, may
 * be replaced and saved by an event-bus message, and are sent with location and page number to
 * requestDiscoverUsersByFilter, whose reply reaches result and fills the CardAdapter. While a card
 * is dragged, onCardScrolled records its user and direction in mOtherUserInfo and isLeft;
 * onCardDismiss reads them to send the request, drops the adapter's first item and loads more when
 * fewer than five remain. The flags isClickLikeImg and isRemoveCover mark likes and removals made
 * in code rather than by a swipe, so the dismissal and reply handlers neither send a second
 * request nor put the card back. When a non-VIP reply has a count of zero or less, or the code is
 * "3001", the card can be put back on top and a VIP screen opens.
 */
package com.selvatro.sample.ui.discover;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.beyondsw.lib.widget.StackCardsView;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseFragment;
import com.selvatro.sample.ui.community.ui.CommunityFliterActivity;
import com.selvatro.sample.ui.discover.adapter.CardAdapter;
import com.selvatro.sample.ui.discover.beans.BaseCardItem;
import com.selvatro.sample.ui.discover.beans.DiscoverBean;
import com.selvatro.sample.ui.discover.beans.ImageCardItem;
import com.selvatro.sample.ui.discover.beans.LikeBean;
import com.selvatro.sample.ui.discover.presenter.DiscoverPresenterImpl;
import com.selvatro.sample.ui.discover.presenter.IDiscoverPresenter;
import com.selvatro.sample.ui.discover.ui.LikeActivity;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.ui.UserDetailActivity;
import com.selvatro.sample.ui.my.ui.VIPDialogActivity;
import com.selvatro.sample.utils.ActivitiesManager;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.DensityUtils;
import com.selvatro.sample.utils.LogUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.MyAMapHelper;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class DiscoverNewFragment extends BaseFragment<IDiscoverPresenter.View, IDiscoverPresenter.Presenter> implements IDiscoverPresenter.View, StackCardsView.OnCardSwipedListener {
    /**
     * Bound by ButterKnife in init, so it is null before init runs; initView and onDestroyView
     * both depend on it.
     */
    @BindView(R.id.cards)
    StackCardsView mCardsView;

    /**
     * Created in initView. Item 0 is the top card: onCardScrolled reads it, onCardDismiss removes
     * it, and reinserted cards go back at index 0.
     */
    private CardAdapter mAdapter;

    /**
     * Empty until initLocation gets a fix, so a loadData call before that sends empty coordinates.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * These defaults match the SPUtils defaults read in init; expectHobby is never loaded from
     * preferences or changed by the filter event, so it stays empty in every request.
     */
    private String startDistance = "0";
    private String distance = "100";
    private String expectGender = "-1";
    private String expectAgeStart = "18";
    private String expectAgeEnd = "50";
    private String expectHobby = "";
    /**
     * Null until init reads them; the filter event case sets them to null when its map lacks the
     * key, because Map.get returns null for absent keys.
     */
    private String eduID;
    private String jobID;
    private String isSmokerorDrinker;
    private String city;
    private String interestStr;
    /**
     * Page to request next: reset to 1 by loadData(true) and set from the server's page after a
     * load that returns users.
     */
    private int currPage = 1;
    /**
     * True when the pending filter reply should replace the adapter's cards rather than append;
     * set by loadData and initLocation, read in result.
     */
    private boolean is1Start;
    /**
     * Set by onCardScrolled from the drag direction and read by onCardDismiss to choose dislike
     * ("0") or like ("1").
     */
    private boolean isLeft = false;
    /**
     * Remaining count from the latest non-VIP like reply; it is only tested right after being set,
     * for a value of zero or less.
     */
    private int count = 1;
    /**
     * True while a like sent from an event, not a swipe, awaits its reply: that card is still on
     * the stack, so the reply throws it off instead of putting it back. The requestFavoriteByID21
     * branch clears it.
     */
    private boolean isClickLikeImg = false;
    /**
     * Set just before removeCover so the resulting onCardDismiss sends no request; onCardDismiss
     * resets it.
     */
    private boolean isRemoveCover = false;
    /**
     * User of the top card when a drag began; it keeps its value after dismissal until the next
     * drag, so reply handlers reinsert or open a match for this user.
     */
    private DiscoverBean.DataBean.ListBean mOtherUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_new;
    }

    @Override
    public IDiscoverPresenter.Presenter createPresenter() {
        return new DiscoverPresenterImpl(mContext);
    }

    @Override
    public IDiscoverPresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        // Binding has to come first because initView uses mCardsView. No cards are requested here;
        // the first request comes from initLocation, reached through the event-bus handler, or
        // from a filter change.
        ButterKnife.bind(this, viewRoot);
        //读取搜索信息
        startDistance = SPUtils.get(mContext,"FILTER_HOME_0","0").toString();
        distance = SPUtils.get(mContext,"FILTER_HOME_1","100").toString();
        expectGender = SPUtils.get(mContext,"FILTER_HOME_2","-1").toString();
        expectAgeStart = SPUtils.get(mContext,"FILTER_HOME_3","18").toString();
        expectAgeEnd = SPUtils.get(mContext,"FILTER_HOME_4","50").toString();
        eduID = SPUtils.get(mContext,"FILTER_HOME_5","").toString();
        jobID = SPUtils.get(mContext,"FILTER_HOME_6","").toString();
        isSmokerorDrinker = SPUtils.get(mContext,"FILTER_HOME_7","").toString();
        city = SPUtils.get(mContext,"FILTER_HOME_8","").toString();
        interestStr = SPUtils.get(mContext,"FILTER_HOME_9","").toString();
        // Runs after the filters are read; it only sets up the view and adapter.
        initView();
    }

    private void initView() {
        mCardsView.addOnCardSwipedListener(this);
        mAdapter = new CardAdapter();
        // Card height and width are the screen area minus 150dp and 38dp; if dp2px gives 450 for
        // 150dp on a 1920px-tall area, h is 1920 - 450 = 1470.
        int h = DensityUtils.getAreaOne(getActivity()).getmHeight()-DensityUtils.dp2px(mContext,150);//统一屏幕高度
        int w = DensityUtils.getAreaOne(getActivity()).getmWidth()-DensityUtils.dp2px(mContext,38);//统一屏幕宽度
        mCardsView.setAdapter(mAdapter,h,w);
    }

    private void initLocation() {
        // Marks the reply as a first page so result clears the old cards. currPage is not reset
        // here, so the request uses whatever page is current.
        is1Start = true;
        MyAMapHelper helper = new MyAMapHelper(mContext);
        helper.startLocation(new MyAMapHelper.OnAMapLocationListener() {
            @Override
            public void result(AMapLocation location) {
                if (location != null) {
                    // Coordinates are kept as strings so that later loadData pages reuse this fix.
                    latitude = location.getLatitude()+"";
                    longitude = location.getLongitude()+"";
                    getPresenter().requestDiscoverUsersByFilter(""+ AppUtils.getUserID(mContext),longitude,latitude,startDistance,
                            distance,expectGender,expectAgeStart,expectAgeEnd,expectHobby,currPage,eduID,jobID,isSmokerorDrinker,city,"",interestStr);
                } else {
                    // Without a fix the request sends empty coordinates, and the stored latitude
                    // and longitude keep their earlier values.
                    getPresenter().requestDiscoverUsersByFilter(""+ AppUtils.getUserID(mContext),"","",startDistance,
                            distance,expectGender,expectAgeStart,expectAgeEnd,expectHobby,currPage,eduID,jobID,isSmokerorDrinker,city,"",interestStr);
                }
            }
        });
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // Passes the current filters to CommunityFliterActivity; these keys match the ones read
        // back in the 3145729 event case, while education, job, smoker or drinker, city and
        // interests are not passed.
        Bundle bundle = new Bundle();
        bundle.putString("extFrom", "discover");
        bundle.putString("extDistance", distance);
        bundle.putString("extStartDistance", startDistance);
        bundle.putString("extExpectGender", expectGender);
        bundle.putString("extExpectAgeStart", expectAgeStart);
        bundle.putString("extExpectAgeEnd", expectAgeEnd);
        bundle.putString("extExpectHobby", expectHobby);
        AppUtils.openActivity(mContext, CommunityFliterActivity.class,bundle);
    }

    private void loadData(boolean firstPage) {
        // loadData(true) restarts at page 1 and replaces the cards; loadData(false) appends the
        // page in currPage.
        this.is1Start = firstPage;
        if (firstPage) {
            this.currPage = 1;
        }
        getPresenter().requestDiscoverUsersByFilter(""+ AppUtils.getUserID(mContext),longitude,latitude,startDistance,
                distance,expectGender,expectAgeStart,expectAgeEnd,expectHobby,currPage,eduID,jobID,isSmokerorDrinker,city,"",interestStr);
    }

    /**
     * Delivered on the main thread, so adapter and view calls are safe here. Each case casts
     * getData to a fixed type, so a payload of another type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if(event == null) return;
        if(event != null) {
            switch (event.getCode()){
                case 2097664:
                    DiscoverBean.DataBean.ListBean info = (DiscoverBean.DataBean.ListBean) event.getData();
                    // Set before sending so the reply handler throws this still-visible card off
                    // with removeCover instead of putting it back on top.
                    isClickLikeImg = true;
                    getPresenter().requestFavoriteByID2(AppUtils.getUserID(mContext),"1",""+info.getUserId());
                    break;
                case 2097665:
                    DiscoverBean.DataBean.ListBean info2 = (DiscoverBean.DataBean.ListBean) event.getData();
                    Bundle bundle = new Bundle();
                    // Opens the profile of the user carried in the event.
                    bundle.putString("extUserID",""+info2.getUserId());
                    AppUtils.openActivity(mContext, UserDetailActivity.class,bundle);
                    break;

                case 3145729:
                    //搜索筛选
                    Map<String, String> mMapData = (Map<String, String>) event.getData();
                    // The new filters go into the fields, are written to preferences under the
                    // same keys init reads, and then replace the stack from page 1 using the
                    // stored coordinates.
                    startDistance = mMapData.get("extStartDistance");
                    distance = mMapData.get("extDistance");
                    expectGender = mMapData.get("extExpectGender");
                    expectAgeStart = mMapData.get("extExpectAgeStart");
                    expectAgeEnd = mMapData.get("extExpectAgeEnd");
                    eduID = mMapData.get("extEduID");
                    jobID = mMapData.get("extJobID");
                    isSmokerorDrinker = mMapData.get("extIsSmokerorDrinker");
                    city = mMapData.get("extCity");
                    interestStr = mMapData.get("extInterestStr");
                    SPUtils.put(mContext,"FILTER_HOME_0",startDistance);
                    SPUtils.put(mContext,"FILTER_HOME_1",distance);
                    SPUtils.put(mContext,"FILTER_HOME_2",expectGender);
                    SPUtils.put(mContext,"FILTER_HOME_3",expectAgeStart);
                    SPUtils.put(mContext,"FILTER_HOME_4",expectAgeEnd);
                    SPUtils.put(mContext,"FILTER_HOME_5",eduID);
                    SPUtils.put(mContext,"FILTER_HOME_6",jobID);
                    SPUtils.put(mContext,"FILTER_HOME_7",isSmokerorDrinker);
                    SPUtils.put(mContext,"FILTER_HOME_8",city);
                    SPUtils.put(mContext,"FILTER_HOME_9",interestStr);
                    loadData(true);
                    break;

                //不喜欢
                case 2097155:
                    UserDetailBean.DataBean mUserDetailBean = (UserDetailBean.DataBean) event.getData();
                    // Unlike the like cases, this sends "0" without setting isClickLikeImg.
                    getPresenter().requestFavoriteByID2(AppUtils.getUserID(mContext),"0",""+mUserDetailBean.getUserId());
                    break;
                //喜欢
                case 2097154:
                    UserDetailBean.DataBean mUserDetailBean2 = (UserDetailBean.DataBean) event.getData();
                    isClickLikeImg = true;
                    getPresenter().requestFavoriteByID2(AppUtils.getUserID(mContext),"1",""+mUserDetailBean2.getUserId());
                    break;

                case 2097169:
                    // Starts location, then the first filtered load.
                    initLocation();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Dispatches on the presenter's action name. In each branch, code "0000" uses the data,
        // "2005" shows the login-timeout toast and opens login, and any other code, or a null
        // bean, shows the network error toast.
        switch (action) {
            case "requestDiscoverUsersByFilter": {
                DiscoverBean bean3 = (DiscoverBean) data;
                if (bean3 != null && "0000".equals(bean3.getCode())) {
                    if (is1Start) {
                        mAdapter.removeAll();
                        mAdapter.notifyDataSetChanged();
                    }
                    int i = 0; //图片item数量
                    List<BaseCardItem> newData = new ArrayList<>();
                    if (bean3.getData().getList() != null && bean3.getData().getList().size() > 0) {
                        for (int index = 0; index < bean3.getData().getList().size(); index++) {
                            if (i < bean3.getData().getList().size()) {
                                // Each user becomes an ImageCardItem with dismissDir 15 and fast
                                // dismissal allowed, the same setup used wherever a card is
                                // reinserted.
                                ImageCardItem item = new ImageCardItem(getActivity(),
                                        bean3.getData().getList().get(i));
                                item.dismissDir = 15;
                                item.fastDismissAllowed = true;
                                newData.add(item);
                                i++;
                            }
                        }
                        //如果是加载第一页，直接清空adapter然后加入所有item就好了
                        if (is1Start) {
                            mAdapter.removeAll();
                        }
                        mAdapter.appendItems(newData); //添加进adapter
                        // The next request asks for the server's page plus one: a reply for page 3
                        // makes it 4. An empty list leaves currPage unchanged, so the next load
                        // asks for the same page again.
                        currPage = bean3.getData().getCurrPage() + 1; //页数累加
                    }
                } else if (bean3 != null && "2005".equals(bean3.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            }
            case "requestFavoriteByID1": {
                // For a non-VIP whose count is zero or less, the last dragged user goes back on
                // top and the VIP screen opens; a match opens LikeActivity whatever the count.
                LikeBean bean = (LikeBean) data;
                if (bean != null && "0000".equals(bean.getCode())) {
                    if ("0".equals(bean.getData().getIsVip())) {
                        count = bean.getData().getCount();
                        if (count <= 0) {
                            if (mOtherUserInfo != null) {
                                ImageCardItem item = new ImageCardItem(getActivity(), mOtherUserInfo);
                                item.dismissDir = 15;
                                item.fastDismissAllowed = true;
                                mAdapter.addItem(0, item);//插用户在顶
                                ToastUtils.showToastNormal(R.string.toast_discover_count);
                                toVIPDialogActivity();
                            }
                        }
                    }
                    if ("1".equals(bean.getData().getIsMatch())) {
                        if (mOtherUserInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extOtherAvator", mOtherUserInfo.getHeadPhoto());
                            bundle.putString("extOtherUserID", "" + mOtherUserInfo.getUserId());
                            bundle.putString("extOtherNickname", mOtherUserInfo.getNickName());
                            AppUtils.openActivity(mContext, LikeActivity.class,bundle);
                        }
                    }
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                }else if(bean != null && "3001".equals(bean.getCode()) && mOtherUserInfo != null){
                    ToastUtils.showToastNormal(R.string.toast_discover_count);
                    //重新加回此ITEM
                    ImageCardItem item = new ImageCardItem(getActivity(), mOtherUserInfo);
                    item.dismissDir = 15;
                    item.fastDismissAllowed = true;
                    mAdapter.addItem(0, item);//插用户在顶
                    toVIPDialogActivity();
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            }
            case "requestFavoriteByID20": {
                LikeBean bean = (LikeBean) data;
                // Success throws the top card off with removeCover(1); the flag set first makes
                // the resulting onCardDismiss skip its request.
                if (bean != null && "0000".equals(bean.getCode())) {
                    isRemoveCover = true;
                    mCardsView.removeCover(1);
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            }
            case "requestFavoriteByID21": {
                LikeBean bean = (LikeBean) data;
                // The count limit and the VIP branch decide how the card's position is handled
                // first; the match check below runs afterwards in every success case.
                if (bean != null && "0000".equals(bean.getCode())) {
                    if ("0".equals(bean.getData().getIsVip())) {
                        count = bean.getData().getCount();
                        if (count <= 0) {
                            // A swiped card has left the stack and goes back on top. A card liked
                            // by its heart or from the profile never left it.
                            if (mOtherUserInfo != null && !isClickLikeImg) {
                                ImageCardItem item = new ImageCardItem(getActivity(), mOtherUserInfo);
                                item.dismissDir = 15;
                                item.fastDismissAllowed = true;
                                mAdapter.addItem(0, item);//插用户在顶
                            }
                            isClickLikeImg = false;
                            ToastUtils.showToastNormal(R.string.toast_discover_count);
                            toVIPDialogActivity();
                        }else{
                            //次数没有被限制，正常执行
                            if(isClickLikeImg){
                                isRemoveCover = true;
                                mCardsView.removeCover(2);
                                isClickLikeImg = false;
                            }
                        }
                    }else{
                        //vip
                        if(isClickLikeImg){
                            isRemoveCover = true;
                            mCardsView.removeCover(2);
                            isClickLikeImg = false;
                        }
                    }
                    // Runs even when the limit was hit, so a match still opens LikeActivity after
                    // the VIP screen.
                    if ("1".equals(bean.getData().getIsMatch())) {
                        if (mOtherUserInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extOtherAvator", mOtherUserInfo.getHeadPhoto());
                            bundle.putString("extOtherUserID", "" + mOtherUserInfo.getUserId());
                            bundle.putString("extOtherNickname", mOtherUserInfo.getNickName());
                            AppUtils.openActivity(mContext, LikeActivity.class,bundle);
                        }
                    }
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else if(bean != null && "3001".equals(bean.getCode())){
                    // The VIP dialog opens even when there is no user to restore, or the card
                    // never left the stack (a heart or profile like).
                    if(mOtherUserInfo != null && !isClickLikeImg){
                        ToastUtils.showToastNormal(R.string.toast_discover_count);
                        //重新加回此ITEM
                        ImageCardItem item = new ImageCardItem(getActivity(), mOtherUserInfo);
                        item.dismissDir = 15;
                        item.fastDismissAllowed = true;
                        mAdapter.addItem(0, item);//插用户在顶
                    }
                    // Cleared whether or not a card was restored, so the next like starts from the
                    // swipe state.
                    isClickLikeImg = false;
                    toVIPDialogActivity();
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            }
            case "requestFavoriteByID0":
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in initView so swipes are no longer delivered to this
        // fragment.
        mCardsView.removeOnCardSwipedListener(this);
    }

    @Override
    public void onCardDismiss(int direction) {
        // A card thrown off by removeCover had its request sent already.
        if(mOtherUserInfo != null && !isRemoveCover){
            if(isLeft){
                getPresenter().requestFavoriteByID(AppUtils.getUserID(mContext),"0",""+mOtherUserInfo.getUserId());
            }else{
                if(AppUtils.isVip(mContext)){
                    getPresenter().requestFavoriteByID(AppUtils.getUserID(mContext),"1",""+mOtherUserInfo.getUserId());
                }else{
                    getPresenter().requestFavoriteByID2(AppUtils.getUserID(mContext),"1",""+mOtherUserInfo.getUserId());
                }
            }

        }
        // Reset so the next swipe sends its request normally.
        isRemoveCover = false;
        // Keeps the adapter in step with the view by dropping the dismissed top item. With 5
        // cards, removal leaves 4, which is below 5, so the next page is appended.
        mAdapter.remove(0);
        if (mAdapter.getCount() < 5) {
            loadData(false);
        }
    }

    @Override
    public void onCardScrolled(View view, float progress, int direction) {
        LogUtils.d("onCardScrolled: view=" + view.hashCode() + ", progress=" + progress + ",direction=" + direction);
        // Only card views tagged with an ImageCardItem.ViewHolder are handled.
        Object tag = view.getTag();
        if (tag instanceof ImageCardItem.ViewHolder) {
            ImageCardItem.ViewHolder vh = (ImageCardItem.ViewHolder) tag;
            // Every scroll event reads the top adapter item, so mOtherUserInfo always names the
            // card being dragged; the cast relies on every item being an ImageCardItem.
            ImageCardItem item = (ImageCardItem) mAdapter.get(0);
            mOtherUserInfo = item.getmInfo(); //赋值
            // Overlay alpha is progress times two, reaching 1 at progress 0.5; progress 0.3 gives
            // 0.6. Directions 1 and 8 set isLeft to true, 2 and 4 set it to false, and 4 and 8
            // keep both overlays hidden.
            if (progress > 0) {
                switch (direction) {
                    case 4:
                        vh.left.setAlpha(0);
                        vh.right.setAlpha(0);
                        isLeft = false;
                        break;
                    case 1:
                        vh.left.setAlpha(progress * 2);
                        vh.right.setAlpha(0);
                        isLeft = true;
                        break;
                    case 2:
                        vh.right.setAlpha(progress * 2);
                        vh.left.setAlpha(0);
                        isLeft = false;
                        break;
                    case 8:
                        vh.left.setAlpha(0);
                        vh.right.setAlpha(0);
                        isLeft = true;
                        break;
                }
            } else {
                // At zero progress both overlays are hidden and isLeft keeps its last value.
                vh.left.setAlpha(0);
                vh.right.setAlpha(0);
            }
        }
    }

    private int sizeOfImage(List<BaseCardItem> items) {
        int size = 0;
        if (items == null) {
            return size;
        }
        for (BaseCardItem item : items) {
            if (item instanceof ImageCardItem) {
                size++;
            }
        }
        return size;
    }
    /**
     * 打开vip页面
     */
    private void toVIPDialogActivity() {
       // Both limit branches in result call this, so repeated limit replies reuse a VIP dialog
       // already on top instead of opening another.
       Boolean isActivityTop = ActivitiesManager.getInstance().isActivityTop(VIPDialogActivity.class,mContext);
        Log.d("isActivityTop","isActivityTop:"+isActivityTop);
        if(!isActivityTop){//VIPDialogActivity不在顶部时才打开
            Bundle bundle = new Bundle();
            // The dialog is opened with an empty bundle.
            AppUtils.openActivity(mContext, VIPDialogActivity.class,bundle);
        }

    }
}
