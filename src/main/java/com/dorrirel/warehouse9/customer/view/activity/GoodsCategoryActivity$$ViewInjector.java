/*
 * Binds the category screen's two list views, its pull-to-refresh container and its empty-state
 * layout to the activity's fields by id. It also routes taps on the empty-state button to the
 * activity's onClick. The activity calls inject once after its content view is set, and reset
 * clears the four field bindings.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.warehouse9.customer.R;

public class GoodsCategoryActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.GoodsCategoryActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails during injection
   * instead of leaving a field null. The target is final because the click listener below captures
   * it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sort_left_listview, "field 'sortLeftListview'");
    target.sortLeftListview = (ListView) finder.castView(view, R.id.sort_left_listview, "field 'sortLeftListview'");
    view = (View) finder.findRequiredView(source, R.id.sort_right_listview, "field 'sortRightListview'");
    target.sortRightListview = (ListView) finder.castView(view, R.id.sort_right_listview, "field 'sortRightListview'");
    view = (View) finder.findRequiredView(source, R.id.sort_refresh_layout, "field 'sortRefreshLayout'");
    target.sortRefreshLayout = (PullToRefreshView) finder.castView(view, R.id.sort_refresh_layout, "field 'sortRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.empty_button, "method 'onClick'");
    // The debouncing wrapper drops rapid repeated taps, so a double tap on the empty button
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared here. The click listener already set on the empty button
   * stays attached to that view.
   */
  @Override public void reset(T target) {
    target.sortLeftListview = null;
    target.sortRightListview = null;
    target.sortRefreshLayout = null;
    target.emptyLayout = null;
  }
}
