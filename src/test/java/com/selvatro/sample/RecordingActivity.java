/*
 * Gives tests one activity that can act as the view of every listed presenter interface, so a
 * presenter's results can be checked without a real screen. Each result(key, data) goes into the
 * public results map, where a later result with the same key replaces the earlier one.
 */
package com.selvatro.sample;

import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.ui.common.presenter.ICityPresenter;
import com.selvatro.sample.ui.common.presenter.ISourcePresenter;
import com.selvatro.sample.ui.community.presenter.CommunityPresenter;
import com.selvatro.sample.ui.discover.presenter.IDiscoverPresenter;
import com.selvatro.sample.ui.home.presenter.IHomePresenter;
import com.selvatro.sample.ui.login.presenter.ILoginPresenter;
import com.selvatro.sample.ui.my.presenter.ISettingsPresenter;
import com.selvatro.sample.ui.my.presenter.IUserPresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * A screen that is the view of every presenter and keeps what each result() brought.
 */
public class RecordingActivity extends BaseActivity implements ILoginPresenter.View, IHomePresenter.View,
        IUserPresenter.View, ISettingsPresenter.View, CommunityPresenter.View, IDiscoverPresenter.View,
        ISourcePresenter.View, ICityPresenter.View {
    public final Map<String, Object> results = new HashMap<>();

    @Override
    public int getLayoutId() {
        // A platform list-item layout lets the activity inflate without any app layout.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public com.selvatro.sample.base.BasePresenterImpl createPresenter() {
        // No presenter or view of its own is created, and init does nothing, so the activity only
        // records results.
        return null;
    }

    @Override
    public com.selvatro.sample.base.IBasePresenter createView() {
        return null;
    }

    @Override
    public void init() {
    }

    @Override
    public void result(String key, Object data) {
        results.put(key, data);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenters get the activity's own lifecycle transformer from bindToLifecycle.
        return bindToLifecycle();
    }
}
