/*
 * Binds each skill row: the name, a round swatch coloured from getSkillPhoto, and a status badge
 * whose colour and text depend on the status code.
 */
package com.selvatro.sample.ui.my.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.my.beans.FunctionListBean;

public class FunctionAdapter extends BaseItemDraggableAdapter<FunctionListBean.DataBean, BaseViewHolder> {

    public FunctionAdapter() {
        super(R.layout.item_my_function, null);

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, FunctionListBean.DataBean item) {
        helper.setText(R.id.tv_interes, item.getSkillName());
        // A new drawable is built for every bind, so rows never share or change each other's
        // swatch.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setGradientType(GradientDrawable.OVAL);
        // getSkillPhoto is read as a colour string such as "#FF8800". Color.parseColor throws
        // IllegalArgumentException for text it cannot parse, so a bad value fails the bind.
        gradientDrawable.setColor(Color.parseColor(item.getSkillPhoto()));

        helper.getView(R.id.view_bgcolor).setBackground(gradientDrawable);

        // A null or empty status hides the badge without going into the switch.
        if (TextUtils.isEmpty(item.getStatus())) {
            helper.setVisible(R.id.tv_state, false);
        } else {
            helper.setVisible(R.id.tv_state, true);
            switch (item.getStatus()) {
                // The codes map as follows: "0" to red with function_state_ing, "1" to green with
                // function_state_succeed, "2" to grey with function_state_fail, and "3" to grey
                // with function_state_timeout.
                case "0":
                    helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_radius_state_red_20);
                    helper.setText(R.id.tv_state, R.string.function_state_ing);
                    break;
                case "1":
                    helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_radius_state_green_20);
                    helper.setText(R.id.tv_state, R.string.function_state_succeed);
                    break;
                case "2":
                    helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_radius_state_gray_20);
                    helper.setText(R.id.tv_state, R.string.function_state_fail);
                    break;
                case "3":
                    helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_radius_state_gray_20);
                    helper.setText(R.id.tv_state, R.string.function_state_timeout);
                    break;
                // An unknown code hides the badge, just as an empty status does, so the badge
                // never shows stale text.
                default:
                    helper.setVisible(R.id.tv_state, false);
                    break;
            }
        }
    }
}
