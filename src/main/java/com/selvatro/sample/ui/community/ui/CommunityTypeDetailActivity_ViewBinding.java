/*
 * Binds CommunityTypeDetailActivity's six view fields by finding each required id in source and
 * casting it to the field's type, with no listeners attached. unbind clears those fields and then
 * throws on any further call.
 */
package com.selvatro.sample.ui.community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatro.sample.R;
import com.selvatro.sample.views.MaxRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class CommunityTypeDetailActivity_ViewBinding<T extends CommunityTypeDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityTypeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing or has the wrong view
    // type.
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.community_type_tv, "field 'tagTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.community_person_num, "field 'numberTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.community_recycler, "field 'recyclerView'", MaxRecyclerView.class);
    target.backGroundIv = Utils.findRequiredViewAsType(source, R.id.root_iv, "field 'backGroundIv'", ImageView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagTv = null;
    target.numberTv = null;
    target.recyclerView = null;
    target.backGroundIv = null;
    target.mTopBar = null;
    target.scrollView = null;

    this.target = null;
  }
}
