/*
 * Runs a profile-completion screen where a new user adds up to three photos, a nickname, a remark
 * and eight choice rows, then submits them. Each photo goes through the image picker, then
 * compression, then an upload using the domain and token fetched at start, then an OCR check.
 * headimgIndex tells every async step which of the three slots the result belongs to. Choice rows
 * open dialogs that answer through EventBus events; each answer marks its row in itemIsClick and
 * opens the next unanswered row. The province/city/area lists are parsed on a worker thread
 * started through mHandler, and the city picker stays closed until that parse reports success.
 */
package com.selvatro.sample.ui.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.TabActivity;
import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.community.ui.dialog.FilterInterestMoreDialog;
import com.selvatro.sample.ui.login.adapter.InfoAdapter;
import com.selvatro.sample.ui.login.beans.FavoriteBean;
import com.selvatro.sample.ui.login.beans.InfoKeyValueBean;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;
import com.selvatro.sample.ui.login.beans.OcrBean;
import com.selvatro.sample.ui.login.beans.UploadFileTokenBean;
import com.selvatro.sample.ui.login.presenter.ILoginPresenter;
import com.selvatro.sample.ui.login.presenter.LoginPresenterImpl;
import com.selvatro.sample.ui.login.ui.dialog.FilterMoreDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSexDialog;
import com.selvatro.sample.ui.login.ui.dialog.FilterSignDialog;
import com.selvatro.sample.ui.my.beans.ExperiencesBean;
import com.selvatro.sample.ui.my.beans.JsonBean;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.DateUtils;
import com.selvatro.sample.utils.GetJsonDataUtil;
import com.selvatro.sample.utils.LogUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.RegExpUtils;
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
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.tencent.qcloud.uikit.common.widget.gatherimage.SynthesizedImageView;
import com.tendcloud.tenddata.TCAgent;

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
 * 完善资料页
 */

@BindEventBus
public class WriteInfoNewActivity extends BaseActivity<ILoginPresenter.View, ILoginPresenter.Presenter> implements ILoginPresenter.View {

    // 上送图片相关 Start
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * Result of the latest picker return. resetImage compresses each entry, and the list's size
     * decides when compression has finished and the upload may start.
     */
    ArrayList<ImageItem> images = null;

    /**
     * Compressed files waiting for upload. The list is cleared at the start of each resetImage
     * run, and uploadFile2Qiniu sends only its first element.
     */
    List<File> mListUpload = new ArrayList<>();

    private String baseDomain; // 七牛云访问域名
    private String bucketName;
    /**
     * Upload token from the requestUploadFileAuth response. It stays null until that response
     * arrives with code 0000, and uploadFile2Qiniu passes it on as is.
     */
    private String token;

    /**
     * Set to baseDomain followed by the returned file hash after slot 0 uploads, and sent as the
     * main avatar. Removing the slot sets it to an empty string.
     */
    private String headimg0; // 头像地址
    /**
     * headimg1 and headimg2 are sent together as the extra-photo list on submit, each only when it
     * is non-empty.
     */
    private String headimg1; // 头像原图列表
    private String headimg2; // 头像原图列表

    /**
     * Empty-state block. Tapping it picks into slot 0, and any successful OCR response hides it
     * and shows llPhotoMore instead.
     */
    @BindView(R.id.ll_photo_no)
    LinearLayout llPhotoNo;
    @BindView(R.id.ll_photo_more)
    LinearLayout llPhotoMore;

    /**
     * Slot 0 views: rlSelect0 is the empty add tile and rlSelectImg0 holds the chosen image.
     * ivSelect0X removes the image, ivSelect0Y shows the check result, and tvSelect0Rep offers a
     * re-pick after a failed check.
     */
    @BindView(R.id.rl_select_img_0)
    RelativeLayout rlSelectImg0;
    @BindView(R.id.rl_select_0)
    RelativeLayout rlSelect0;
    @BindView(R.id.iv_select_0)
    SynthesizedImageView ivSelect0;
    @BindView(R.id.iv_select_0_x)
    ImageView ivSelect0X;
    @BindView(R.id.iv_select_0_y)
    ImageView ivSelect0Y;
    @BindView(R.id.tv_select_0_rep)
    TextView tvSelect0Rep;


    /**
     * Slot 1 views, laid out the same way as slot 0.
     */
    @BindView(R.id.rl_select_img_1)
    RelativeLayout rlSelectImg1;
    @BindView(R.id.rl_select_1)
    RelativeLayout rlSelect1;
    @BindView(R.id.iv_select_1)
    SynthesizedImageView ivSelect1;
    @BindView(R.id.iv_select_1_x)
    ImageView ivSelect1X;
    @BindView(R.id.iv_select_1_y)
    ImageView ivSelect1Y;
    @BindView(R.id.tv_select_1_rep)
    TextView tvSelect1Rep;

