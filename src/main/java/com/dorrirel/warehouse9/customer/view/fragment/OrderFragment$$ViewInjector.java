/*
 * Fills OrderFragment's orderTabpager field with the view whose id is navigator_tab_view,
 * requiring it to exist and casting it, and clears that field again in reset.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.warehouse9.customer.R;

public class OrderFragment$$ViewInjector<T extends OrderFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigator_tab_view, "field 'orderTabpager'");
    target.orderTabpager = finder.castView(view, R.id.navigator_tab_view, "field 'orderTabpager'");
  }

  @Override public void reset(T target) {
    target.orderTabpager = null;
  }
}
