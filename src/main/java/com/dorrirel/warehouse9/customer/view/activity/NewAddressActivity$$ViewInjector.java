/*
 * Binds the new-address screen's widgets into the activity's fields by view id, and attaches one
 * click handler to each of the three tappable views that calls the activity's single onClick.
 * reset clears those same six fields, so the activity must not touch them after a reset.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class NewAddressActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.NewAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error if the id is not in the layout; the quoted description
    // names the field in that message.
    view = finder.findRequiredView(source, R.id.new_address_name, "field 'newAddressName'");
    target.newAddressName = finder.castView(view, R.id.new_address_name, "field 'newAddressName'");
    view = finder.findRequiredView(source, R.id.new_address_phone, "field 'newAddressPhone'");
    target.newAddressPhone = finder.castView(view, R.id.new_address_phone, "field 'newAddressPhone'");
    view = finder.findRequiredView(source, R.id.new_address_delivery1, "field 'newAddressDelivery1' and method 'onClick'");
    target.newAddressDelivery1 = finder.castView(view, R.id.new_address_delivery1, "field 'newAddressDelivery1'");
    // The debouncing wrapper collapses rapid repeated taps, so a double tap on the location row
    // starts one screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The unit-number field gets no listener because the activity's onClick only handles the three
    // ids listed in its @OnClick.
    view = finder.findRequiredView(source, R.id.new_address_delivery2, "field 'newAddressDelivery2'");
    target.newAddressDelivery2 = finder.castView(view, R.id.new_address_delivery2, "field 'newAddressDelivery2'");
    view = finder.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout' and method 'onClick'");
    target.deleteLayout = finder.castView(view, R.id.delete_layout, "field 'deleteLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.newAddressName = null;
    target.newAddressPhone = null;
    target.newAddressDelivery1 = null;
    target.newAddressDelivery2 = null;
    target.deleteLayout = null;
    target.save = null;
  }
}
