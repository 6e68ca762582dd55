/*
 * Binds the guide screen's ViewPager and dot-indicator container to the activity's fields. The
 * activity runs inject once after setting its content view, and reset nulls both fields again.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class GuideActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.GuideActivity> implements ButterKnife.Injector<T> {
  /**
   * Both views are required, so a layout missing either id fails here rather than later in
   * initViews.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.guide_pager, "field 'guidePager'");
    target.guidePager = (ViewPager) finder.castView(view, R.id.guide_pager, "field 'guidePager'");
    view = (View) finder.findRequiredView(source, R.id.dot_layout, "field 'dotLayout'");
    target.dotLayout = (LinearLayout) finder.castView(view, R.id.dot_layout, "field 'dotLayout'");
  }

  @Override public void reset(T target) {
    target.guidePager = null;
    target.dotLayout = null;
  }
}
