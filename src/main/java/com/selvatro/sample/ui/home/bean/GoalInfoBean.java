/*
 * Lists goal options, each with an id, a name and a remark, plus a selection mark kept on the
 * objects themselves.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/getGoalInfos.
 */
public class GoalInfoBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String goalName;
        private String remark;
        /**
         * select is the only mutable field and starts as false. setSelect marks chosen goals on
         * these same objects, so the mark lasts only as long as the list does.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getGoalName() {
            return goalName;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
