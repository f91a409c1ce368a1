/*
 * Connects CommunitySearchActivity to its layout. The constructor finds each required view in
 * source, casts it and stores it in the activity's fields. It attaches a text watcher that
 * forwards afterTextChanged to searchEditTextChange, and click listeners on four views that
 * forward to onViewClick. The views that carry listeners are kept in fields, so that unbind can
 * remove the listeners and then clear every reference it set.
 */
package com.selvatro.sample.ui.community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatro.sample.R;

public class CommunitySearchActivity_ViewBinding<T extends CommunitySearchActivity> implements Unbinder {
  protected T target;

  /**
   * References to the views that received listeners, held only so that unbind can detach them.
   */
  private View searchEditView;
  private TextWatcher searchEditTextWatcher;
  private View cancelTvView;
  private View clearIvView;
  private View deleteHistoryIvView;
  private View backImgView;

  @UiThread
  public CommunitySearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.search_edit, "field 'editText' and method 'searchEditTextChange'");
    target.editText = Utils.castView(view, R.id.search_edit, "field 'editText'", EditText.class);
    searchEditView = view;
    // Only afterTextChanged forwards to the activity, passing the Editable cast to the parameter
    // type. The other two callbacks do nothing.
    searchEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.searchEditTextChange(
          Utils.castParam(p0, "afterTextChanged", 0, "searchEditTextChange", 0));
      }
    };
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel' and method 'onViewClick'");
    target.cancel = Utils.castView(view, R.id.cancel_tv, "field 'cancel'", TextView.class);
    cancelTvView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'cancleIv' and method 'onViewClick'");
    target.cancleIv = Utils.castView(view, R.id.clear_iv, "field 'cancleIv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // relativeLayout has no listener, so it is found and cast in one step.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.delete_history_ll, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_history_iv, "field 'deleteHistory' and method 'onViewClick'");
    target.deleteHistory = Utils.castView(view, R.id.delete_history_iv, "field 'deleteHistory'", ImageView.class);
    deleteHistoryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'searchRv'", RecyclerView.class);
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_recycler, "field 'resultRv'", RecyclerView.class);
    // back_img has no field in the activity, only the click handler, so just its view is kept
    // here.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity's views be released once it is gone.
    target.editText = null;
    target.cancel = null;
    target.cancleIv = null;
    target.relativeLayout = null;
    target.deleteHistory = null;
    target.searchRv = null;
    target.resultRv = null;

    ((TextView) searchEditView).removeTextChangedListener(searchEditTextWatcher);
    searchEditTextWatcher = null;
    searchEditView = null;
    // Detaching each listener removes the views' references to the activity before the stored
    // views are dropped.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    clearIvView.setOnClickListener(null);
    clearIvView = null;
    deleteHistoryIvView.setOnClickListener(null);
    deleteHistoryIvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;

    this.target = null;
  }
}
