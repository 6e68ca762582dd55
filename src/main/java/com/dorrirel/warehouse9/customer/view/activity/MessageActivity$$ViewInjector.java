/*
 * Copies the five views MessageActivity uses out of a layout into that activity's fields, and
 * clears them again. inject asks the ButterKnife finder for each id in source, casts the view to
 * the field's declared type and assigns it to target. The quoted field names only label the lookup
 * in the finder's error. reset nulls exactly the fields inject fills, so both methods must be
 * edited together when a bound view is added or removed.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.R;

public class MessageActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.MessageActivity> implements ButterKnife.Injector<T> {
  /**
   * Fields are filled one by one in this order, so a required view missing from source stops the
   * binding partway through.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = (PullableListView) finder.castView(view, R.id.common_list, "field 'commonList'");
    view = finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
    target.commonPulltorefresh = (PullToRefreshView) finder.castView(view, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
    view = finder.findRequiredView(source, R.id.data_no_icon, "field 'dataNoIcon'");
    target.dataNoIcon = (ImageView) finder.castView(view, R.id.data_no_icon, "field 'dataNoIcon'");
    view = finder.findRequiredView(source, R.id.data_no_text, "field 'dataNoText'");
    target.dataNoText = (TextView) finder.castView(view, R.id.data_no_text, "field 'dataNoText'");
    view = finder.findRequiredView(source, R.id.data_no_layout, "field 'dataNoLayout'");
    target.dataNoLayout = (LinearLayout) finder.castView(view, R.id.data_no_layout, "field 'dataNoLayout'");
  }

  @Override public void reset(T target) {
    target.commonList = null;
    target.commonPulltorefresh = null;
    target.dataNoIcon = null;
    target.dataNoText = null;
    target.dataNoLayout = null;
  }
}
