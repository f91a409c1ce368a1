/*
 * Lets the user fill in and send their offer for one catalogue skill. init reads the extras, sets
 * up the example and photo lists, asks for the upload token and, for an existing offer, its
 * details; every answer, including the submit answer, reaches result keyed by action name. The
 * token and base domain are shared state that picking and uploading photos depend on. photos is
 * the single list behind the photo strip, which uploads, deletes, the detail answer and submit all
 * read or replace.
 */
package com.selvatro.sample.ui.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.compress.CompressImageUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.login.beans.UploadFileTokenBean;
import com.selvatro.sample.ui.my.adapter.InfoAvatorAdapter;
import com.selvatro.sample.ui.my.beans.FunctionDetailBean;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;
import com.selvatro.sample.utils.AppUtils;
import com.selvatro.sample.utils.LoginUtils;
import com.selvatro.sample.utils.ToastUtils;
import com.selvatro.sample.views.sweet.SweetAlertDialog;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lib.view.eventbus.EventBusUtils;
import lib.view.imagepicker.ImagePicker;
import lib.view.imagepicker.bean.ImageItem;
import lib.view.imagepicker.ui.ImageGridActivity;

import org.json.JSONObject;

/**
 * 申请技能: the user's offer of one catalogue skill (opened from FunctionActivity with extID, the
 * offer's id or "" when there is none yet, extSkillID, extSkillName and skillExamplePhotos). An
 * existing offer is read back into the form. Price, time in hours, level, introduction and photos
 * (picked, compressed and uploaded to Qiniu) are sent with requestAddSkill; on success
 * FunctionActivity is told to reload (event 3145728) and the screen closes.
 */
