/*
 * Shows a one-column list of choices whose title, event code and fallback list are picked by the
 * type string, then posts the tapped row's text and closes. A list given to setList wins over the
 * built-in arrays; because onCreate reads it on the dialog's first show, setList must come before
 * that.
 */
package com.selvatro.sample.ui.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.adapter.Filter5Adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.view.eventbus.EventBusUtils;

/**
 * Single-choice list; a tap picks a row and posts its text. Type "3" shows the list given by
 * setList (education names) and posts 393235; type "5" (smoking and drinking) posts 393237 and
 * type "7" (hobbies) posts 393239, both from built-in lists.
 */
public class FilterSignDialog extends Dialog {

    @BindView(R.id.tv_filter_title)
    TextView tvTitle;
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;

    private String type;
    /**
     * Null until setList is called; types "5" and "7" fill it from their arrays, and the default
     * type leaves it null.
     */
    private List<String> list;

    public FilterSignDialog(@NonNull Context context, String type) {
        super(context, R.style.alert_dialog);
        this.type = type;
    }

    /**
     * The choices; types "5" and "7" have their own when none are set.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_filter_list);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);

        // Final so the click listener can capture it.
        final int code;
        switch (type) {
            case "5":
                code = 393237;
                tvTitle.setText(R.string.lab_cyhj);
                // Filled only when null, so a list passed to setList, even an empty one, is kept
                // as given.
                if (list == null) {
                    list = Arrays.asList(getContext().getResources().getStringArray(R.array.login_smoke_items));
                }
                break;
            case "7":
                code = 393239;
                tvTitle.setText(R.string.login_title_hobby);
                if (list == null) {
                    list = Arrays.asList(getContext().getResources().getStringArray(R.array.login_hobby_items));
                }
                break;
            // Also catches any unknown type; with no list set it shows an empty list.
            default: // "3"
                code = 393235;
                tvTitle.setText(R.string.key_userinfo_2);
                break;
        }

        final Filter5Adapter adapter = new Filter5Adapter();
        rvFilter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFilter.setAdapter(adapter);
        // The adapter always gets its own ArrayList: the list from Arrays.asList is fixed-size,
        // and the copy also keeps the caller's list apart from the adapter's.
        adapter.setNewData(list != null ? new ArrayList<>(list) : new ArrayList<String>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                adapter.setIndex(position);
                // Posts the row text from the adapter's copy, which matches the tapped position.
                EventBusUtils.sendMessageEvent(code, adapter.getItem(position));
                dismiss();
            }
        });
    }
}
