/*
 * Shows one skill offer. init fills in the title, the name and the owner from the extras, hides
 * the order button on the viewer's own offer, and asks the presenter for the server's detail. When
 * that answer arrives through result, showSkill overwrites those fields with the server's values,
 * adds the optional level, explanation and photo views, stores the offer in mSkill and enables
 * ordering. Ordering copies mSkill into the extras that ConfirmOrderActivity reads, and the static
 * priceText and money helpers format amounts for both screens.
 */
package com.selvatro.sample.ui.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.common.ui.PhotoActivity;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.ui.my.beans.FunctionDetailBean;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.NumberUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.ObservableTransformer;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A skill another user offers, opened from their profile with "extID" (the offer's id),
 * "extSkillID", "extUserID" (the owner), "extSkillName" and "extUserInfo" (the owner's profile).
 * Shows the offer as the server has it and orders it through ConfirmOrderActivity.
 */
public class FunctionDetailActivity extends BaseActivity<IHomePresenter.View, IHomePresenter.Presenter> implements IHomePresenter.View {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_skill_name)
    TextView tvSkillName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.ll_photos)
    LinearLayout llPhotos;
    @BindView(R.id.btn_order)
    QMUIAlphaButton btnOrder;

    /**
     * extUserID decides whether the order button shows. mSkill stays null until the server's
     * detail arrives, and ordering waits for it.
     */
    private String extUserID;
    private UserDetailBean.DataBean extUserInfo;
    private FunctionDetailBean.DataBean mSkill;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_function_detail;
    }

    @Override
    public IHomePresenter.Presenter createPresenter() {
        return new HomePresenterImpl(mContext);
    }

    @Override
    public IHomePresenter.View createView() {
        return this;
    }

    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        String extID = extras.getString("extID", "");
        String extSkillID = extras.getString("extSkillID", "");
        String extSkillName = extras.getString("extSkillName", "");
        extUserID = extras.getString("extUserID", "");
        // Null when the extra is absent; the owner row then stays empty until showSkill fills it.
        extUserInfo = (UserDetailBean.DataBean) extras.getSerializable("extUserInfo");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(extSkillName);
        tvSkillName.setText(extSkillName);
        if (extUserInfo != null) {
            showOwner(extUserInfo.getNickName(), extUserInfo.getHeadPhoto());
        }
        // Nobody orders their own skill.
        btnOrder.setVisibility(extUserID.equals(AppUtils.getUserID(mContext)) ? View.GONE : View.VISIBLE);

        // The answer arrives in result under "requestGetSkillDetailByID".
        getPresenter().requestGetSkillDetailByID(extUserID, extSkillID, extID, AppUtils.getSystemLanguageStr());
    }

    private void showOwner(String nickname, String headPhoto) {
        tvNickname.setText(nickname);
        Glide.with(mContext).load(headPhoto).into(ivAvator);
    }

    /**
     * A price as "¥12.5" followed by its time, in hours below a day and in days from 24 hours up,
     * as the profile's skill tiles show it.
     */
    static String priceText(Context context, double price, double priceTime) {
        // The unit switches at 24 hours: 2 gives the hour string with 2, 48 gives the day string
        // with 2, and 36 gives 1.5 days before NumberUtils.tranDecimals0 formats it.
        String time = priceTime < 24
                ? String.format(context.getString(R.string.show_function_time_hour), NumberUtils.tranDecimals0(priceTime))
                : String.format(context.getString(R.string.show_function_time_day), NumberUtils.tranDecimals0(priceTime / 24));
        return String.format(context.getString(R.string.show_function_price), money(price)) + time;
    }

    /**
     * An amount with at most two decimals and none when whole: 12.5 gives "12.5", 30.0 gives "30".
     */
    static String money(double amount) {
        // DecimalFormat rounds half-even by default and uses the default locale, so 0.125 gives
        // "0.12" and the decimal separator may be a comma.
        return new DecimalFormat("0.##").format(amount);
    }

    private void showSkill(final FunctionDetailBean.DataBean skill) {
        // Stored first, so the order button enabled at the end always has an offer to read.
        mSkill = skill;
        showOwner(skill.getNickName(), skill.getHeadPhoto());
        mTopBar.setTitle(skill.getSkillName());
        tvSkillName.setText(skill.getSkillName());
        tvPrice.setText(priceText(this, skill.getSkillPrice(), skill.getSkillPriceTime()));
        // The level and explanation rows appear only when the server sends text; otherwise they
        // keep their layout visibility.
        if (!TextUtils.isEmpty(skill.getSkillLevel())) {
            tvLevel.setText(getString(R.string.home_lab_skill_level, skill.getSkillLevel()));
            tvLevel.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(skill.getSkillExplian())) {
            // Each carriage return becomes a line feed, so a \r\n pair turns into two line feeds.
            tvExplain.setText(skill.getSkillExplian().replace("\r", "\n"));
            llExplain.setVisibility(View.VISIBLE);
        }
        // A copy of the list, or an empty list when it is null, which the click handlers and
        // PhotoActivity then share.
        final ArrayList<String> photos = skill.getSkillPhontos() == null ? new ArrayList<String>() : new ArrayList<>(skill.getSkillPhontos());
        // 200 dp and 8 dp converted to pixels with the display density; at density 3 they become
        // 600 px and 24 px.
        int height = Math.round(200 * getResources().getDisplayMetrics().density);
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < photos.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(ContextCompat.getColor(mContext, R.color.home_image_bg));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lp.topMargin = margin;
            // Each run of showSkill appends its photo views to llPhotos without removing earlier
            // ones.
            llPhotos.addView(image, lp);
            Glide.with(mContext).load(photos.get(i)).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // PhotoActivity opens at the tapped photo's index within the full list.
                    bundle.putInt("extIndex", index);
                    bundle.putStringArrayList("extList", photos);
                    AppUtils.openActivity(mContext, PhotoActivity.class, bundle);
                }
            });
        }
        llPhotos.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        // The button is enabled only here, after mSkill has been set.
        btnOrder.setEnabled(true);
    }

    @OnClick(R.id.btn_order)
    public void onViewClicked() {
        // Ignores a tap that comes before the server's detail has arrived.
        if (mSkill == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The ids are turned into strings because ConfirmOrderActivity reads them with getString.
        bundle.putString("extGoodsID", mSkill.getId() + "");
        bundle.putString("extSellerID", mSkill.getUserId() + "");
        bundle.putString("extSkillName", mSkill.getSkillName());
        bundle.putDouble("extSkillPrice", mSkill.getSkillPrice());
        bundle.putDouble("extSkillPriceTime", mSkill.getSkillPriceTime());
        bundle.putString("extNickname", mSkill.getNickName());
        bundle.putString("extAvator", mSkill.getHeadPhoto());
        AppUtils.openActivity(mContext, ConfirmOrderActivity.class, bundle);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void result(String flag, Object o) {
        switch (flag) {
            case "requestGetSkillDetailByID":
                FunctionDetailBean bean = (FunctionDetailBean) o;
                // Success needs code "0000" and data. "2005" sends the user to log in, and
                // anything else, including a null answer, shows the network toast.
                if (bean != null && "0000".equals(bean.getCode()) && bean.getData() != null) {
                    showSkill(bean.getData());
                } else if (bean != null && "2005".equals(bean.getCode())) {
                    ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
                    LoginUtils.openLoginActivity(mContext);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;
            default:
                break;
        }
    }
}
