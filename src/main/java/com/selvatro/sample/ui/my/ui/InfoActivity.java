/*
 * Shows and edits the signed-in user's profile. init reads the user id and token from SPUtils and
 * asks the login presenter for the profile, the upload credentials and two experience option
 * lists, while a worker thread parses a bundled province/city/area JSON for the location picker.
 * Presenter replies come back through result(action, data), and picker dialogs report back as
 * EventBus MessageEvents in onEventBusResult; both feed updateInfoData, which stores a field and
 * redraws its row. The top-bar button toggles isEdit, changeState adds or drops the trailing
 * "addImage" cell, and leaving edit mode sends the whole profile through
 * requestUpdateUserInfoSample. Picked photos are compressed and uploaded with the stored token,
 * and baseDomain plus the returned hash becomes the photo URL.
 */
package com.selvatro.sample.ui.my.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.common.ui.PhotoActivity;
import com.selvatro.sample.ui.community.ui.dialog.FilterInterestMoreDialog;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.FavoriteBean;
import com.selvatro.sample.ui.login.beans.UploadFileTokenBean;
import com.selvatro.sample.ui.login.presenter.ILoginPresenter;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.login.ui.dialog.FilterMoreDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSexDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSignDialog;
import com.selvatro.sample.ui.my.adapter.InfoAvatorAdapter;
import com.selvatro.sample.ui.my.beans.ExperiencesBean;
import com.selvatro.sample.ui.my.beans.JsonBean;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.GetJsonDataUtil;
import com.selvatro.sample.utils.LogUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.SPUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.sweet.SweetAlertDialog;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.compress.CompressImageUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.MessageEvent;
import lib.view.imagepicker.ImagePicker;
import lib.view.imagepicker.bean.ImageItem;
import lib.view.imagepicker.ui.ImageGridActivity;
import lib.view.imagepicker.view.CropImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own presenter view: createView returns this, so every presenter reply lands in
 * result() and is dispatched by its action string.
 */
@BindEventBus
public class InfoActivity extends BaseActivity<ILoginPresenter.View, ILoginPresenter.Presenter> implements ILoginPresenter.View {

