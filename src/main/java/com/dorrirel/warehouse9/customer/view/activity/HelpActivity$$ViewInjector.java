/*
 * Binds the help screen's single list view to the activity's commonList field. reset clears that
 * field again; the lookup is required, so a layout without the id fails during injection.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class HelpActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.HelpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = (ListView) finder.castView(view, R.id.common_list, "field 'commonList'");
  }

  @Override public void reset(T target) {
    target.commonList = null;
  }
}
