/*
 * Finds the city grid by id and assigns it to CityActivity's cityGrid, failing at injection if the
 * layout lacks it. reset clears that single field.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class CityActivity$$ViewInjector<T extends CityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_grid, "field 'cityGrid'");
    target.cityGrid = finder.castView(view, R.id.city_grid, "field 'cityGrid'");
  }

  @Override public void reset(T target) {
    target.cityGrid = null;
  }
}
