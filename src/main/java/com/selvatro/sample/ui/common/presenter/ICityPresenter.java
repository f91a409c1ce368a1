package com.selvatro.sample.ui.common.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

/**
 * 城市
 */
public interface ICityPresenter {
    /**
     * 视图层视图
     */
    interface View extends IBasePresenter {
        /**
         * 数据回调
         */
        void result(String method, Object params);

    }

    /**
     * 展示层Presenter对外暴露接口
     */
    abstract class Presenter extends BasePresenterImpl<View> {
        /**
         * 获取地区数据
         */
        public abstract void requestAreaData(String param);
    }
}