public class FunctionAddActivity extends BaseActivity<IUserPresenter.View, IUserPresenter.Presenter>
        implements IUserPresenter.View {

    /**
     * 选择图片请求码
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Upper bound on photos: showSelectPhoto limits the picker to the room left, showPhotos drops
     * the add tile at this size, and uploadsDone stops adding beyond it.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Marker put last in the adapter's data for the add tile; clicks compare the item with it to
     * choose between picking and deleting.
     */
    private static final String ADD_IMAGE = "addImage";

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.ll_examples)
    LinearLayout llExamples;
    @BindView(R.id.rv_examples)
    RecyclerView rvExamples;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.et_level)
    EditText etLevel;
    @BindView(R.id.et_explain)
    EditText etExplain;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;

    /**
     * extID is the offer's id (empty for a new offer) and decides whether details are loaded;
     * skillID is sent with both the detail and the add request.
     */
    private String extID, skillID;
    private InfoAvatorAdapter photoAdapter;
    /**
     * The uploaded photos' URLs, in order.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Set only from a successful requestUploadFileAuth answer; until then showSelectPhoto won't
     * open the picker. Each uploaded URL is baseDomain followed by the returned hash.
     */
    private String token, baseDomain;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Built on the first upload and reused for later batches.
     */
    private UploadManager uploadManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_function_add;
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
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(this, R.color.transparent));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);

        // Missing extras are treated as an empty bundle, so every read below falls back to its
        // default.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            bundle = new Bundle();
        }
        extID = bundle.getString("extID", "");
        skillID = bundle.getString("extSkillID", "");
        String skillName = bundle.getString("extSkillName");
        // Without a skill name the generic add title is shown.
        initTopBar(TextUtils.isEmpty(skillName) ? getString(R.string.function_add_title) : skillName);
        // A null or empty list hides the whole examples section.
        initExamples(bundle.getStringArrayList("skillExamplePhotos"));
        initPhotos();

        // One progress dialog for the whole screen, shown while a batch uploads and closed in
        // uploadsDone and onDestroy.
        sweetAlertDialog = new SweetAlertDialog(mContext);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.loading));
        sweetAlertDialog.setCancelable(true);

        // The token is asked for at once so it is usually there before the first add-tile tap; its
        // answer is stored in result.
        getPresenter().requestUploadFileAuth(1);
        // An offer made before is read back into the form.
        if (!TextUtils.isEmpty(extID)) {
            getPresenter().requestGetSkillDetailByID(AppUtils.getUserID(mContext), skillID, extID,
                    AppUtils.getSystemLanguageStr());
        }
    }

    private void initTopBar(String title) {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle(title);
    }

    private void initExamples(List<String> examples) {
        if (null == examples || examples.isEmpty()) {
            llExamples.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvExamples.setLayoutManager(layoutManager);
        InfoAvatorAdapter exampleAdapter = new InfoAvatorAdapter();
        rvExamples.setAdapter(exampleAdapter);
        // The adapter gets a copy, so its changes never reach the extras' list.
        exampleAdapter.setNewData(new ArrayList<>(examples));
    }

    private void initPhotos() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhotos.setLayoutManager(layoutManager);
        photoAdapter = new InfoAvatorAdapter();
        rvPhotos.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The add tile opens the picker; any photo opens the delete dialog for its
                // position.
                if (ADD_IMAGE.equals(adapter.getItem(position))) {
                    showSelectPhoto();
                } else {
                    showDel(position);
                }
            }
        });
        showPhotos();
    }

    /**
     * The photos, then the add tile while there is room for more.
     */
    private void showPhotos() {
        // The adapter gets a copy, so photos itself never holds the marker. Example: 3 photos give
        // 4 items with the tile, 9 give 9 items and no tile.
        List<String> data = new ArrayList<>(photos);
        if (photos.size() < MAX_PHOTOS) {
            data.add(ADD_IMAGE);
        }
        photoAdapter.setNewData(data);
    }

    private void showDel(final int pos) {
        new MaterialDialog.Builder(mContext)
                .items(R.array.select_item_del)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The position is checked again because photos may have changed while the
                        // dialog was open; any item chosen in the dialog removes the photo.
                        if (pos < photos.size()) {
                            photos.remove(pos);
                            showPhotos();
                        }
                    }
                })
                .show();
    }

    private void showSelectPhoto() {
        // Uploads need the token; without it, ask for it again.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showToastError(R.string.network_toast);
            getPresenter().requestUploadFileAuth(1);
            return;
        }
        // The picker may return at most the free slots; with 4 photos it allows 5.
        ImagePicker.getInstance().setSelectLimit(MAX_PHOTOS - photos.size());
        ImagePicker.getInstance().setMultiMode(true);
        ImagePicker.getInstance().setCrop(false);
        startActivityForResult(new Intent(mContext, ImageGridActivity.class), REQUEST_CODE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers to this screen's picker request that carry a result list are used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (null != images && images.size() > 0) {
                uploadImages(images);
            }
        }
    }

    /**
     * Compresses each picked image and uploads it; once all have answered, the uploaded ones are
     * added in the order they were picked.
     */
    private void uploadImages(final List<ImageItem> images) {
        // A dialog already open from an earlier batch is left as it is.
        if (!sweetAlertDialog.isShowing()) {
            sweetAlertDialog.show();
        }
        if (null == uploadManager) {
            uploadManager = new UploadManager(new Configuration.Builder()
                    .chunkSize(512 * 1024)
                    .putThreshhold(1024 * 1024)
                    .connectTimeout(12)
                    .useHttps(true)
                    .responseTimeout(60)
                    .zone(FixedZone.zone0)
                    .build());
        }
        // Slots indexed by pick order, so answers that arrive out of order still land in their own
        // place; a slot stays null when its upload fails.
        final String[] urls = new String[images.size()];
        // Counter in an array so the callbacks can raise it; the batch ends when it reaches the
        // number of images, however many uploads succeeded.
        final int[] answered = {0};
        // Compression target: at most 768*2*1024 = 1,572,864 bytes and 768*2 = 1536 pixels.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(768 * 2 * 1024).setMaxPixel(768 * 2).create();
        CompressImageUtil ciu = new CompressImageUtil(mContext, config);
        for (int i = 0; i < images.size(); i++) {
            final int index = i;
            // index is fixed per image, so each callback writes to its own slot in urls.
            ciu.compress(images.get(i).path, new CompressImageUtil.CompressListener() {
                @Override
                public void onCompressSuccess(String imgPath) {
                    upload(imgPath);
                }

                @Override
                public void onCompressFailed(String imgPath, String msg) {
                    // The original file is uploaded as it is.
                    upload(imgPath);
                }

                private void upload(String imgPath) {
                    // Each file goes up with the token from requestUploadFileAuth; the hash in the
                    // answer becomes the photo's URL.
                    uploadManager.put(new File(imgPath), null, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // An upload counts only when the answer is OK and has a non-empty
                            // hash; otherwise the slot stays null and is reported later.
                            if (info.isOK() && null != res && !TextUtils.isEmpty(res.optString("hash"))) {
                                urls[index] = baseDomain + res.optString("hash");
                            }
                            answered[0]++;
                            // When the last image of the batch answers, uploadsDone runs once with
                            // every slot.
                            if (answered[0] == urls.length) {
                                uploadsDone(urls);
                            }
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Adds the batch's URLs in pick order, skipping null slots, and stops at MAX_PHOTOS; one error
     * toast covers any number of failures. Example: with 7 photos and 3 new URLs, only the first
     * two are kept.
     */
    private void uploadsDone(String[] urls) {
        sweetAlertDialogDisMiss();
        boolean failed = false;
        for (String url : urls) {
            if (null == url) {
                failed = true;
            } else if (photos.size() < MAX_PHOTOS) {
                photos.add(url);
            }
        }
        // The strip is redrawn even when every upload failed, so the dialog never leaves a stale
        // view.
        showPhotos();
        if (failed) {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        // Price may be 0 but time must be above 0, and both must parse as numbers; level and
        // introduction are sent as typed, even empty.
        String price = etPrice.getText().toString().trim();
        String time = etTime.getText().toString().trim();
        if (!isNumber(price, true)) {
            ToastUtils.showToastError(R.string.function_add_toast_price);
            return;
        }
        if (!isNumber(time, false)) {
            ToastUtils.showToastError(R.string.function_add_toast_time);
            return;
        }
        // A copy of photos is sent, so later edits to the strip don't change what was handed over.
        getPresenter().requestAddSkill(price, skillID, time, etLevel.getText().toString().trim(),
                etExplain.getText().toString().trim(), new ArrayList<>(photos));
    }

    /**
     * True for a number that is at least 0 (zeroAllowed) or above 0.
     */
    private static boolean isNumber(String text, boolean zeroAllowed) {
        // Double.parseDouble also takes forms such as "1e2" (100, passes) and "NaN" (fails both
        // tests, since NaN compares false); an empty field throws and counts as not a number.
        try {
            double d = Double.parseDouble(text);
            return zeroAllowed ? d >= 0 : d > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 50.0 as "50", 1.5 as "1.5".
     */
    private static String plain(double d) {
        // stripTrailingZeros drops the ".0" and toPlainString keeps the result out of exponent
        // form: 100.0 gives "100", not "1E+2".
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private void showFailure(BaseResponse bean) {
        // Code "2005" sends the user to login; otherwise the server's message is shown, or a
        // generic network error when there is none.
        if (null != bean && "2005".equals(bean.getCode())) {
            ToastUtils.showToastNormalStr(getString(R.string.toast_login_out_time));
            LoginUtils.openLoginActivity(mContext);
        } else if (null != bean && !TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.showToastNormalStr(bean.getMsg());
        } else {
            ToastUtils.showToastError(R.string.network_toast);
        }
    }

    private void sweetAlertDialogDisMiss() {
        if (null != sweetAlertDialog && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void result(String action, Object data) {
        // Every presenter answer arrives here by action name; actions not listed are ignored.
        switch (action) {
            case "requestUploadFileAuth":
                UploadFileTokenBean bean = (UploadFileTokenBean) data;
                // A failed token answer leaves the old token, or none, in place, and the next
                // add-tile tap asks again.
                if (null != bean && "0000".equals(bean.getCode()) && null != bean.getData()) {
                    baseDomain = bean.getData().getBaseDomain();
                    token = bean.getData().getToken();
                }
                break;
            case "requestGetSkillDetailByID":
                FunctionDetailBean bean1 = (FunctionDetailBean) data;
                if (null != bean1 && "0000".equals(bean1.getCode()) && null != bean1.getData()) {
                    FunctionDetailBean.DataBean info = bean1.getData();
                    // Price and time are shown without a trailing ".0".
                    etPrice.setText(plain(info.getSkillPrice()));
                    etTime.setText(plain(info.getSkillPriceTime()));
                    etLevel.setText(info.getSkillLevel());
                    etExplain.setText(info.getSkillExplian());
                    // The loaded list replaces photos outright, including any photos uploaded
                    // before this answer arrived.
                    photos = null == info.getSkillPhontos() ? new ArrayList<String>() : new ArrayList<>(info.getSkillPhontos());
                    showPhotos();
                } else {
                    showFailure(bean1);
                }
                break;
            case "requestAddSkill":
                BaseResponse bean2 = (BaseResponse) data;
                // Only "0000" counts as saved; on any other answer the form stays open.
                if (null != bean2 && "0000".equals(bean2.getCode())) {
                    ToastUtils.showToastSuccess(R.string.function_add_toast_succeed);
                    // FunctionActivity reloads the list on this event.
                    EventBusUtils.sendMessageEvent(3145728, "");
                    finishActivity();
                } else {
                    showFailure(bean2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes, so it isn't left showing over a finished
        // screen.
        sweetAlertDialogDisMiss();
        super.onDestroy();
    }
}
