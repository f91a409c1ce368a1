/*
 * Binds the activity's view fields to the views with matching ids inside the given source view,
 * and routes clicks on the join button and the filter icon to its onViewClick. unbind reverses all
 * of this, clearing the fields, removing both click listeners and dropping the activity reference.
 */
package com.selvatro.sample.ui.community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatro.sample.R;
import com.selvatro.sample.views.MaxRecyclerView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class CommunityDetailActivity_ViewBinding<T extends CommunityDetailActivity> implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a later unbind call then fails.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set on the join button.
   */
  private View view2131755295;

  /**
   * Kept so unbind can remove the click listener it set on the filter icon.
   */
  private View view2131755297;

  @UiThread
  public CommunityDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not of the given type;
    // the quoted text names the field in that error.
    target.rootImage = Utils.findRequiredViewAsType(source, R.id.root_iv, "field 'rootImage'", ImageView.class);
    target.qmuiRadiusImageView = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'qmuiRadiusImageView'", QMUIRadiusImageView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityName'", TextView.class);
    target.membersTv = Utils.findRequiredViewAsType(source, R.id.number_of_members_tv, "field 'membersTv'", TextView.class);
    target.femaleMembersTv = Utils.findRequiredViewAsType(source, R.id.number_of_female_tv, "field 'femaleMembersTv'", TextView.class);
    // Clickable views are found once, cast to the field type, remembered for unbind, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.join_community_btn, "field 'joinTv' and method 'onViewClick'");
    target.joinTv = Utils.castView(view, R.id.join_community_btn, "field 'joinTv'", TextView.class);
    view2131755295 = view;
    // The debouncing listener ignores a click that follows another too quickly, which limits
    // repeated join requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.community_recycler, "field 'recyclerView'", MaxRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.community_filter_tv, "field 'filterTv' and method 'onViewClick'");
    target.filterTv = Utils.castView(view, R.id.community_filter_tv, "field 'filterTv'", ImageView.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootImage = null;
    target.qmuiRadiusImageView = null;
    target.tagTv = null;
    target.communityName = null;
    target.membersTv = null;
    target.femaleMembersTv = null;
    target.joinTv = null;
    target.recyclerView = null;
    target.filterTv = null;
    target.mTopBar = null;
    target.scrollView = null;

    // Removing the listeners before dropping the references stops clicks from reaching a released
    // activity.
    view2131755295.setOnClickListener(null);
    view2131755295 = null;
    view2131755297.setOnClickListener(null);
    view2131755297 = null;

    this.target = null;
  }
}
