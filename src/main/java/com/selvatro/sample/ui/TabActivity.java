/*
 * Hosts the app's five main screens as fragments in one ViewPager and switches between them from
 * bottom radio buttons or from EventBus MessageEvent codes. init binds the views, fills the
 * fragment list, installs the adapter and only then attaches the page listener. From then on, each
 * page change re-checks the matching radio button and, for pages 0 and 3, resets the status bar
 * style. The same event handler also opens a web page from an IM custom message whose openUrl uses
 * http or https, and shows or hides an unread red dot. A back press only exits when a second press
 * follows within two seconds.
 */
package com.selvatro.sample.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.selvatro.sample.ui.chats.SessionFragment;
import com.selvatro.sample.ui.common.ui.WebViewActivity;
import com.selvatro.sample.ui.community.CommunityFragment;
import com.selvatro.sample.ui.discover.DiscoverNewFragment;
import com.selvatro.sample.ui.home.HomeFragment;
import com.selvatro.sample.ui.my.MyFragment;
import com.selvatro.sample.utils.ActivitiesManager;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.views.CustomViewPager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.EventBusUtils;
import lib.view.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
public class TabActivity extends BaseActivity {

    /**
     * Tab indexes match the order in which init adds fragments: 0 HomeFragment, 1
     * CommunityFragment, 2 DiscoverNewFragment, 3 SessionFragment, 4 MyFragment.
     */
    public static final int TAB_page0 = 0;
    public static final int TAB_page1 = 1;
    public static final int TAB_page2 = 2;
    public static final int TAB_page3 = 3;
    public static final int TAB_page4 = 4;
    /**
     * Only read by initViewPager to choose the starting page; tab changes do not update it.
     */
    private int currPage = TAB_page0;
    @BindView(R.id.radio_0)
    RadioButton radio0;
    @BindView(R.id.radio_1)
    RadioButton radio1;
    @BindView(R.id.radio_2)
    RadioButton radio2;
    @BindView(R.id.radio_3)
    RadioButton radio3;
    @BindView(R.id.radio_4)
    RadioButton radio4;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    /**
     * Red dot on the tab bar, shown while event 28673 reports an unread count above zero.
     */
    @BindView(R.id.view_red)
    View viewRed;

    private List<Fragment> mFragment;

