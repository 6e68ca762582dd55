/*
 * Binds VoucherDialog's list view to voucherList. Clicks on dialog_button are routed to its
 * onClick through ButterKnife's DebouncingOnClickListener, which ignores a repeat tap that arrives
 * before the first one has been handled.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class VoucherDialog$$ViewInjector<T extends VoucherDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voucher_list, "field 'voucherList'");
    target.voucherList = finder.castView(view, R.id.voucher_list, "field 'voucherList'");
    view = finder.findRequiredView(source, R.id.dialog_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only voucherList is cleared; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.voucherList = null;
  }
}
