/*
 * Shows a three-column grid of choices whose title, list and event code are chosen by the type
 * string, then posts the tapped choice and closes. The list comes either from a string array
 * resource or from the jobs passed to setList. Because onCreate reads the list on the dialog's
 * first show, setList has to be called before that.
 */
package com.selvatro.sample.ui.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.login.adapter.Filter5Adapter;
import com.selvatro.sample.ui.my.beans.ExperiencesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.view.eventbus.EventBusUtils;

/**
 * A grid of choices; a tap picks one. Type "4" shows the jobs given by setList and posts 393252
 * with the job's id as text. Types "8", "9" and "10" show built-in lists (sports, music, food) and
 * post 393256, 393257 and 393264 with the chosen text.
 */
public class FilterMoreDialog extends Dialog {

    @BindView(R.id.tv_filter_title)
    TextView tvTitle;
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;

    /**
     * Any value other than "8", "9" or "10" takes the job branch.
     */
    private String type;
    /**
     * Read only in onCreate and in the click handler; its order sets the order of the grid.
     */
    private List<ExperiencesBean.DataBean> list;

    public FilterMoreDialog(@NonNull Context context, String type) {
        super(context, R.style.alert_dialog);
        this.type = type;
    }

    /**
     * Read when the dialog is first shown, so a later call doesn't change an open grid.
     */
    public void setList(List<ExperiencesBean.DataBean> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_filter_list);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);

        // Final so the click listener below can capture it; it also tells the listener which kind
        // of value to post.
        final int code;
        int titleRes;
        // 0 marks "no built-in array"; the job branch relies on it to fall back to the list.
        int arrayRes = 0;
        switch (type) {
            case "8":
                code = 393256;
                titleRes = R.string.login_title_sport;
                arrayRes = R.array.login_sport_items;
                break;
            case "9":
                code = 393257;
                titleRes = R.string.login_title_music;
                arrayRes = R.array.login_music_items;
                break;
            case "10":
                code = 393264;
                titleRes = R.string.login_title_food;
                arrayRes = R.array.login_food_items;
                break;
            // Leaves arrayRes at 0, so the names come from the list.
            default: // "4"
                code = 393252;
                titleRes = R.string.key_userinfo_0;
                break;
        }
        tvTitle.setText(titleRes);

        final List<String> names = new ArrayList<>();
        // Built-in arrays take priority, so a list set for types "8", "9" or "10" is never shown.
        if (arrayRes != 0) {
            names.addAll(Arrays.asList(getContext().getResources().getStringArray(arrayRes)));
        } else if (list != null) {
            for (ExperiencesBean.DataBean bean : list) {
                names.add(bean.getExperienceName());
            }
        }

        final Filter5Adapter adapter = new Filter5Adapter();
        // Three columns: with eight names, for example, the grid has rows of 3, 3 and 2.
        rvFilter.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFilter.setAdapter(adapter);
        adapter.setNewData(names);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Marks the tapped position in the adapter before the dialog closes.
                adapter.setIndex(position);
                // A job goes back as its id, the rest as the text shown.
                String value = code == 393252 ? String.valueOf(list.get(position).getId()) : names.get(position);
                // Posted before dismiss, so the listener gets the choice even though the dialog
                // goes away at once.
                EventBusUtils.sendMessageEvent(code, value);
                dismiss();
            }
        });
    }
}
