/*
 * Connects the finish view to TakeCashDetailActivity.OnClick through a debounced listener. There
 * are no injected fields, so reset has nothing to clear.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class TakeCashDetailActivity$$ViewInjector<T extends TakeCashDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.finish, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.OnClick(view);
      }
    });
  }

  @Override public void reset(T target) {
  }
}