    /**
     * Slot 2 views, laid out the same way as slot 0.
     */
    @BindView(R.id.rl_select_img_2)
    RelativeLayout rlSelectImg2;
    @BindView(R.id.rl_select_2)
    RelativeLayout rlSelect2;
    @BindView(R.id.iv_select_2)
    SynthesizedImageView ivSelect2;
    @BindView(R.id.iv_select_2_x)
    ImageView ivSelect2X;
    @BindView(R.id.iv_select_2_y)
    ImageView ivSelect2Y;
    @BindView(R.id.tv_select_2_rep)
    TextView tvSelect2Rep;

    /**
     * etTextWatcher watches this field and copies its text into strNickname on every change.
     */
    @BindView(R.id.et_nickname)
    EditText etNickname;
    /**
     * Read only at submit time, trimmed there.
     */
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Holds the eight choice rows. autoOnclickNextItem looks up row i as child view i of this
     * list.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Scrolled to the bottom after autoOnclickNextItem opens the next row.
     */
    @BindView(R.id.writeInfo_nestedScrollView)
    NestedScrollView nestedScrollView;

    private InfoAdapter adapter;
    /**
     * Backing rows in a fixed order: 0 gender, 1 friendsGender, 2 birthday, 3 education, 4
     * industry, 5 smoking/drinking, 6 city, 7 community. Every handler addresses its row by these
     * indices.
     */
    private List<InfoKeyValueBean> data;
    /**
     * One flag per row, the same size as data, set when that row's dialog returns a choice.
     * autoOnclickNextItem opens the first row that is still false.
     */
    private ArrayList<Boolean> itemIsClick;

    /**
     * Slot (0, 1 or 2) that the current pick, upload and OCR chain writes to. At -1 it matches no
     * switch case, so results arriving before any slot is tapped are dropped.
     */
    private int headimgIndex = -1; // 头像点击

    /**
     * Submit requires isCheckImage0 and at least one of isCheckImage1 and isCheckImage2. Each flag
     * is cleared on removal and again just before an OCR request.
     */
    private boolean isCheckImage0 = false; // 头像校验是否通过
    private boolean isCheckImage1 = false; // 头像校验是否通过
    private boolean isCheckImage2 = false; // 头像校验是否通过

    /**
     * Updated on every keystroke, untrimmed. Submit rejects it only when it is empty.
     */
    private String strNickname = ""; // 用户昵称

    /**
     * Birthday as yyyy-MM-dd. It starts with a default so that row 2 and age have a value before
     * the user picks a date.
     */
    private String currDate = "1995-01-01";
    /**
     * Derived from currDate by DateUtils in init and after each date pick. It is sent as a string
     * on submit.
     */
    private int age = 0; //年龄

    /**
     * Set from the sex-dialog event: value 0 stores "2" and value 1 stores "1".
     */
    private String gender = ""; // 用户性别 1男 2女
    /**
     * Holds the displayed label string chosen through event values 10 and 11, and is sent on
     * submit as that text.
     */
    private String friendsGender = ""; // 对方性别

    /**
     * Text returned by the row 5 dialog, stored exactly as displayed.
     */
    private String isSmokerorDrinker = ""; // 是否吸烟喝酒
    /**
     * City text built by the picker as province, city and area joined with no separator. Submit
     * requires it.
     */
    private String info10 = "";
    /**
     * Sent on submit as the only FavoriteBean, with type 20.
     */
    private String info20 = "";
    private String info30 = "";
    private String info40 = "";
    private String info50 = "";

    /**
     * Replaced by the requestExperiences2 response on code 0000. While it is empty, the row 4
     * event cannot resolve an id.
     */
    private List<ExperiencesBean.DataBean> jobListData = new ArrayList<>(); //工作列表
    private String jobID = ""; //行业ID

    /**
     * Replaced by the requestExperiences1 response on code 0000. Row 3 opens only when this list
     * is non-empty.
     */
    private List<ExperiencesBean.DataBean> eduListData = new ArrayList<>(); //学历列表
    private String eduID = ""; //学历ID

    /**
     * Null until the community dialog event supplies the id. TextUtils.isEmpty treats null as
     * missing, so submit blocks until then.
     */
    private String interestStr; // 社区ID

    private List<ClassificationBean.DataBean> communityTypeListData = new ArrayList<>(); //社区列表-本地