    /**
     * True for two seconds after the first back press, and a back press arriving while it is true
     * closes the app; set on the main thread and cleared from a Timer thread.
     */
    private boolean isExit = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_bottom;
    }

    /**
     * Returns null because this activity issues no presenter work of its own.
     */
    @Override
    public BasePresenterImpl createPresenter() {
        return null;
    }

    @Override
    public IBasePresenter createView() {
        return null;
    }

    /**
     * ButterKnife.bind must run before initViewPager and addListener, because both use the bound
     * viewPager and radio fields. The status bar is styled here for page 0 because setting the
     * first page happens before the page listener exists, so onPageSelected never runs for it.
     */
    @Override
    public void init() {
        //透明化普通状态栏StatusBar，可搭配StatusBarLightModeHelper配合使用
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        //黑色状态栏字体,可搭配StatusBarLightModeHelper配合使用
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        // Fragments are created once and kept for the activity's lifetime; their list position is
        // their tab index.
        mFragment = new ArrayList<>();
        mFragment.add(new HomeFragment());
        mFragment.add(new CommunityFragment());
        mFragment.add(new DiscoverNewFragment());
        mFragment.add(new SessionFragment());
        mFragment.add(new MyFragment());
        initViewPager();
        addListener();
    }

    /**
     * Keeps every page alive: with five fragments the offscreen limit is 5 - 1 = 4, so every other
     * page stays attached while any one is shown and none is rebuilt on a tab switch.
     * setCurrentItem runs before addListener, so the initial selection triggers no listener.
     */
    private void initViewPager() {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragment);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currPage);
        viewPager.setPagingEnabled(false);
        //设置ViewPager的最大缓存页面，防止销毁
        viewPager.setOffscreenPageLimit(mFragment.size() - 1);
    }

    /**
     * FragmentPagerAdapter
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Shares the activity's mFragment list, so getItem hands out the same fragment instances.
         */
        private List<Fragment> mList;

        FragmentAdapter(FragmentManager fm, List<Fragment> mList) {
            super(fm);
            this.mList = mList;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the ViewPager needs a page it has not created yet, so it returns
            // the existing instance rather than making a new one.
            return mList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the ViewPager on every notifyDataSetChanged that no page keeps its position,
            // so it drops and re-requests all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Falls back to 0 for a null list, though this activity always passes the filled list.
            return null == mList ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page view belongs to an item when it is that fragment's root view.
            return view == ((Fragment) object).getView();
        }
    }


    /**
     * Click handler for all five radio buttons: each one selects its page. Tabs 2, 3 and 4 also
     * post events 4098, 4099 and 4100. If this activity receives those codes itself,
     * onEventBusResult selects the page that is already current.
     */
    @OnClick({R.id.radio_0, R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_0:
                viewPager.setCurrentItem(TAB_page0);
                break;
            case R.id.radio_1:
                viewPager.setCurrentItem(TAB_page1);
                break;
            case R.id.radio_2:
                viewPager.setCurrentItem(TAB_page2);
                EventBusUtils.sendMessageEvent(4098, "");
                break;
            case R.id.radio_3:
                viewPager.setCurrentItem(TAB_page3);
                EventBusUtils.sendMessageEvent(4099, "");
                break;
            case R.id.radio_4:
                viewPager.setCurrentItem(TAB_page4);
                EventBusUtils.sendMessageEvent(4100, "");
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread because several cases touch views, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent result) {
        if (result != null) {
            switch (result.getCode()) {
                // Codes 4096 to 4100 select pages by offset: code minus 4096 is the tab index, so
                // 4099 selects TAB_page3.
                case 4096:
                    viewPager.setCurrentItem(TAB_page0);
                    break;
                case 4097:
                    viewPager.setCurrentItem(TAB_page1);
                    break;
                case 4098:
                    viewPager.setCurrentItem(TAB_page2);
                    break;
                case 4099:
                    viewPager.setCurrentItem(TAB_page3);
                    break;
                case 4100:
                    viewPager.setCurrentItem(TAB_page4);
                    break;
                // Expects result.getData() to be a TIMCustomElem whose ext bytes hold JSON with an
                // openUrl key; a missing key or malformed JSON raises JSONException, which is
                // caught and nothing opens.
                case 20480:
                    //服务会话，要根据文档获取到TIMElem里面的内容，自己解析
                    TIMCustomElem elem = (TIMCustomElem) result.getData();
                    // new String(byte[]) decodes with the platform default charset.
                    String extInfo = new String(elem.getExt());
                    try {
                        JSONObject jsonObj = new JSONObject(extInfo);
                        String gotoUrl = jsonObj.getString("openUrl");
                        String scheme = Uri.parse(gotoUrl).getScheme();
                        // Only http or https links continue, case-insensitively. A value such as
                        // tel:123 has scheme tel, and a relative value has a null scheme, so both
                        // leave the switch without opening anything.
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            break;
                        }
                        // Passes the element's description as the page title and the URL under the
                        // keys extTitle, extHtmlUrl and extType 0, and starts WebViewActivity from
                        // the application context.
                        Bundle bundle = new Bundle();
                        bundle.putString("extTitle", elem.getDesc());
                        bundle.putString("extHtmlUrl", gotoUrl);
                        bundle.putInt("extType", 0);
                        AppUtils.openActivity(MyAppliaction.getContext(), WebViewActivity.class, bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //未读消息数决定小红点显示与否
                case 28673:
                    // Parses the payload's string form as an int: 3 shows the dot, while 0 or a
                    // negative number hides it. A non-numeric payload throws
                    // NumberFormatException.
                    int unreadNum = Integer.valueOf(result.getData().toString());
                    if (unreadNum > 0) {
                        viewRed.setVisibility(View.VISIBLE);
                    } else {
                        viewRed.setVisibility(View.GONE);
                    }
                    break;
                case 39313:
                    SessionManager.getInstance().addUnreadWatcher(new SessionManager.MessageUnreadWatcher() {
                        @Override
                        public void updateUnread(int count) {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Consumes every back key event, both down and up, so none reaches the default back handling.
     * Only a first key-down with repeat count 0 acts. For example, a press at 0 s shows the toast,
     * a press at 1.5 s closes everything, and a press at 2.5 s would show the toast again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // A repeat count of 0 ignores the auto-repeat events sent while the key is held
                // down.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (!isExit) {
                        isExit = true;
                        // Shows a short toast with the fixed prompt text and does not exit yet.
                        Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                        // Each first press starts a new Timer whose task runs on the timer's own
                        // background thread after 2000 ms.
                        Timer tExit = new Timer();
                        tExit.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isExit = false;
                            }
                        }, 2000);
                    } else {
                        // Closes every activity the manager tracks, then finishes this one
                        // directly as well.
                        ActivitiesManager.getInstance().finishAllActivity();
                        finish();
                    }
                }
                result = true;
            } else {
                result = super.dispatchKeyEvent(event);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Keeps the tab bar in step with the pager, including page changes made by EventBus codes
     * rather than clicks. Only pages 0 (white status bar) and 3 (transparent status bar) restyle
     * the status bar, so pages 1, 2 and 4 keep whichever style was last set. For example, going
     * from page 3 to page 4 leaves the status bar transparent.
     */
    private void addListener() {
        // setOnPageChangeListener holds a single listener, so another call would replace this one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case TAB_page0:
                        //透明化普通状态栏StatusBar，可搭配StatusBarLightModeHelper配合使用
                        QMUIStatusBarHelper.translucent(TabActivity.this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
                        //黑色状态栏字体,可搭配StatusBarLightModeHelper配合使用
                        QMUIStatusBarHelper.setStatusBarLightMode(TabActivity.this);
                        // Checking the button here shows the selected tab even when the page was
                        // changed by an event instead of a tap.
                        radio0.setChecked(true);
                        break;
                    case TAB_page1:
                        radio1.setChecked(true);
                        break;
                    case TAB_page2:
                        radio2.setChecked(true);
                        break;
                    case TAB_page3:
                        //透明化普通状态栏StatusBar，可搭配StatusBarLightModeHelper配合使用
                        QMUIStatusBarHelper.translucent(TabActivity.this, ContextCompat.getColor(mContext, R.color.transparent));
                        //黑色状态栏字体,可搭配StatusBarLightModeHelper配合使用
                        QMUIStatusBarHelper.setStatusBarLightMode(TabActivity.this);
                        radio3.setChecked(true);
                        break;
                    case TAB_page4:
                        radio4.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
