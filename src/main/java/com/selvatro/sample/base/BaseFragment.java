/*
 * Base lifecycle for tabs and pages, tied to the fragment's view rather than to the fragment.
 * onAttach stores the context. onCreateView inflates viewRoot, attaches a new presenter, registers
 * EventBus and calls init. onDestroyView detaches and unregisters. A fragment whose view is
 * destroyed and recreated therefore gets a fresh presenter and registers again each time.
 */
package com.selvatro.sample.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.EventBusUtils;

/**
 * The tabs' base: viewRoot inflated from getLayoutId, the presenter from createPresenter attached
 * to createView, then init(). A class marked @BindEventBus is registered with EventBus while its
 * view lives.
 */
public abstract class BaseFragment<V extends IBasePresenter, P extends BasePresenterImpl<V>> extends RxFragment {
    /**
     * Set in onAttach, which runs before onCreateView, so it is available in init.
     */
    protected Context mContext;
    /**
     * Inflated before init, so init can find views in it.
     */
    protected View viewRoot;
    private P presenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        viewRoot = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
        init();
        return viewRoot;
    }

    @Override
    public void onDestroyView() {
        // Mirrors onCreateView, so registration lasts only while the view exists.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public P getPresenter() {
        return presenter;
    }
}