    /**
     * Message codes for mHandler. parseData sends MSG_LOAD_FAILED when parsing throws, but
     * initJsonData still goes on and sends MSG_LOAD_SUCCESS afterwards, so the options1Items
     * emptiness check in showPickerView is what keeps the picker closed after a failed parse.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Main profile photo. In edit mode a tap picks a replacement (photoTpye 2); otherwise it opens
     * PhotoActivity at index 0 of the combined photo list.
     */
    @BindView(R.id.iv_big_img)
    ImageView ivBigImg;
    /**
     * Remark text. It is enabled only in edit mode, and its trimmed text is sent on save.
     */
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * Toggles edit mode; its icon switches between ic_su while editing and icon_edit otherwise.
     */
    private QMUIAlphaImageButton btnTitleRight;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    /**
     * Horizontal strip of extra photo URLs. In edit mode it also holds the "addImage" sentinel as
     * its last cell while there is room for more photos.
     */
    @BindView(R.id.rv_list_avator)
    RecyclerView rvListAvator;
    @BindView(R.id.item_nickname)
    SuperTextView itemNickname;
    @BindView(R.id.item_birthday)
    SuperTextView itemBirthday;
    private InfoAvatorAdapter adapter;
    /**
     * Key/value row pairs, numbered to match the updateInfoData indexes. The key label turns
     * INVISIBLE when its value is empty, and each value view is a click target in onViewClicked.
     */
    @BindView(R.id.tv_info_key_0)
    TextView tvInfoKey0;
    @BindView(R.id.tv_info_value_0)
    TextView tvInfoValue0;
    @BindView(R.id.tv_info_key_1)
    TextView tvInfoKey1;
    @BindView(R.id.tv_info_value_1)
    TextView tvInfoValue1;
    @BindView(R.id.tv_info_key_2)
    TextView tvInfoKey2;
    @BindView(R.id.tv_info_value_2)
    TextView tvInfoValue2;
    @BindView(R.id.tv_info_key_3)
    TextView tvInfoKey3;
    @BindView(R.id.tv_info_value_3)
    TextView tvInfoValue3;
    @BindView(R.id.tv_info_key_4)
    TextView tvInfoKey4;
    @BindView(R.id.tv_info_value_4)
    TextView tvInfoValue4;
    @BindView(R.id.tv_info_key_5)
    TextView tvInfoKey5;
    @BindView(R.id.tv_info_value_5)
    TextView tvInfoValue5;
    @BindView(R.id.tv_info_key_6)
    TextView tvInfoKey6;
    @BindView(R.id.tv_info_value_6)
    TextView tvInfoValue6;
    @BindView(R.id.tv_info_key_7)
    TextView tvInfoKey7;
    @BindView(R.id.tv_info_value_7)
    TextView tvInfoValue7;
    @BindView(R.id.tv_info_key_8)
    TextView tvInfoKey8;
    @BindView(R.id.tv_info_value_8)
    TextView tvInfoValue8;
    @BindView(R.id.tv_info_key_9)
    TextView tvInfoKey9;
    @BindView(R.id.tv_info_value_9)
    TextView tvInfoValue9;
    @BindView(R.id.tv_info_key_10)
    TextView tvInfoKey10;
    @BindView(R.id.tv_info_value_10)
    TextView tvInfoValue10;
    /**
     * 选择图片请求码
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Last result from the image picker. The compress callbacks compare the index counter with its
     * size to tell when every image is done.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Compressed files, or the original path when compression fails, for the current pick. It is
     * cleared at the start of each pick, and only element 0 is uploaded.
     */
    List<File> mListUpload = new ArrayList<>();
    /**
     * Set from the requestUploadFileAuth reply only when its code is "0000"; until that reply
     * arrives they stay null.
     */
    private String token, baseDomain, bucketName;
    /**
     * Progress dialog shown from picking until the upload completes. It is created at the end of
     * init and dismissed through sweetAlertDialogDisMiss.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Gate for every row, photo and strip click handler; only the top-bar button changes it.
     */
    private boolean isEdit = false;
    /**
     * Strip position overwritten when an upload completes with photoTpye 0.
     */
    private int avatorIndex = -1;
    /**
     * Chooses what the next finished upload does: 0 replaces the photo at avatorIndex, 1 inserts a
     * new photo, 2 replaces the main avatar. It is set just before showSelectPhoto and read in the
     * upload callback.
     */
    private int photoTpye = 0;
    private String avatorIndexUrl = "";
    /**
     * Cap on extra photos. changeState appends the add cell only while currAvator holds fewer than
     * 8.
     */
    private int imgTotleSize = 8;
    /**
     * Count of real photos in the strip. changeState compares it with the adapter's item count to
     * decide whether a trailing add cell must be removed.
     */
    private int imgCurrSize = 0;
    /**
     * Extra photo URLs, handed to the adapter through setNewData and sent as-is on save. A null
     * list from the server is replaced with an empty one.
     */
    private List<String> currAvator = new ArrayList<>();
    /**
     * 基本数据
     */
    private String mInfoNickname = "";
    /**
     * Birthday text, taken from the server or from selectTime in yyyy-MM-dd form.
     */
    private String currDate = "";
    /**
     * Main photo URL; it always comes first in the list passed to PhotoActivity.
     */
    private String avator = "";

    /**
     * Job options from the requestExperiences2 reply. Event 393252 looks an entry up by its
     * numeric id and stores that id in jobID and SP_USER_JOB_ID.
     */
    private List<ExperiencesBean.DataBean> jobListData = new ArrayList<>();
    private String jobID = "";
    private String mInfoJobName;
    private String mInfoCity;

    /**
     * Education options from the requestExperiences1 reply. Event 393235 matches an entry by its
     * experience name.
     */
    private List<ExperiencesBean.DataBean> eduListData = new ArrayList<>();
    private String mInfoEduName;
    private String eduID = "";
    /**
     * info10 holds the last location text from the picker; info20 is the first base-data row's
     * favourite content, sent back as FavoriteBean(20, info20).
     */
    private String info10, info20, info30, info40, info50;

    private String friendsGender = "";
    private String interestNameString = "";

    private String isSmokerorDrinker = "";

    /**
     * likedCommunityType comes from array[0] of event 393265 and stays null until such an event;
     * oldLikedCommunityType comes from the profile. Both are sent on save.
     */
    private String likedCommunityType;
    private String oldLikedCommunityType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public ILoginPresenter.Presenter createPresenter() {
        // The presenter is built with this activity as its view, so its replies come back into
        // result().
        return new LoginPresenterImpl(this);
    }

    @Override
    public ILoginPresenter.View createView() {
        return this;
    }

