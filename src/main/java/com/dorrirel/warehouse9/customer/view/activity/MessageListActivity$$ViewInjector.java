/*
 * Binds the list and the pull-to-refresh container of MessageListActivity's layout to its two
 * injected fields. inject finds each required id in source through the ButterKnife finder, casts
 * the view to the field type and assigns it, and reset clears both fields again.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.R;

public class MessageListActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.MessageListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = (PullableListView) finder.castView(view, R.id.common_list, "field 'commonList'");
    view = finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
    target.commonPulltorefresh = (PullToRefreshView) finder.castView(view, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
  }

  /**
   * Must null the same two fields that inject sets.
   */
  @Override public void reset(T target) {
    target.commonList = null;
    target.commonPulltorefresh = null;
  }
}
