/*
 * Binds the single text view of CommonTextActivity onto its text field during injection, failing
 * with the quoted description if the id is missing; reset sets the field back to null.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class CommonTextActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.CommonTextActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void reset(T target) {
    target.text = null;
  }
}
