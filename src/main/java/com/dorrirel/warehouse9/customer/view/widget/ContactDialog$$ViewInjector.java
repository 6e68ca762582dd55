/*
 * Binds ContactDialog's two TextView fields and its phone-view click to views found in source, and
 * clears the fields again in reset. Each lookup uses findRequiredView, so a layout without any of
 * the three ids fails at inject time, and the quoted field or method name appears in the message.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class ContactDialog$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.widget.ContactDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_shop_name, "field 'contactShopName'");
    target.contactShopName = finder.castView(view, R.id.contact_shop_name, "field 'contactShopName'");
    view = finder.findRequiredView(source, R.id.contact_number, "field 'contactNumber'");
    target.contactNumber = finder.castView(view, R.id.contact_number, "field 'contactNumber'");
    view = finder.findRequiredView(source, R.id.contact_phone, "method 'onClick'");
    // ButterKnife's debouncing listener passes the click on to the dialog's onClick with the
    // clicked view and drops rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  /**
   * Only the two fields are set to null, and the click listener stays attached to the view.
   */
  @Override public void reset(T target) {
    target.contactShopName = null;
    target.contactNumber = null;
  }
}
