package com.selvatro.sample.ui.common.presenter;

import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;

/**
 * 请求数据
 */
public interface ISourcePresenter {
    /**
     * 视图层视图
     */
    interface View extends IBasePresenter {
        /**
         * 数据回调
         *
         * @param params
         */
        void result(String method, Object params);

    }

    /**
     * 展示层Presenter对外暴露接口
     */
    abstract class Presenter extends BasePresenterImpl<View> {
        /**
         * 获取数据
         *
         * @param param
         */
        public abstract void requestSource(String param);
    }
}
