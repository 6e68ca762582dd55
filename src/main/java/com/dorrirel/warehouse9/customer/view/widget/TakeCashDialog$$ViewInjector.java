/*
 * Binds TakeCashDialog's amount field and both buttons for ButterKnife and sends their clicks to
 * the target's onClick through debouncing listeners. reset clears the three fields.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class TakeCashDialog$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.widget.TakeCashDialog> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id or wrong view type throws, with the quoted text naming
    // the field and method.
    view = (View) finder.findRequiredView(source, R.id.layout_take_cash_number, "field 'layoutTakeCashNumber' and method 'onClick'");
    target.layoutTakeCashNumber = (EditText) finder.castView(view, R.id.layout_take_cash_number, "field 'layoutTakeCashNumber'");
    // Each listener is set on the same view that was just stored in the field.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.dialog_button_left, "field 'dialogButtonLeft' and method 'onClick'");
    target.dialogButtonLeft = (TextView) finder.castView(view, R.id.dialog_button_left, "field 'dialogButtonLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // TakeCashDialog.onCreate later sets the dialog itself as the listener on both buttons, which
    // replaces their debounced listeners, so only the amount field keeps one.
    view = (View) finder.findRequiredView(source, R.id.dialog_button_right, "field 'dialogButtonRight' and method 'onClick'");
    target.dialogButtonRight = (TextView) finder.castView(view, R.id.dialog_button_right, "field 'dialogButtonRight'");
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
   * Clears the fields but leaves the click listeners in place.
   */
  @Override public void reset(T target) {
    target.layoutTakeCashNumber = null;
    target.dialogButtonLeft = null;
    target.dialogButtonRight = null;
  }
}
