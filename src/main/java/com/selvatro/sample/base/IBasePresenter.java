package com.selvatro.sample.base;

import io.reactivex.ObservableTransformer;

/**
 * What every view gives its presenter: the transformer that ties a request to the view's lifecycle.
 */
public interface IBasePresenter {
    <T> ObservableTransformer<T, T> bindLifecycle();
}
