/*
 * Shows the signed-in user's profile header and a menu of entries that open other screens.
 * onResume() paints the header only from values kept in SPUtils, so it shows whatever was last
 * stored. A MessageEvent with code 4100 makes the presenter fetch the user detail again, and the
 * reply comes back through result(). result() stores the reply in SPUtils, calls onResume() to
 * repaint from those keys, and rebuilds the application-wide list of interest communities.
 */
package com.selvatro.sample.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseFragment;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.ui.my.ui.BuyMCoinsActivity;
import com.selvatro.sample.ui.my.ui.FriendListActivity;
import com.selvatro.sample.ui.my.ui.FunctionActivity;
import com.selvatro.sample.ui.my.ui.InfoActivity;
import com.selvatro.sample.ui.my.ui.LightActivity;
import com.selvatro.sample.ui.my.ui.MyIntertestsActivity;
import com.selvatro.sample.ui.my.ui.OrderListActivity;
import com.selvatro.sample.ui.my.ui.SettingsActivity;
import com.selvatro.sample.ui.my.ui.VIPActivity;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.views.imageview.CircleImageView;

import io.reactivex.ObservableTransformer;

import java.util.List;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MyFragment extends BaseFragment<IUserPresenter.View, IUserPresenter.Presenter> implements IUserPresenter.View {

    @BindView(R.id.iv_avator)
    CircleImageView ivAvator;
    @BindView(R.id.edit_user_information)
    ImageView editInfo;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.item_0)
    TextView item0;
    @BindView(R.id.item_1)
    TextView item1;
    @BindView(R.id.item_2)
    TextView item2;
    @BindView(R.id.item_3)
    TextView item3;
    @BindView(R.id.item_4)
    TextView item4;
    @BindView(R.id.item_5)
    TextView item5;
    @BindView(R.id.item_6)
    TextView item6;
    @BindView(R.id.user_avatar_img)
    ImageView bgAcator;

    List<CommunityBean.DataBean.Community> communityList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_new;
    }

    @Override
    public IUserPresenter.Presenter createPresenter() {
        return new UserPresenterImpl(mContext);
    }

    @Override
    public IUserPresenter.View createView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar URL is read here rather than from the last server reply, so the header also
        // works before any reply has arrived in this session.
        String avator = SPUtils.get(mContext, "SP_USER_AVATOR", "").toString();
        Glide.with(mContext).load(avator).into(ivAvator);
        // The same URL is loaded into both the circular avatar and the background image view.
        Glide.with(mContext).load(avator).into(bgAcator);

        String nickname = SPUtils.get(mContext, "SP_USER_NICKNAME", "").toString();
        tvNickname.setText(nickname);

        // The default is the Integer 0, so a fallback to it shows the text "0"; the stored value
        // is shown as it is, without formatting.
        String likeCount = SPUtils.get(mContext, "SP_USER_LIKE_COUNT", 0).toString();
        tvFriend.setText(likeCount);

        String collectCount = SPUtils.get(mContext, "SP_USER_COLLECT_COUNT", 0).toString();
        tvCollect.setText(collectCount);

        // result() writes this key as a boolean, which is what makes this cast hold. A non-VIP
        // user gets INVISIBLE, not GONE, so the layout keeps the icon's space.
        Boolean isVip = (Boolean) SPUtils.get(mContext, "SP_USER_VIP", false);
        ivVip.setVisibility(!isVip ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void init() {
        // Binds the @BindView fields and the @OnClick handler to viewRoot; until this has run,
        // every view field is null.
        ButterKnife.bind(this, viewRoot);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which the presenter call and the later view
     * updates in result() rely on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent messageEvent) {
        if (null != messageEvent) {
            if (null != messageEvent) {
                switch (messageEvent.getCode()) {
                    // Only code 4100 is acted on; any other code falls out of the switch without
                    // effect.
                    case 4100:
                        // reload the user details from the server
                        String token = SPUtils.get(mContext, "SP_USER_TOKEN", "").toString();
                        // Sends the stored user ID, the system language string and the stored
                        // token; the answer comes back through result() under the action
                        // "requestUserDetailByID".
                        getPresenter().requestUserDetailByID(AppUtils.getUserID(mContext),
                                AppUtils.getSystemLanguageStr(), token);
                        break;
                }
            }
        }
    }


    /**
     * One handler serves every menu entry and tells them apart by view ID. Each ID listed here
     * needs a case below, or a click on it does nothing.
     */
    @OnClick({R.id.item_0, R.id.item_2, R.id.item_3, R.id.ll_friend, R.id.ll_collect, R.id.item_1, R.id.item_4,
            R.id.item_5, R.id.edit_user_information, R.id.item_6})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.item_0://会员服务
                AppUtils.openActivity(mContext, VIPActivity.class);
                break;

            case R.id.item_2://我的订单
                AppUtils.openActivity(mContext, OrderListActivity.class);
                break;

            case R.id.item_3:
                AppUtils.openActivity(mContext, FunctionActivity.class);
                break;

            case R.id.ll_friend://我的朋友
                Bundle mBundle0 = new Bundle();
                // extFrom 0 here and 1 for the collect entry let the one FriendListActivity tell
                // which list it was opened for.
                mBundle0.putInt("extFrom", 0);
                AppUtils.openActivity(mContext, FriendListActivity.class, mBundle0);
                break;

            case R.id.ll_collect://我的收藏
                Bundle mBundle = new Bundle();
                mBundle.putInt("extFrom", 1);
                AppUtils.openActivity(mContext, FriendListActivity.class, mBundle);
                break;

            case R.id.item_1://功能点亮
                AppUtils.openActivity(mContext, LightActivity.class);
                break;

            case R.id.item_4://蜜币购买
                // An empty Bundle is passed, so BuyMCoinsActivity receives no extras.
                Bundle mBundle2 = new Bundle();
                AppUtils.openActivity(mContext, BuyMCoinsActivity.class, mBundle2);
                break;

            case R.id.item_5://设置
                AppUtils.openActivity(mContext, SettingsActivity.class);
                break;

            case R.id.edit_user_information://个人信息
                AppUtils.openActivity(mContext, InfoActivity.class);
                break;
            case R.id.item_6:
                AppUtils.openActivity(mContext, MyIntertestsActivity.class);
                break;
        }
    }

    /**
     * 与具体的view绑定
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String action, Object result) {
        // The presenter reports every reply through this single method, keyed by action name; any
        // unknown action is ignored.
        switch (action) {
            case "requestUserDetailByID":
                UserDetailBean userDetailBean = (UserDetailBean) result;
                if (null != userDetailBean) {
                    // "0000" is the only code accepted as success. Any other code, or a null bean,
                    // stores nothing and leaves the header as it was.
                    if ("0000".equals(userDetailBean.getCode())) {
                        //保存用户电话
                        SPUtils.put(mContext, "SP_USER_PHONE", userDetailBean.getData().getMobile());
                        // Concatenating with "" stores the user ID as a String, whatever its
                        // numeric type.
                        SPUtils.put(mContext, "TIM_U_ID", "" + userDetailBean.getData().getUserId());
                        SPUtils.put(mContext, "TIM_U_USERSIG", userDetailBean.getData().getUserSig());
                        //保存个人信息
                        SPUtils.put(mContext, "SP_USER_AVATOR", userDetailBean.getData().getHeadPhoto());
                        SPUtils.put(mContext, "SP_USER_BIRTHDAY", userDetailBean.getData().getBirthday());
                        SPUtils.put(mContext, "SP_USER_NICKNAME", userDetailBean.getData().getNickName());
                        SPUtils.put(mContext, "SP_USER_LIKE_COUNT", userDetailBean.getData().getMatchFriendCount());
                        SPUtils.put(mContext, "SP_USER_COLLECT_COUNT", userDetailBean.getData().getCollectCount());
                        SPUtils.put(mContext, "SP_USER_VIP_TIME", userDetailBean.getData().getVipDays());
                        // Only the exact string "1" counts as VIP; null or any other value stores
                        // false.
                        boolean b = "1".equals(userDetailBean.getData().getIsVip()) ? true : false;
                        // All keys are written before the onResume() call below, because that
                        // method repaints the header only from these stored values.
                        SPUtils.put(mContext, "SP_USER_VIP", b);
                        //刷新UI
                        onResume();

                        List<CommunityBean.DataBean.Community> communityList=userDetailBean.getData().getCommunityEntityList();
                        // A null list leaves the shared interest list untouched, while an empty
                        // list clears it through getMyInterest.
                        if (communityList!=null){
                            getMyInterest(communityList);
                        }
                    }
                }
                break;
        }
    }

    private void getMyInterest(List<CommunityBean.DataBean.Community> list) {
        // The shared list is cleared first, so it mirrors only the latest reply and never gathers
        // duplicates. For example, three communities give exactly three entries.
        MyAppliaction.getInstance().getMyInterestCommunity().clear();
        for (int i = 0; i < list.size(); i++) {//我的兴趣默认不选中
            // Each community becomes an entry that starts unselected, with its ID turned into a
            // String by concatenation.
            MyAppliaction.getInstance().getMyInterestCommunity().add(new InterestSelectMoreBean(list.get(i).getCommunityName(), false,list.get(i).getCommunityId()+""));
        }
    }

}
