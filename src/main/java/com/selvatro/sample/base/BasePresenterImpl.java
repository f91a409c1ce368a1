/*
 * Holds one view reference: the subclass reads it through getView, and the base classes attach and
 * detach it.
 */
package com.selvatro.sample.base;

/**
 * A presenter holds its view between attachView and detachView; getView() is null outside them.
 */
public abstract class BasePresenterImpl<V extends IBasePresenter> {
    private V view;

    /**
     * Replaces any earlier view without detaching it.
     */
    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Check for null in asynchronous callbacks, because the view may have been detached in the
     * meantime.
     */
    public V getView() {
        return view;
    }
}
