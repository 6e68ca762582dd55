/*
 * Binds the shipping grid view by id into the screen's shippingGrid field on inject, and nulls it
 * on reset.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class ShippingTypeActivity$$ViewInjector<T extends ShippingTypeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The grid id must be present in the inflated layout.
    view = finder.findRequiredView(source, R.id.shipping_grid, "field 'shippingGrid'");
    target.shippingGrid = finder.castView(view, R.id.shipping_grid, "field 'shippingGrid'");
  }

  @Override public void reset(T target) {
    target.shippingGrid = null;
  }
}
