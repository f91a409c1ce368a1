/*
 * Base lifecycle for screens. onCreate registers with ActivitiesManager, sets the layout, attaches
 * the presenter, registers EventBus and only then calls init. onDestroy undoes these steps before
 * super. A subclass that needs no presenter returns null from createPresenter, and the attach and
 * detach steps are skipped. dispatchTouchEvent sees every touch before the child views do, which
 * lets the edge swipe work over any layout.
 */
package com.selvatro.sample.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.selvatro.sample.utils.ActivitiesManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import lib.view.eventbus.BindEventBus;
import lib.view.eventbus.EventBusUtils;

/**
 * The screens' base: the layout from getLayoutId, the presenter from createPresenter attached to
 * createView, then init(). A class marked @BindEventBus is registered with EventBus while it
 * lives. A swipe from the left edge to the right closes the screen unless setSwipeBackEnable(false).
 */
public abstract class BaseActivity<V extends IBasePresenter, P extends BasePresenterImpl<V>> extends RxAppCompatActivity {
    /**
     * Set to this activity in onCreate, before init runs.
     */
    protected Context mContext;
    /**
     * Null for screens whose createPresenter returns null.
     */
    private P presenter;
    /**
     * Turned off through setSwipeBackEnable; while false, dispatchTouchEvent passes every event
     * straight on.
     */
    private boolean swipeBackEnable = true;
    /**
     * The x of the ACTION_DOWN that began a swipe at the left edge; -1 when no edge swipe is under
     * way.
     */
    private float swipeStartX = -1;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivitiesManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // The presenter gets its view before init, so init can start requests that call back into
        // the view.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and detaching happen before super.onDestroy, so no event or presenter
        // callback reaches a screen that is being torn down.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        ActivitiesManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public void finishActivity() {
        finish();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a press within the left twentieth of the window arms the swipe. With a
                // width of 1080 px, a down at x < 54 is stored, and any other down resets it to
                // -1.
                swipeStartX = ev.getX() < width / 20f ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                swipeStartX = -1;
                // The finger must be lifted past a third of the width, 360 px on a 1080 px window.
                // Returning true consumes the ACTION_UP, so the views below never get it.
                if (ev.getX() > width / 3f) {
                    finishActivity();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
