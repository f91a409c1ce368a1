/*
 * Connects CommunityFragment's fields to views in a fragment layout and routes its clicks. The
 * constructor looks up each id in source, checks its type and stores it on the target. The four
 * clickable views also get a debouncing listener that calls onViewClicked. unbind reverses this:
 * it clears the target's fields, removes the listeners and forgets the target, so it can run only
 * once.
 */
package com.selvatro.sample.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatro.sample.R;
import com.selvatro.sample.views.MaxRecyclerView;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {

  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each of these four fields keeps one clickable view, so unbind can remove its listener.
   */
  private View view2131755640;

  private View view2131755641;

  private View view2131755643;

  private View view2131755645;

  @UiThread
  public CommunityFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_img, "field 'searchImg' and method 'onViewClicked'");
    target.searchImg = Utils.castView(view, R.id.search_img, "field 'searchImg'", ImageView.class);
    view2131755640 = view;
    // The debouncing listener drops any click that comes before the previous click's posted
    // re-enable runs. It then passes the clicked view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.see_more1, "field 'seeMore1' and method 'onViewClicked'");
    target.seeMore1 = Utils.castView(view, R.id.see_more1, "field 'seeMore1'", TextView.class);
    view2131755641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Recyclers need no listener, so they are found and cast in one call and not kept here.
    target.popularityRecycler = Utils.findRequiredViewAsType(source, R.id.popularity_recycler, "field 'popularityRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.see_more2, "field 'seeMore2' and method 'onViewClicked'");
    target.seeMore2 = Utils.castView(view, R.id.see_more2, "field 'seeMore2'", TextView.class);
    view2131755643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recommendRecycler = Utils.findRequiredViewAsType(source, R.id.recommend_recycler, "field 'recommendRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.see_more3, "field 'seeMore3' and method 'onViewClicked'");
    target.seeMore3 = Utils.castView(view, R.id.see_more3, "field 'seeMore3'", TextView.class);
    view2131755645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.newestRecycler = Utils.findRequiredViewAsType(source, R.id.newest_recycler, "field 'newestRecycler'", RecyclerView.class);
    target.classificationRecycler = Utils.findRequiredViewAsType(source, R.id.classification_recycler, "field 'classificationRecycler'", MaxRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchImg = null;
    target.seeMore1 = null;
    target.popularityRecycler = null;
    target.seeMore2 = null;
    target.recommendRecycler = null;
    target.seeMore3 = null;
    target.newestRecycler = null;
    target.classificationRecycler = null;

    // Removing the listeners drops their references to the fragment.
    view2131755640.setOnClickListener(null);
    view2131755640 = null;
    view2131755641.setOnClickListener(null);
    view2131755641 = null;
    view2131755643.setOnClickListener(null);
    view2131755643 = null;
    view2131755645.setOnClickListener(null);
    view2131755645 = null;

    this.target = null;
  }
}