    /**
     * Order matters: views are bound before initTopBar touches mTopBar. The profile request goes
     * out at once, the other three follow on timers, and the province parsing starts before the
     * progress dialog is built.
     */
    @Override
    public void init() {

        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        initTopBar();
        // Both values default to an empty string when SPUtils has nothing stored.
        String userID = SPUtils.get(mContext, "SP_USER_ID", "").toString();
        String token = SPUtils.get(mContext, "SP_USER_TOKEN", "").toString();
        getPresenter().requestUserDetailByID(userID, AppUtils.getSystemLanguageStr(), token);

        /**
         * 请求上传凭证及工作、教育 选项 数据
         *
         */

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestUploadFileAuth(1);
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestExperiences("1", AppUtils.getSystemLanguageStr());
            }
        }, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().requestExperiences("2", AppUtils.getSystemLanguageStr());
            }
        }, 400);
        // Starts the province-data worker through mHandler; MSG_LOAD_DATA creates the thread only
        // once.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        sweetAlertDialog = new SweetAlertDialog(mContext);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(mContext.getString(R.string.loading));
        // Cancelable, so the back key can close the dialog while an upload is still running.
        sweetAlertDialog.setCancelable(true);

    }

    private void initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with a slide-out-right animation while the entering screen stays still.
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(getString(R.string.show_title_user_info));

        btnTitleRight = mTopBar.addRightImageButton(R.mipmap.ic_my_edit, R.id.qmui_topbar_item_right_img);
        btnTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to edit until the profile has loaded: the photo strip's adapter comes
                // with it.
                if (null == adapter) {
                    return;
                }
                // Entering edit mode scrolls to the current item count, which is the end of the
                // strip, and then changeState appends the add cell.
                if (!isEdit) {
                    isEdit = true;
                    btnTitleRight.setImageResource(R.mipmap.ic_su);
                    rvListAvator.scrollToPosition(adapter.getItemCount());
                    changeState();
                } else {
                    // Leaving edit mode always restores the read-only view first. An empty
                    // nickname only shows a toast and sends nothing.
                    isEdit = false;
                    btnTitleRight.setImageResource(R.mipmap.icon_edit);
                    changeState();
                    if (TextUtils.isEmpty(mInfoNickname)) {
                        ToastUtils.showToastError(R.string.hint_input_nickname);
                    } else {
                        // Only the type-20 favourite is sent. info20 stays null when the profile
                        // had no base-data rows.
                        List<FavoriteBean> mFavoriteBean = new ArrayList<>();
                        mFavoriteBean.add(new FavoriteBean(20, info20));
                        // The server replies under "requestUpdateUserInfoSample", where success
                        // closes the screen after 800 ms.
                        getPresenter().requestUpdateUserInfoSample(friendsGender, isSmokerorDrinker, mInfoNickname,
                                currDate, jobID, eduID,
                                mInfoCity, etRemark.getText().toString().trim(), avator, currAvator,
                                mFavoriteBean, oldLikedCommunityType,
                                "",
                                likedCommunityType);
                    }
                }
            }
        });
    }

    /**
     * Needs adapter, so it must run only after initAdapter. Both branches rewrite the nickname and
     * birthday rows and switch the arrow icon between gray (editing) and white.
     */
    private void changeState() {
        if (isEdit) {
            // The add cell is appended only below the cap. With 7 photos it becomes position 7;
            // with 8 photos none is added.
            if (currAvator.size() < imgTotleSize) {
                adapter.addData("addImage");
            }
            adapter.notifyDataSetChanged();
            rvListAvator.setVisibility(View.VISIBLE);
            itemNickname.setRightIcon(R.mipmap.ic_more_gray);
            itemNickname.setRightString(mInfoNickname);
            itemBirthday.setRightIcon(R.mipmap.ic_more_gray);
            itemBirthday.setRightString(currDate);
            etRemark.setEnabled(true);
        } else {
            // A count above imgCurrSize means the add cell is still at the end. With 3 photos and
            // a count of 4, index 3 is removed; with 8 photos the counts match and nothing is
            // removed.
            if (imgCurrSize != adapter.getItemCount()) {
                adapter.remove(adapter.getItemCount() - 1);
            }
            adapter.notifyDataSetChanged();
            // Outside edit mode the strip is hidden when there are no extra photos.
            if (null != currAvator && currAvator.size() > 0) {
                rvListAvator.setVisibility(View.VISIBLE);
            } else {
                rvListAvator.setVisibility(View.GONE);
            }
            itemNickname.setRightIcon(R.mipmap.ic_more_white);
            itemNickname.setRightString(mInfoNickname);
            itemBirthday.setRightIcon(R.mipmap.ic_more_white);
            itemBirthday.setRightString(currDate);
            etRemark.setEnabled(false);
        }
    }

    /**
     * The index selects which field is stored and which row is redrawn. Empty text hides the key
     * label and blanks the value, and the field itself is set to the empty text. Only indexes 0,
     * 1, 2, 8, 9, 10 and -11 have cases.
     */
    private void updateInfoData(int index, String text) {
        switch (index) {
            case 0:
                mInfoJobName = text;
                if (TextUtils.isEmpty(mInfoJobName)) {
                    tvInfoKey0.setVisibility(View.INVISIBLE);
                    tvInfoValue0.setText("");
                } else {
                    tvInfoKey0.setVisibility(View.VISIBLE);
                    tvInfoValue0.setText(mInfoJobName);
                }
                break;
            case 1:
                mInfoCity = text;
                if (TextUtils.isEmpty(mInfoCity)) {
                    tvInfoKey1.setVisibility(View.INVISIBLE);
                    tvInfoValue1.setText("");
                } else {
                    tvInfoKey1.setVisibility(View.VISIBLE);
                    tvInfoValue1.setText(mInfoCity);
                }
                break;
            case 2:
                mInfoEduName = text;
                if (TextUtils.isEmpty(mInfoEduName)) {
                    tvInfoKey2.setVisibility(View.INVISIBLE);
                    tvInfoValue2.setText("");
                } else {
                    tvInfoKey2.setVisibility(View.VISIBLE);
                    tvInfoValue2.setText(mInfoEduName);
                }
                break;

            case 8:
                isSmokerorDrinker = text;
                if (TextUtils.isEmpty(isSmokerorDrinker)) {
                    tvInfoKey8.setVisibility(View.INVISIBLE);
                    tvInfoValue8.setText("");
                } else {
                    tvInfoKey8.setVisibility(View.VISIBLE);
                    tvInfoValue8.setText(isSmokerorDrinker);
                }
                break;
            case 9:
                friendsGender = text;
                if (TextUtils.isEmpty(friendsGender)) {
                    tvInfoKey9.setVisibility(View.INVISIBLE);
                    tvInfoValue9.setText("");
                } else {
                    tvInfoKey9.setVisibility(View.VISIBLE);
                    tvInfoValue9.setText(friendsGender);
                }
                break;

            case 10:
                interestNameString = text;
                if (TextUtils.isEmpty(interestNameString)) {
                    tvInfoKey10.setVisibility(View.INVISIBLE);
                    tvInfoValue10.setText("");
                } else {
                    tvInfoKey10.setVisibility(View.VISIBLE);
                    tvInfoValue10.setText(interestNameString);
                }
                break;
            // Nickname from the edit dialog. Empty text shows the hint in the row and a toast, and
            // leaves mInfoNickname empty, which blocks the later save; non-empty text is also
            // stored under SP_USER_NICKNAME.
            case -11:
                mInfoNickname = text;
                if (TextUtils.isEmpty(mInfoNickname)) {
                    itemNickname.setRightString(getString(R.string.hint_input_nickname));
                    ToastUtils.showToastError(R.string.hint_input_nickname);
                } else {
                    itemNickname.setRightString(mInfoNickname);
                    SPUtils.put(mContext, "SP_USER_NICKNAME", mInfoNickname);
                }
                break;
        }
    }

    /**
     * Called on each successful profile reply, so it builds a fresh adapter and click listeners
     * every time. The top-bar button stays inert until this has run.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvListAvator.setLayoutManager(layoutManager);
        adapter = new InfoAvatorAdapter();
        rvListAvator.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode the "addImage" cell starts an add (photoTpye 1); any other cell
                // opens the replace/delete menu for that position.
                if (isEdit) {
                    String item = (String) adapter.getItem(position);
                    if ("addImage".equals(item)) {
                        photoTpye = 1;
                        avatorIndex = adapter.getItemCount() - 1;
                        showSelectPhoto();
                    } else {
                        showDel(position);
                    }
                } else {
                    // Read-only tap: the list starts with the main photo, so the strip position is
                    // shifted by one. Tapping strip position 0 opens PhotoActivity at index 1, the
                    // first extra photo.
                    List<String> mList = new ArrayList<>();
                    mList.add(avator);
                    if (null != currAvator && currAvator.size() > 0) {
                        mList.addAll(currAvator);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("extIndex", position + 1);
                    bundle.putStringArrayList("extList", (ArrayList<String>) mList);
                    AppUtils.openActivity(mContext, PhotoActivity.class, bundle);

                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.showToastSuccessStr("22");
            }
        });
        // Drag is attached through ItemTouchHelper on the ll_root view of each cell. The drag
        // listener callbacks below take no action.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvListAvator);
        //开启拖拽
        adapter.enableDragItem(itemTouchHelper, R.id.ll_root, true);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        });

    }

    /**
     * Every branch does something only in edit mode. The selection dialogs do not return a value
     * here; they post a MessageEvent that onEventBusResult turns into an updateInfoData call.
     */
    @OnClick({R.id.item_nickname, R.id.item_birthday, R.id.tv_info_value_0, R.id.tv_info_value_1, R.id.tv_info_value_2
            , R.id.tv_info_value_3, R.id.tv_info_value_4, R.id.tv_info_value_5, R.id.tv_info_value_6, R.id.tv_info_value_7,
            R.id.tv_info_value_8, R.id.tv_info_value_9, R.id.tv_info_value_10, R.id.iv_big_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_info_value_10:
                if (isEdit) {
                    FilterInterestMoreDialog moreDialog = new FilterInterestMoreDialog(this);
                    // The interest dialog takes its choices from MyAppliaction; its pick comes
                    // back as event 393265 with a String array.
                    moreDialog.setClassificationList(MyAppliaction.getInstance().getClassificationList());
                    moreDialog.show();
                }
                break;
            case R.id.iv_big_img:
                if (isEdit) {
                    photoTpye = 2;
                    showSelectPhoto();
                } else {
                    List<String> mList = new ArrayList<>();
                    mList.add(avator);
                    if (null != currAvator && currAvator.size() > 0) {
                        mList.addAll(currAvator);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("extIndex", 0);
                    bundle.putStringArrayList("extList", (ArrayList<String>) mList);
                    AppUtils.openActivity(mContext, PhotoActivity.class, bundle);
                }
                break;

            case R.id.item_nickname:
                if (isEdit) {
                    showEditTextDialog(-11, getString(R.string.hint_input_nickname), mInfoNickname);
                }
                break;
            case R.id.item_birthday:
                if (isEdit) {
                    selectTime();
                }
                break;
            case R.id.tv_info_value_0:
                if (isEdit) {
                    // The job dialog gets jobListData, which stays empty until the
                    // requestExperiences2 reply arrives.
                    FilterMoreDialog filterMoreDialog = new FilterMoreDialog(mContext, "4");
                    filterMoreDialog.setList(jobListData);
                    filterMoreDialog.show();
                }

                break;
            case R.id.tv_info_value_1:
                if (isEdit) {
                    showPickerView();
                }
                break;
            case R.id.tv_info_value_2:
                if (isEdit) {
                    // Opens only after the education list has loaded. Names are shown, and the
                    // picked name is matched back to its id in event 393235.
                    if (eduListData.size() > 0) {
                        List<String> mList = new ArrayList<>();
                        for (int i = 0; i < eduListData.size(); i++) {
                            mList.add(eduListData.get(i).getExperienceName());
                        }
                        FilterSignDialog filterSignDialog = new FilterSignDialog(mContext, "3");
                        filterSignDialog.setList(mList);
                        filterSignDialog.show();
                    }
                }
                break;
            case R.id.tv_info_value_3:
                if (isEdit) {
                    FilterSignDialog filterSignDialog = new FilterSignDialog(mContext, "7");
                    filterSignDialog.show();
                }
                break;
            case R.id.tv_info_value_4:
                if (isEdit) {
                    FilterMoreDialog filterMoreDialog = new FilterMoreDialog(mContext, "8");
                    filterMoreDialog.show();
                }

                break;
            case R.id.tv_info_value_6:
                if (isEdit) {
                    FilterMoreDialog filterMoreDialog = new FilterMoreDialog(mContext, "9");
                    filterMoreDialog.show();
                }

                break;
            case R.id.tv_info_value_7:
                if (isEdit) {
                    FilterMoreDialog filterMoreDialog = new FilterMoreDialog(mContext, "10");
                    filterMoreDialog.show();
                }

                break;
            case R.id.tv_info_value_8:
                if (isEdit) {
                    FilterSignDialog filterSignDialog = new FilterSignDialog(mContext, "5");
                    filterSignDialog.show();

                }
                break;
            case R.id.tv_info_value_9:
                if (isEdit) {
                    FilterSexDialog filterSexDialog = new FilterSexDialog(mContext, "1");
                    filterSexDialog.show();
                }
                break;
        }
    }

    /**
     * Cancel only dismisses. OK reads the text, dismisses, passes the text to updateInfoData under
     * indexKey and hides the keyboard. The input is disabled after showing when not in edit mode.
     */
    private void showEditTextDialog(int indexKey, String hint, String value) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);
        builder.setTitle(hint)
                .setPlaceholder(hint)
                .setDefaultText(value)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(getString(R.string.dialog_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.dialog_ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        dialog.dismiss();
                        updateInfoData(indexKey, text.toString());
                        AppUtils.showKeyboard(InfoActivity.this, false);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        builder.getEditText().setEnabled(isEdit);
    }

    /**
     * The picked date is formatted as a four-digit year, two-digit month and two-digit day joined
     * by hyphens. It is written straight to currDate and the birthday row, without going through
     * updateInfoData.
     */
    private void selectTime() {
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                currDate = sdf.format(date);
                itemBirthday.setRightString(currDate);
            }
        }).build();
        pvTime.show();
    }

    /**
     * Menu from select_item_userinfo. Item 0 replaces the photo at pos, and any other item deletes
     * it.
     */
    private void showDel(int pos) {
        new MaterialDialog.Builder(mContext)
                .items(R.array.select_item_userinfo)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            photoTpye = 0;
                            avatorIndex = pos;
                            showSelectPhoto();
                        } else {
                            // Delete lowers the real-photo count without going below zero, drops
                            // the URL and reloads the strip from currAvator.
                            if (imgCurrSize > 0) {
                                imgCurrSize--;
                            }
                            currAvator.remove(pos);
                            adapter.setNewData(currAvator);
                        }
                    }
                })
                .show();

    }

    /**
     * Picker set to one cropped image in single mode with the rectangle crop style; the result
     * comes back to onActivityResult with REQUEST_CODE_SELECT.
     */
    private void showSelectPhoto() {
        //打开选择,本次允许选择的数量
        ImagePicker.getInstance().setSelectLimit(1);
        //单选
        ImagePicker.getInstance().setMultiMode(false);
        //是否剪裁
        ImagePicker.getInstance().setCrop(true);
        //剪裁样式 方形
        ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
        startActivityForResult(new Intent(mContext, ImageGridActivity.class), REQUEST_CODE_SELECT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's RESULT_CODE_ITEMS counts; any other result code, such as a cancel, is
        // ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (null != images && images.size() > 0) {
                    // The progress dialog stays up until the upload callback or an upload failure
                    // dismisses it.
                    if (null != sweetAlertDialog && !sweetAlertDialog.isShowing()) {
                        sweetAlertDialog.show();
                    }
                    resetImage();
                    LogUtils.e("--vv--" + images.get(0).path);
                }
            }
        }
    }

    /**
     * Compresses every picked image to at most 768*2*1024 = 1,572,864 bytes and 1536 pixels. Each
     * callback adds one file and counts up, and when the count equals images.size() the upload
     * starts. A failed compression adds the original path, so a single failure still leads to an
     * upload.
     */
    private void resetImage() {
        index = 0;
        mListUpload.clear();
        CompressConfig config = new CompressConfig.Builder().setMaxSize(768 * 2 * 1024).setMaxPixel(768 * 2).create();
        CompressImageUtil ciu = new CompressImageUtil(mContext, config);
        if (null != images && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                ciu.compress(images.get(i).path, new CompressImageUtil.CompressListener() {
                    @Override
                    public void onCompressSuccess(String imgPath) {
                        mListUpload.add(new File(imgPath));
                        index++;
                        if (index == images.size()) {
                            uploadFile2Qiniu();
                        }
                    }

                    @Override
                    public void onCompressFailed(String imgPath, String msg) {
                        mListUpload.add(new File(imgPath));
                        index++;
                        if (index == images.size()) {
                            uploadFile2Qiniu();
                        }
                    }
                });
            }
        }
    }

    /**
     * Completion counter shared by the compress callbacks. resetImage sets it back to 0 for each
     * pick.
     */
    int index = 0;

    /**
     * Files of 1 MiB or more are sent in 512 KiB chunks over HTTPS, with a 12 s connect timeout
     * and a 60 s response timeout. The null key leaves naming to the upload service, and the token
     * is the one from requestUploadFileAuth.
     */
    private void uploadFile2Qiniu() {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024) // 分块上传每一片的大小
                .putThreshhold(1024 * 1024) // 达到该项大小的文件才分块上传
                .connectTimeout(12) // 连接超时（秒）
                .useHttps(true) // 是否使用https上传域名
                .responseTimeout(60)
                .zone(FixedZone.zone0) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();

        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(mListUpload.get(0), null,
                token, new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the URL is baseDomain followed by the hash field of the
                        // response. A missing hash throws JSONException, which shows the network
                        // toast; the finally block dismisses the dialog either way.
                        if (info.isOK()) {
                            try {
                                avatorIndexUrl = baseDomain + res.getString("hash");
                                if (1 == photoTpye) {
                                    // photoTpye 1 inserts the new URL at index size() - 1, before
                                    // the current last entry. With three entries the URL lands at
                                    // index 2 and the old third entry moves to index 3. It is one
                                    // more real photo.
                                    currAvator.add(currAvator.size() - 1, avatorIndexUrl);
                                    imgCurrSize++;
                                } else if (photoTpye == 0) {
                                    // Replaces the entry at the position chosen in showDel.
                                    currAvator.set(avatorIndex, avatorIndexUrl);
                                } else if (2 == photoTpye) {
                                    // The main photo is reloaded into ivBigImg and stored under
                                    // SP_USER_AVATOR.
                                    avator = avatorIndexUrl;
                                    Glide.with(mContext).load(avator).into(ivBigImg);
                                    SPUtils.put(mContext, "SP_USER_AVATOR", avator);
                                }
                                // The strip is reloaded from currAvator on every successful
                                // branch, including the main-photo one.
                                adapter.setNewData(currAvator);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToastError(R.string.network_toast);
                            } finally {
                                sweetAlertDialogDisMiss();
                            }
                        } else {
                            // A failed upload leaves every photo field unchanged.
                            ToastUtils.showToastError(R.string.network_toast);
                            sweetAlertDialogDisMiss();
                        }
                    }
                }, null);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Lets the presenter bind its observables to this activity's lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Dispatches on the presenter's action name; "0000" is the only code treated as success.
        switch (action) {
            case "requestUploadFileAuth":
                UploadFileTokenBean bean = (UploadFileTokenBean) data;
                // A null bean or any other code leaves the upload credentials unset.
                if (null != bean && "0000".equals(bean.getCode())) {
                    baseDomain = bean.getData().getBaseDomain();
                    bucketName = bean.getData().getBucketName();
                    token = bean.getData().getToken();
                }
                break;
            case "requestUpdateUserInfoSample":
                BaseResponse bean3 = (BaseResponse) data;
                if (null != bean3 && "0000".equals(bean3.getCode())) {
                    ToastUtils.showToastSuccess(R.string.toast_info_update_succeed);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 800);
                } else if (null != bean3 && "2005".equals(bean3.getCode())) {
                    ToastUtils.showToastNormal(R.string.toast_login_out_time);
                    LoginUtils.openLoginActivity(mContext);
                } else if (null != bean3 && "2003".equals(bean3.getCode())) {
                    ToastUtils.showToastError(R.string.toast_login_2003);
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }
                break;

            // Experience type "1" replies under this action and fills the education options; type
            // "2" fills the job options.
            case "requestExperiences1":
                ExperiencesBean bean2 = (ExperiencesBean) data;
                if (null != bean2 && "0000".equals(bean2.getCode())) {
                    eduListData = bean2.getData();
                }
                break;
            case "requestExperiences2":
                ExperiencesBean bean4 = (ExperiencesBean) data;
                if (null != bean4 && "0000".equals(bean4.getCode())) {
                    jobListData = bean4.getData();
                }
                break;
            case "requestUserDetailByID":
                UserDetailBean bean5 = (UserDetailBean) data;
                // On a failed profile reply nothing is set up: adapter stays null, so the edit
                // button does nothing.
                if (null != bean5 && "0000".equals(bean5.getCode())) {
                    mInfoNickname = bean5.getData().getNickName();
                    currDate = bean5.getData().getBirthday();
                    avator = bean5.getData().getHeadPhoto();
                    Glide.with(mContext).load(avator).into(ivBigImg);
                    // The adapter must exist before setNewData is called and before changeState
                    // runs at the end of this branch.
                    initAdapter();
                    currAvator = bean5.getData().getUserDetailPhotoes();
                    oldLikedCommunityType=bean5.getData().getLikedCommunityType();
                    // A null photo list is replaced with an empty one, so later code can call
                    // size() and remove() on it.
                    if (null != currAvator) {
                        imgCurrSize = currAvator.size();
                        adapter.setNewData(currAvator);
                    } else {
                        currAvator= new ArrayList<>();
                        imgCurrSize = 0;
                        adapter.setNewData(currAvator);
                    }
                    etRemark.setText(bean5.getData().getRemark());
                    // The job and education ids are not in this reply; they come from values saved
                    // by earlier picks.
                    jobID = SPUtils.get(mContext, "SP_USER_JOB_ID", "").toString();
                    eduID = SPUtils.get(mContext, "SP_USER_EDU_ID", "").toString();
                    List<UserDetailBean.DataBean.UserBaseDatasBean> info = bean5.getData().getUserBaseDatas();
                    // The favourite (type 20) has no row here; the save sends it back as it is.
                    if (null != info && info.size() > 0) {
                        info20 = info.get(0).getFavoriteContent();
                    }

                    updateInfoData(0, bean5.getData().getUserJob());
                    updateInfoData(1, bean5.getData().getCity());
                    updateInfoData(2, bean5.getData().getEducation());

                    if (null == info || info.size() <= 0) {
                        updateInfoData(3, "");
                        updateInfoData(4, "");
                        updateInfoData(6, "");
                        updateInfoData(7, "");
                    }
                    if (TextUtils.isEmpty(bean5.getData().getIsSmokerorDrinker())) {
                        updateInfoData(8, "");
                    } else {
                        updateInfoData(8, bean5.getData().getIsSmokerorDrinker());
                    }
                    if (TextUtils.isEmpty(bean5.getData().getFriendsGender())) {
                        updateInfoData(9, "");
                    } else {
                        updateInfoData(9, bean5.getData().getFriendsGender());
                    }
                    // Names are joined with "、", and the last character is cut off. For names A
                    // and B this builds "A、B、" and keeps "A、B". With no entries row 10 is left as
                    // it was.
                    if (null != bean5.getData().getCommunityEntityList() && bean5.getData().getCommunityEntityList().size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < bean5.getData().getCommunityEntityList().size(); i++) {
                            stringBuilder.append(bean5.getData().getCommunityEntityList().get(i).getCommunityName());
                            stringBuilder.append("、");
                        }
                        String interestName = stringBuilder.substring(0, stringBuilder.length() - 1);
                        updateInfoData(10, interestName);
                    }

                    // Right after setNewData the item count equals imgCurrSize, so in read-only
                    // mode nothing is removed here.
                    changeState();

                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        // Events arrive on the main thread; a null event is ignored.
        if (null == event) {
            return;
        }
        switch (event.getCode()) {
            case 24576:
                /*性别*/
                if (10 == (Integer) event.getData()) {
                    updateInfoData(9, getString(R.string.lab_nvwang));
                } else if (11 == (Integer) event.getData()) {
                    updateInfoData(9, getString(R.string.lab_nanshen));
                }
                break;
            case 393235: {
                // Matched by name against eduListData. An unknown name, or a list that has not
                // loaded yet, changes nothing.
                int index = -1;
                if (eduListData.size() > 0) {
                    for (int i = 0; i < eduListData.size(); i++) {
                        if (event.getData().toString().equals(eduListData.get(i).getExperienceName())) {
                            index = i;
                            break;
                        }
                    }
                }
                if (-1 != index) {
                    eduID = eduListData.get(index).getId() + "";
                    SPUtils.put(mContext, "SP_USER_EDU_ID", eduID);
                    updateInfoData(2, event.getData().toString());
                }
                break;
            }
            case 393237:
                updateInfoData(8, event.getData().toString());
                break;
            case 393239:
                updateInfoData(3, event.getData().toString());
                break;
            case 393252: {
                int index = -1;
                if (jobListData.size() > 0) {
                    for (int i = 0; i < jobListData.size(); i++) {
                        // The event data is parsed as an integer and compared with each job id; a
                        // non-numeric value throws NumberFormatException.
                        if (Integer.valueOf(event.getData().toString()) == jobListData.get(i).getId()) {
                            index = i;
                            break;
                        }
                    }
                }
                if (-1 != index) {
                    jobID = jobListData.get(index).getId() + "";
                    SPUtils.put(mContext, "SP_USER_JOB_ID", jobID);
                    updateInfoData(0, jobListData.get(index).getExperienceName());
                }
                break;
            }
            case 393256:
                updateInfoData(4, event.getData().toString());
                break;
            case 393257:
                updateInfoData(6, event.getData().toString());
                break;
            case 393264:
                updateInfoData(7, event.getData().toString());
                break;
            case 393265:
                // The data is a String array: element 0 is stored as likedCommunityType and
                // element 1 is shown as the interest names.
                String[] array = (String[]) event.getData();
                updateInfoData(10, array[1]);
                likedCommunityType = array[0];
                break;
        }
    }

    private void showPickerView() {
        // Nothing opens until the worker has handed over the province data (isLoaded) with at
        // least one province. An empty city row is pre-filled with the first province, city and
        // area before the picker opens; a city already set stays unless another is picked.
        if (!isLoaded || options1Items.isEmpty()) {
            return;
        }
        // Built from the first province, its first city and that city's first area, joined with no
        // separator.
        String tx = options1Items.get(0).getPickerViewText()
                + options2Items.get(0).get(0)
                + options3Items.get(0).get(0).get(0);
        if (TextUtils.isEmpty(mInfoCity)) {
            info10 = tx;
            updateInfoData(1, info10);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);

                info10 = tx;
                updateInfoData(1, info10);
            }
        })
                .setTitleText(getString(R.string.lab_select_loc))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Parallel lists: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of city c. They are filled on the worker
     * thread.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Created once by MSG_LOAD_DATA. isLoaded is set on the main thread through mHandler after the
     * lists are filled, and showPickerView reads the lists only after that.
     */
    private Thread thread;
    private boolean isLoaded = false;

    /**
     * Runs on the worker thread. It replaces options1Items and appends to the city and area lists,
     * so the lists stay aligned only while it runs once.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Runs on the thread that created the activity, which is the main thread, so isLoaded is
     * written there and not on the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
            }
        }
    };

    /**
     * Converts each element of the JSON array with Gson. On any exception, including a null
     * element, it returns the entries parsed so far and sends MSG_LOAD_FAILED.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it is safe to call twice, as
     * onDestroy may do.
     */
    private void sweetAlertDialogDisMiss() {
        if (null != sweetAlertDialog && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sweetAlertDialogDisMiss();
        // Drops pending mHandler messages so none are handled after the activity is gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
