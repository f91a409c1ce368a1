/*
 * A dialog that lets the user toggle interests shown as tags in a flow layout, then sends the
 * chosen set on submit. The caller must set classificationList before the dialog is first created,
 * since onCreate builds the tag adapter only when the list is non-null. Each tag click flips that
 * bean's select flag and rebuilds two strings: the joined ids and the joined names. The submit
 * button clears the application-wide select flags, then posts both strings through EventBusUtils
 * and dismisses the dialog if any tag is selected.
 */
package com.selvatro.sample.ui.community.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvatro.sample.MyAppliaction;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import lib.view.eventbus.EventBusUtils;

public class FilterInterestMoreDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tag_list)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.btn_submit)
    QMUIAlphaButton btnSubmit;
    /**
     * Interest beans shown as tags; their select flags are changed on these same objects, so the
     * caller's beans see the toggles.
     */
    private List<InterestSelectMoreBean> classificationList;

    public List<InterestSelectMoreBean> getClassificationList() {
        return classificationList;
    }

    public void setClassificationList(List<InterestSelectMoreBean> classificationList) {
        this.classificationList = classificationList;
    }

    public FilterInterestMoreDialog(@NonNull Context context) {
        // Uses the alert_dialog style when no theme is given.
        super(context, R.style.alert_dialog);
    }

    public FilterInterestMoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_filter_more);
        // Back press and touches outside both close the dialog without posting anything.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        ButterKnife.bind(this);

        // Without a list, no adapter is set and the tag layout stays empty.
        if (classificationList != null) {
            initAdapter();
        }
    }

    private void initAdapter() {
        final LayoutInflater mInflater = LayoutInflater.from(getContext());

        mFlowLayout.setAdapter(new TagAdapter<InterestSelectMoreBean>(classificationList) {

            @Override
            public View getView(FlowLayout parent, int position, InterestSelectMoreBean dataBean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_more, mFlowLayout, false);

                tv.setText(dataBean.getInterestString());
                return tv;
            }

            @Override
            public boolean setSelected(int position, InterestSelectMoreBean dataBean) {
                // Tags whose bean is already selected start out checked.
                return dataBean.isSelect();
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the model first, so the rebuild below sees the new state.
                classificationList.get(position).setSelect(!classificationList.get(position).isSelect());

                // Both strings are rebuilt from scratch on every click, in list order.
                mListSelectCode = "";
                mListSelectText = "";
                for (int i = 0; i < classificationList.size(); i++) {
                    if (classificationList.get(i).isSelect()) {
                        mListSelectCode = mListSelectCode + classificationList.get(i).getInterestId() + ",";
                        mListSelectText = mListSelectText + classificationList.get(i).getInterestString() + "、";
                    }
                }
                // Trims the trailing separator: ids 3 and 7 with names A and B give "3,7" and
                // "A、B"; with nothing selected, both strings stay empty.
                if (!TextUtils.isEmpty(mListSelectCode)) {
                    mListSelectCode = mListSelectCode.substring(0, mListSelectCode.length() - 1);
                    mListSelectText = mListSelectText.substring(0, mListSelectText.length() - 1);
                }

                // Returns the clicked bean's new selection state.
                return classificationList.get(position).isSelect();
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {

        // Clears the select flags on both application-wide lists before the check below, whether
        // or not anything is posted.
        for (int i = 0; i < MyAppliaction.getInstance().getClassificationList().size(); i++) {
            MyAppliaction.getInstance().getClassificationList().get(i).setSelect(false);
        }
        for (int i = 0; i < MyAppliaction.getInstance().getMyInterestCommunity().size(); i++) {
            MyAppliaction.getInstance().getMyInterestCommunity().get(i).setSelect(false);
        }
        // When no tag is selected, nothing is posted and the dialog stays open.
        if (mListSelectCode.length() > 0) {
            // The event payload carries the ids at index 0 and the names at index 1.
            final String[] result = {mListSelectCode, mListSelectText};
            EventBusUtils.sendMessageEvent(393265, result);
            super.dismiss();
        }
    }

    /**
     * Both strings start empty, so the length check in onViewClicked works before any tag is
     * clicked.
     */
    private String mListSelectCode = "";
    private String mListSelectText = "";
}
