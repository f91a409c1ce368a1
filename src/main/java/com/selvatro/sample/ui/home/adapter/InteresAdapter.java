/*
 * Shows selectable interest goals, each with its name, an oval swatch in a colour read from the
 * item's remark JSON, and a selection mark. Selection lives on each GoalInfoBean.DataBean.
 * setIndex changes one item's flag and redraws, and convert reads the flag back to show or hide
 * the mark.
 */
package com.selvatro.sample.ui.home.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvatro.sample.R;
import com.selvatro.sample.ui.home.bean.GoalInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class InteresAdapter extends BaseItemDraggableAdapter<GoalInfoBean.DataBean, BaseViewHolder> {

    /**
     * index must lie within the current data list, or get throws. notifyDataSetChanged rebinds all
     * rows, not only the changed one.
     */
    public void setIndex(int index, boolean isSelect) {
        mData.get(index).setSelect(isSelect);
        notifyDataSetChanged();
    }

    public InteresAdapter() {
        super(R.layout.item_home_interes, null);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, GoalInfoBean.DataBean info) {
        helper.setText(R.id.tv_interes, info.getGoalName());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        //渐变方式有三种：线性渐变（GradientDrawable.LINEAR_GRADIENT），环形渐变（GradientDrawable.RADIAL_GRADIENT）和扫描线渐变（GradientDrawable.SWEEP_GRADIENT）。
        background.setGradientType(GradientDrawable.OVAL);
        try {
            // remark must be a JSON object with a "color" entry, such as {"color":"#FF8800"}. If
            // parsing fails or the key is absent, the exception is printed and the swatch
            // background is left as it was.
            JSONObject object = new JSONObject(info.getRemark());
            background.setColor(Color.parseColor(object.getString("color")));
            helper.getView(R.id.view_bgcolor).setBackground(background);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        helper.setGone(R.id.iv_select,info.isSelect());
    }


}