    /**
     * Row last tapped. Each dialog result marks this row done in itemIsClick, whichever event
     * delivers it.
     */
    private int currentClickPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_writeinfo_new;
    }

    @Override
    public ILoginPresenter.Presenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    public ILoginPresenter.View createView() {
        return this;
    }

    /**
     * Setup hook from BaseActivity. Views are bound before anything touches them, then age is
     * computed for the default birthday, the rows are built, and the network and parse work is
     * started.
     */
    @Override
    public void init() {

        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        // Must run before addTextChangedListener and initAdapter, since both use views it binds.
        ButterKnife.bind(this);

        etNickname.addTextChangedListener(etTextWatcher);

        //初始化年龄
        age = DateUtils.getAgeFromBirthTime(currDate);

        // 初始化Adapter
        initAdapter();

        // Asks for the upload domain, bucket and token; result() stores them for uploadFile2Qiniu.
        getPresenter().requestUploadFileAuth(1);

        // The three list requests are posted at 100, 200 and 300 ms on the main looper. Their
        // responses are handled by the matching action cases in result().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求-1教育水平列表
                getPresenter().requestExperiences("1", AppUtils.getSystemLanguageStr());
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求-2行业列表
                getPresenter().requestExperiences("2", AppUtils.getSystemLanguageStr());
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求-获取兴趣列表弹窗
                getPresenter().requestIndexCommunityForMenu("recommend", 1);
            }
        }, 300);

        // Kicks off the province JSON parse; mHandler starts the worker thread.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        // One progress dialog reused for every upload. It is shown after a pick and dismissed on
        // upload failure and in each OCR response branch.
        sweetAlertDialog = new SweetAlertDialog(mContext);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(mContext.getString(R.string.loading));
        // Lets the user back out of the progress dialog while the upload continues.
        sweetAlertDialog.setCancelable(true);

    }

    /**
     * Acts only on the image picker's result code for REQUEST_CODE_SELECT; everything else is
     * ignored. The first picked image is previewed in the slot chosen by headimgIndex, then the
     * progress dialog opens and resetImage starts compression and upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Unchecked cast of the picker's serializable list. A missing extra leaves images
                // null, and the size check below then skips everything.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // The preview goes to the slot recorded when the user tapped it. Index -1
                    // previews nothing, but compression and upload still run.
                    switch (headimgIndex) {
                        case 0:
                            Glide.with(mContext).load(images.get(0).path).into(ivSelect0);
                            break;
                        case 1:
                            Glide.with(mContext).load(images.get(0).path).into(ivSelect1);
                            break;
                        case 2:
                            Glide.with(mContext).load(images.get(0).path).into(ivSelect2);
                            break;
                    }

                    // The isShowing check keeps a second show call away from a dialog that is
                    // already open.
                    if (null != sweetAlertDialog) {
                        if (!sweetAlertDialog.isShowing()) {
                            sweetAlertDialog.show();
                        }
                    }

                    // 重置图片
                    resetImage();
                    LogUtils.e("--vv--" + images.get(0).path);
                }
            }
        }
    }

    /**
     * Number of compress callbacks received in the current resetImage run, whether each one
     * succeeded or failed.
     */
    int index = 0;

    // 重置图片
    private void resetImage() {

        // Resetting the counter and the list starts a fresh run. Without it, a file from an
        // earlier pick would stay at position 0 and be uploaded instead.
        index = 0;
        mListUpload.clear();

        // 压缩
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1536 * 1024)
                .setMaxPixel(1536)
                .create();

        // Each image is compressed to at most 1536 * 1024 = 1,572,864 bytes and 1536 pixels. Both
        // callbacks add a file and count it, so the upload starts once the count equals
        // images.size(); with one image, the first callback triggers it.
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
                        // On failure the path handed back is still queued, so the upload goes
                        // ahead with that file rather than stalling the chain.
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
     * 上送服务器
     */
    private void uploadFile2Qiniu() {

        // Files above 1024 * 1024 bytes go up in 512 * 1024-byte chunks over HTTPS to fixed zone0.
        // The connect timeout is 12 and the response timeout 60.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)     //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(12) // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60) // 服务器响应超时
                .zone(FixedZone.zone0)        // 设置七牛空间的地区
                .build();
        // A new UploadManager is built for each upload. The key argument is null, so the upload
        // service assigns the stored name.
        UploadManager uploadManager = new UploadManager(config);

        // file, savekey,token
        uploadManager.put(mListUpload.get(0), null, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {

                        // On success the response JSON carries the file hash, and the slot's URL
                        // is baseDomain followed by it. The slot's check flag is cleared before
                        // the OCR request, so the slot counts as unverified until that answer
                        // arrives.
                        if (info.isOK()) {
                            try {

                                // Base_Url + hash
                                switch (headimgIndex) {
                                    case 0:
                                        headimg0 = baseDomain + res.getString("hash");
                                        LogUtils.e("地址：" + headimg0);
                                        // 发送校验
                                        isCheckImage0 = false;
                                        getPresenter().requestOcrCheck(headimg0);
                                        break;
                                    case 1:
                                        headimg1 = baseDomain + res.getString("hash");
                                        LogUtils.e("地址：" + headimg1);
                                        // 发送校验
                                        isCheckImage1 = false;
                                        getPresenter().requestOcrCheck(headimg1);
                                        break;
                                    case 2:
                                        headimg2 = baseDomain + res.getString("hash");
                                        LogUtils.e("地址：" + headimg2);
                                        // 发送校验
                                        isCheckImage2 = false;
                                        getPresenter().requestOcrCheck(headimg2);
                                        break;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToastError(R.string.network_toast);
                                sweetAlertDialogDisMiss();
                            }
                        } else {
                            // Upload failed. The user is told and the progress dialog closes; the
                            // preview from onActivityResult stays in place.
                            LogUtils.e("Upload Fail");
                            ToastUtils.showToastError(R.string.network_toast);
                            sweetAlertDialogDisMiss();
                        }
                    }
                }, null);
    }

    // 显示选择图片
    private void showSelectPhoto() {
        // Single-image, non-multi mode with a rectangular crop. images therefore holds one item,
        // and only index 0 is used downstream.
        ImagePicker.getInstance().setSelectLimit(1);
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setCrop(true);
        ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);

        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 选择时间
     */
    private void selectTime() {

        // The chosen date overwrites row 2 and currDate as yyyy-MM-dd; a pick of 3 March 1998
        // gives "1998-03-03". Age is then recomputed from that string.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                currDate = dateFormat.format(date);
                InfoKeyValueBean info = data.get(2);
                info.setValue(currDate);
                data.set(2, info);
                adapter.setNewData(data);

                // 重新计算年龄
                age = DateUtils.getAgeFromBirthTime(currDate);

                // Marks the tapped row as answered and opens the next unanswered row.
                itemIsClick.set(currentClickPosition, true);
                autoOnclickNextItem();
            }
        }).build();
        pvTime.show();
    }

    /**
     * Gives the presenter BaseActivity's lifecycle binding so that its observables are tied to
     * this activity.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Single callback for presenter responses, dispatched on the action string. data is cast to
     * the bean type of that action, and code "0000" means success throughout.
     */
    @Override
    public void result(String action, Object data) {

        switch (action) {

            case "requestUploadFileAuth":
                UploadFileTokenBean bean = (UploadFileTokenBean) data;
                if (null != bean) {
                    // On any other code, or a null bean, the token stays unset and uploads later
                    // run without one.
                    if ("0000".equals(bean.getCode())) {
                        baseDomain = bean.getData().getBaseDomain();
                        bucketName = bean.getData().getBucketName();
                        token = bean.getData().getToken();
                    }
                }
                break;
            case "requestUpdateUserInfoSampleNew":

                BaseResponse bean1 = (BaseResponse) data;
                if (null != bean1) {
                    // Success marks the user as logged in under SP_IS_LOGIN, opens TabActivity and
                    // closes this screen.
                    if ("0000".equals(bean1.getCode())) {
                        TCAgent.onEvent(this, "LoginSuccess");
                        SPUtils.put(mContext, "SP_IS_LOGIN", true);
                        ToastUtils.showToastSuccess(R.string.toast_login_succeed);
                        AppUtils.openActivity(mContext, TabActivity.class);
                        finishActivity();
                    } else if ("2005".equals(bean1.getCode())) {
                        ToastUtils.showToastNormal(R.string.toast_login_out_time);
                        LoginUtils.openLoginActivity(mContext);
                        finishActivity();
                    } else if ("2003".equals(bean1.getCode())) {
                        ToastUtils.showToastError(R.string.toast_login_2003);
                    } else {
                        ToastUtils.showToastError(R.string.network_toast);
                    }
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                }

                break;
            case "requestOcrCheck":

                OcrBean bean2 = (OcrBean) data;
                if (null != bean2) {
                    if ("0000".equals(bean2.getCode())) {
                        // headimgIndex still names the slot that was uploaded, because it changes
                        // only when a slot is tapped. Every case swaps the empty-state block for
                        // the photo area and shows the slot's image and result icon.
                        switch (headimgIndex) {
                            case 0:
                                llPhotoMore.setVisibility(View.VISIBLE);
                                llPhotoNo.setVisibility(View.GONE);

                                rlSelect0.setVisibility(View.GONE);
                                rlSelectImg0.setVisibility(View.VISIBLE);
                                ivSelect0Y.setVisibility(View.VISIBLE);
                                // For slot 0 the returned status decides: 1 passes and shows the
                                // pass icon, and any other value marks the slot failed and shows
                                // the re-pick text.
                                if (bean2.getData().getStatus() == 1) {
                                    isCheckImage0 = true; // 符合
                                    ivSelect0Y.setImageResource(R.mipmap.ic_upload_y);
                                    tvSelect0Rep.setVisibility(View.GONE);
                                } else {
                                    isCheckImage0 = false; // 不符合
                                    ivSelect0Y.setImageResource(R.mipmap.ic_upload_x);
                                    tvSelect0Rep.setVisibility(View.VISIBLE);
                                }
                                sweetAlertDialogDisMiss();
                                break;
                            case 1:
                                llPhotoMore.setVisibility(View.VISIBLE);
                                llPhotoNo.setVisibility(View.GONE);
                                rlSelect1.setVisibility(View.GONE);
                                rlSelectImg1.setVisibility(View.VISIBLE);
                                ivSelect1Y.setVisibility(View.VISIBLE);
                                // Slot 1 is marked as passing on any 0000 response; its status
                                // field is not read.
                                isCheckImage1 = true; // 符合
                                ivSelect1Y.setImageResource(R.mipmap.ic_upload_y);
                                tvSelect1Rep.setVisibility(View.GONE);
                                sweetAlertDialogDisMiss();
                                break;
                            case 2:
                                llPhotoMore.setVisibility(View.VISIBLE);
                                llPhotoNo.setVisibility(View.GONE);
                                rlSelect2.setVisibility(View.GONE);
                                rlSelectImg2.setVisibility(View.VISIBLE);
                                ivSelect2Y.setVisibility(View.VISIBLE);
                                // Slot 2 is treated the same way as slot 1.
                                isCheckImage2 = true; // 符合
                                ivSelect2Y.setImageResource(R.mipmap.ic_upload_y);
                                tvSelect2Rep.setVisibility(View.GONE);
                                sweetAlertDialogDisMiss();
                                break;
                        }
                    } else if ("2005".equals(bean2.getCode())) {
                        // Code 2005 opens the login screen but leaves this activity running.
                        sweetAlertDialogDisMiss();
                        ToastUtils.showToastNormal(R.string.toast_login_out_time);
                        LoginUtils.openLoginActivity(mContext);
                    } else if ("2003".equals(bean2.getCode())) {
                        ToastUtils.showToastError(R.string.toast_login_2003);
                        sweetAlertDialogDisMiss();
                    } else {
                        ToastUtils.showToastError(R.string.network_toast);
                        sweetAlertDialogDisMiss();
                    }
                } else {
                    ToastUtils.showToastError(R.string.network_toast);
                    sweetAlertDialogDisMiss();
                }
                break;

            // Education list for row 3. On a non-0000 code the list keeps its previous contents.
            case "requestExperiences1": //学历
                ExperiencesBean bean3 = (ExperiencesBean) data;
                if (null != bean3) {
                    if ("0000".equals(bean3.getCode())) {
                        eduListData = bean3.getData();
                    }
                }
                break;

            // Industry list for row 4, replaced under the same rule.
            case "requestExperiences2": //行业
                ExperiencesBean bean4 = (ExperiencesBean) data;
                if (null != bean4) {
                    if ("0000".equals(bean4.getCode())) {
                        jobListData = bean4.getData();
                    }
                }
                break;

            // Refills the application-wide classification list (CommunityFragment may have filled
            // it already), so each community is listed once. FilterInterestMoreDialog is given that
            // shared list.
            case "requestIndexCommunityForMenurecommend":

                CommunityBean recommendBean = (CommunityBean) data;
                if (null != recommendBean && null != recommendBean.getData()) {
                    if ("0000".equals(recommendBean.getCode())) {
                        List<CommunityBean.DataBean.Community> list = recommendBean.getData().getList();
                        MyAppliaction.getInstance().getClassificationList().clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Each community is stored unselected, with its numeric id turned into
                            // a string by concatenation.
                            MyAppliaction.getInstance().getClassificationList().add(new InterestSelectMoreBean(list.get(i).getCommunityName(),
                                    false, list.get(i).getCommunityId() + ""));
                        }
                    }
                }

                break;
        }

    }

    private SweetAlertDialog sweetAlertDialog;

    /**
     * 提交-dialog
     */
    private void showSexDialog() {

        // Checks fields in a fixed order and toasts only the first one that fails; the
        // confirmation dialog appears only when every check passes. The photo rule needs slot 0
        // verified plus at least one of slots 1 and 2.
        if (!isCheckImage0) {
            ToastUtils.showToastError(R.string.toast_upload_avator);
        } else if (!isCheckImage1 && !isCheckImage2) {
            ToastUtils.showToastError(R.string.toast_select_photo);
        } else if (TextUtils.isEmpty(strNickname)) {
            ToastUtils.showToastError(R.string.hint_input_nickname);
        } else {
            // The remark is trimmed, so a remark of only spaces counts as empty. The nickname is
            // not trimmed.
            String strRemark = etRemark.getText().toString().trim();
            if (TextUtils.isEmpty(strRemark)) {
                ToastUtils.showToastError(R.string.hint_input_remark);
            } else if (TextUtils.isEmpty(gender)) {
                ToastUtils.showToastError(R.string.hint_input_sex);
            } else if (TextUtils.isEmpty(friendsGender)) {
                ToastUtils.showToastError(R.string.hint_input_sex2);
            } else if (TextUtils.isEmpty(currDate)) {
                ToastUtils.showToastError(R.string.hint_input_birthday);
            } else if (TextUtils.isEmpty(eduID)) {
                ToastUtils.showToastError(R.string.toast_select_edu);
            } else if (TextUtils.isEmpty(jobID)) {
                ToastUtils.showToastError(R.string.toast_select_job);
            } else if (TextUtils.isEmpty(isSmokerorDrinker)) {
                ToastUtils.showToastError(R.string.toast_input_chouyan);
            } else if (TextUtils.isEmpty(info10)) {
                ToastUtils.showToastError(R.string.toast_input_city);
            } else if (TextUtils.isEmpty(interestStr)) {
                ToastUtils.showToastError(R.string.toast_input_community);
            } else {


                // A cancel button and a confirm button. Only the confirm button sends the profile.
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle(getString(R.string.show_title_tips)) // 提示
                        .setMessage(getString(R.string.show_sex_tips))
                        .addAction(getString(R.string.dialog_cancel), new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, getString(R.string.dialog_ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Builds the extra-photo list from slots 1 and 2, skipping any
                                // slot that is empty or null.
                                dialog.dismiss();
                                List<String> currAvator = new ArrayList<>();
                                if (!TextUtils.isEmpty(headimg1)) {
                                    currAvator.add(headimg1);
                                }
                                if (!TextUtils.isEmpty(headimg2)) {
                                    currAvator.add(headimg2);
                                }

                                List<FavoriteBean> mFavoriteBean = new ArrayList<>();
                                // Only info20 is sent as a favourite, wrapped with type 20.
                                mFavoriteBean.add(new FavoriteBean(20, info20));

                                // age becomes a string by concatenation, so 29 is sent as "29".
                                getPresenter().requestUpdateUserInfoSampleNew(strNickname, strRemark, gender, friendsGender,
                                        currDate, age + "", eduID, jobID, isSmokerorDrinker, info10, headimg0, currAvator,
                                        mFavoriteBean, interestStr);
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        }

    }

    /**
     * Every click on a listed view lands here. The switch routes it by R.id to submit, a
     * remove-slot action or a pick-slot action.
     */
    @OnClick({2131755411, 2131755410, 2131755415, 2131755417, 2131755416, 2131755421, 2131755423, 2131755422,
            2131755427, 2131755428, 2131755325, 2131755412, 2131755418, 2131755424, 2131755414, 2131755420, 2131755426})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                showSexDialog();
                break;
            case R.id.iv_select_0_x: // 移除0
                // Removal clears the URL and flag and restores the add tile. The photo area stays
                // visible.
                headimg0 = "";
                isCheckImage0 = false;
                rlSelectImg0.setVisibility(View.GONE);
                rlSelect0.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_select_0:
            case R.id.tv_select_0_rep:
                // The slot is set before launching the picker so that the async result chain knows
                // its target.
                headimgIndex = 0;
                showSelectPhoto();
                break;

            case R.id.iv_select_1_x: // 移除
                headimg1 = "";
                isCheckImage1 = false;
                rlSelectImg1.setVisibility(View.GONE);
                rlSelect1.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_select_1:
            case R.id.tv_select_1_rep:
                headimgIndex = 1;
                showSelectPhoto();
                break;

            case R.id.iv_select_2_x: // 移除
                headimg2 = "";
                isCheckImage2 = false;
                rlSelectImg2.setVisibility(View.GONE);
                rlSelect2.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_select_2:
            case R.id.tv_select_2_rep:
                headimgIndex = 2;
                showSelectPhoto();
                break;
            case R.id.ll_photo_no:
                // The empty-state block always picks into slot 0.
                headimgIndex = 0;
                showSelectPhoto();
                break;
        }
    }

    // 输入框监听昵称
    TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The limit depends on content: any Chinese character caps the nickname at 10
            // characters, otherwise at 40. Eleven characters with one Chinese character warn,
            // eleven Latin letters do not. Going over only toasts; the text is kept.
            strNickname = etNickname.getText().toString();

            if (RegExpUtils.isContainChinese(strNickname)) {
                if (strNickname.length() > 10) {
                    ToastUtils.showToastError(R.string.t_nickname_length);
                }
            } else {
                if (strNickname.length() > 40) {
                    ToastUtils.showToastError(R.string.t_nickname_length);
                }
            }
        }
    };

    /**
     * Nested scrolling is turned off so that the outer NestedScrollView scrolls the rows. Each row
     * position is wired to its dialog, then the eight rows are filled with one false flag per row.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(layoutManager);
        adapter = new InfoAdapter();
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Each case records currentClickPosition before opening, because dialog results
                // find their row through it.
                switch (position) {
                    case 0:
                        currentClickPosition = position;
                        FilterSexDialog filterSexDialog = new FilterSexDialog(mContext, "0"); //性别
                        filterSexDialog.show();
                        break;
                    case 1:
                        currentClickPosition = position;
                        FilterSexDialog filterSexDialog2 = new FilterSexDialog(mContext, "1"); //性别
                        filterSexDialog2.show();
                        break;
                    case 2:
                        currentClickPosition = position;
                        selectTime(); //选择出生年月日
                        break;
                    case 3:
                        currentClickPosition = position;
                        // Row 3 opens only after the education list has loaded. Names are passed
                        // in, and the answer is matched back to an id by name.
                        if (eduListData.size() > 0) {
                            List<String> mList = new ArrayList<>();
                            for (int i = 0; i < eduListData.size(); i++) {
                                mList.add(eduListData.get(i).getExperienceName());
                            }

                            FilterSignDialog filterSignDialog = new FilterSignDialog(mContext, "3");
                            filterSignDialog.setList(mList);
                            filterSignDialog.show();
                        }
                        break;
                    case 4:
                        currentClickPosition = position;
                        // The job dialog gets the full bean list, and its answer is matched back
                        // by numeric id.
                        FilterMoreDialog filterMoreDialog = new FilterMoreDialog(mContext, "4");
                        filterMoreDialog.setList(jobListData);
                        filterMoreDialog.show();
                        break;
                    case 5:
                        currentClickPosition = position;
                        FilterSignDialog filterSignDialog2 = new FilterSignDialog(mContext, "5");
                        filterSignDialog2.show();
                        break;

                    case 6: //城市
                        currentClickPosition = position;
                        showPickerView();
                        break;

                    case 7: //关注社区
                        currentClickPosition = position;
                        // The dialog shares the application-wide list filled by result(), so any
                        // selection flags it changes live there.
                        FilterInterestMoreDialog moreDialog = new FilterInterestMoreDialog(WriteInfoNewActivity.this);
                        moreDialog.setClassificationList(MyAppliaction.getInstance().getClassificationList());
                        moreDialog.show();
                        break;
                }
            }
        });

        data = new ArrayList<>();
        data.add(new InfoKeyValueBean(getString(R.string.lab_sex), ""));
        data.add(new InfoKeyValueBean(getString(R.string.lab_xwyh), ""));
        // Row 2 starts with currDate so that the default birthday is shown before any pick.
        data.add(new InfoKeyValueBean(getString(R.string.lab_birthday), currDate));
        data.add(new InfoKeyValueBean(getString(R.string.key_userinfo_2), ""));
        data.add(new InfoKeyValueBean(getString(R.string.key_userinfo_0), ""));
        data.add(new InfoKeyValueBean(getString(R.string.lab_cyhj), ""));
        data.add(new InfoKeyValueBean(getString(R.string.key_userinfo_1), ""));
        data.add(new InfoKeyValueBean(getString(R.string.key_userinfo_8), ""));


        adapter.setNewData(data);

        // Built after data so that the sizes match. Every row starts unanswered.
        itemIsClick = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            itemIsClick.add(false);
        }
    }

    /**
     * Receives dialog answers on the main thread, and the event code selects the row. Every
     * handled answer except the community one marks currentClickPosition done and opens the next
     * unanswered row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageEvent event) {
        if (null != event) {
            if (null != event) {
                switch (event.getCode()) {
                    //性别弹窗列表
                    case 24576:

                        //传递var值切换 - 性别
                        if (0 == (Integer) event.getData()) {
                            // Value 0 stores gender "2" with the matching label and value 1 stores
                            // "1"; values 10 and 11 set row 1 and friendsGender instead.
                            gender = "2";
                            InfoKeyValueBean info = data.get(0);
                            info.setValue(getString(R.string.lab_nvwang));
                            data.set(0, info);
                            adapter.setNewData(data);
                        } else if (1 == (Integer) event.getData()) {
                            gender = "1";
                            InfoKeyValueBean info = data.get(0);
                            info.setValue(getString(R.string.lab_nanshen));
                            data.set(0, info);
                            adapter.setNewData(data);
                        } else if (10 == (Integer) event.getData()) {
                            InfoKeyValueBean info = data.get(1);
                            info.setValue(getString(R.string.lab_nvwang));
                            friendsGender = getString(R.string.lab_nvwang);
                            data.set(1, info);
                            adapter.setNewData(data);
                        } else if (11 == (Integer) event.getData()) {
                            InfoKeyValueBean info = data.get(1);
                            info.setValue(getString(R.string.lab_nanshen));
                            friendsGender = getString(R.string.lab_nanshen);
                            data.set(1, info);
                            adapter.setNewData(data);
                        }

                        // Runs for any value, including one that matches none of the four
                        // branches.
                        itemIsClick.set(currentClickPosition, true);
                        autoOnclickNextItem();

                        break;
                    case 393235:
                        //传递var值切换 - 教育水平
                        int eduIndex = -1;
                        if (eduListData.size() > 0) {
                            for (int i = 0; i < eduListData.size(); i++) {
                                if (event.getData().toString().equals(eduListData.get(i).getExperienceName())) {
                                    eduIndex = i;
                                    break;
                                }
                            }
                        }

                        // An unmatched name leaves eduID and row 3 unchanged, but the row is still
                        // marked done.
                        if (eduIndex != -1) {
                            eduID = eduListData.get(eduIndex).getId() + "";
                            InfoKeyValueBean info3 = data.get(3);
                            info3.setValue(event.getData().toString());
                            data.set(3, info3);
                            adapter.setNewData(data);
                        }

                        itemIsClick.set(currentClickPosition, true);
                        autoOnclickNextItem();

                        break;
                    case 393237: // 抽烟接口回调
                        InfoKeyValueBean info5 = data.get(5);
                        info5.setValue(event.getData().toString());
                        isSmokerorDrinker = event.getData().toString();
                        data.set(5, info5);
                        adapter.setNewData(data);

                        itemIsClick.set(currentClickPosition, true);
                        autoOnclickNextItem();

                        break;
                    // 点击行业列表
                    case 393252:

                        int jobIndex = -1;
                        if (jobListData.size() > 0) {
                            for (int i = 0; i < jobListData.size(); i++) {
                                // The event carries the job id as text. Integer.valueOf throws
                                // NumberFormatException when it is not a number.
                                if (Integer.valueOf(event.getData().toString()).intValue() == jobListData.get(i).getId()) {
                                    jobIndex = i;
                                    break;
                                }
                            }
                        }

                        // As with education, an unmatched id leaves jobID and the row unchanged
                        // but still advances.
                        if (jobIndex != -1) {
                            jobID = jobListData.get(jobIndex).getId() + "";
                            InfoKeyValueBean info4 = data.get(4);
                            info4.setValue(jobListData.get(jobIndex).getExperienceName());
                            data.set(4, info4);
                            adapter.setNewData(data);
                        }

                        itemIsClick.set(currentClickPosition, true);
                        autoOnclickNextItem();

                        break;
                    case 393239:
                        // Writes the event text into row 7 and into info20.
                        InfoKeyValueBean info7 = data.get(7);
                        info7.setValue(event.getData().toString());
                        info20 = event.getData().toString();
                        data.set(7, info7);
                        adapter.setNewData(data);

                        itemIsClick.set(currentClickPosition, true);
                        autoOnclickNextItem();

                        break;

                    //关注社区弹窗列表
                    case 393265:

                        InfoKeyValueBean communityInfo = data.get(7);
                        // Event data is a String array: element 0 is stored as the community id
                        // and element 1 is displayed in row 7.
                        String[] array = (String[]) event.getData();
                        communityInfo.setValue(array[1]);
                        interestStr = array[0];
                        data.set(7, communityInfo);
                        adapter.setNewData(data);

                        break;

                }
            }
        }
    }

    /**
     * Three parallel picker lists: options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the areas of city c. initJsonData fills them on the worker
     * thread.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    // 选择地址
    private void showPickerView() {// 弹出选择器

        // Prefills the city row with the first province, city and area as soon as the picker
        // opens, so info10 is set even if the user cancels. Nothing opens until the background
        // parse has handed over the three lists (isLoaded) with at least one province.
        if (!isLoaded || options1Items.isEmpty()) {
            return;
        }
        // For province A, city B and area C the row shows "ABC", with no separator.
        String tx = options1Items.get(0).getPickerViewText()
                + options2Items.get(0).get(0)
                + options3Items.get(0).get(0).get(0);
        InfoKeyValueBean info6 = data.get(6);
        info6.setValue(tx);
        info10 = tx;
        data.set(6, info6);
        adapter.setNewData(data);

        // The three indices returned are the selected province, city and area, and they index the
        // parallel lists in the same way.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);

                InfoKeyValueBean info6 = data.get(6);
                info6.setValue(tx);
                info10 = tx;
                data.set(6, info6);
                adapter.setNewData(data);

                itemIsClick.set(currentClickPosition, true);
                autoOnclickNextItem();

            }
        })
                .setTitleText(getString(R.string.lab_select_loc))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // All three levels are handed over together so that the picker can cascade cities and
        // areas from the chosen province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Message codes for mHandler. MSG_LOAD_FAILED has no case in handleMessage, so a failed parse
     * leaves isLoaded unchanged.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker thread that parses the JSON, created at most once. isLoaded is written only on the
     * main thread.
     */
    private Thread thread;
    private boolean isLoaded = false;

    /**
     * Created with the no-argument constructor during activity construction on the UI thread, so
     * it handles messages on the main looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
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
     * Runs on the worker thread. It reads province.json from assets, parses it, builds city and
     * area lists index-aligned with the provinces, then reports success. It appends to
     * options2Items and options3Items, so it must run only once; the thread guard ensures that.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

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

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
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

        // Also posted when parseData failed and returned an empty list. The isEmpty check in
        // showPickerView covers that case.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Converts each element of the JSON array to a JsonBean through Gson. On any error it returns
     * the entries parsed so far and sends MSG_LOAD_FAILED.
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
     * 自动滑动到下一处没点击的选项
     */
    private void autoOnclickNextItem() {

        // Finds the first row not yet answered and simulates a tap on its view to open that row's
        // dialog. When every row is answered it does nothing. The scroll is posted so that it runs
        // after the current work finishes.
        for (int i = 0; i < itemIsClick.size(); i++) {
            if (!itemIsClick.get(i)) {

                View view = rvList.getChildAt(i);
                view.performClick();

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

                break;
            }
        }

    }

    /**
     * Dismisses only when the dialog is showing, so it is harmless to call from every outcome
     * branch.
     */
    private void sweetAlertDialogDisMiss() {
        if (null != sweetAlertDialog) {
            if (sweetAlertDialog.isShowing()) {
                sweetAlertDialog.dismiss();
            }
        }
    }

    /**
     * Closes the progress dialog and drops pending mHandler messages, so a MSG_LOAD_SUCCESS
     * arriving after destruction is not handled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sweetAlertDialogDisMiss();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
