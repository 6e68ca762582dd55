/*
 * Binds TakeCashActivity's amount, balance and bank name views to its fields. It also wires
 * bank_name, all_takecash, take_cash and edit_card to its onClick through debounced listeners.
 * reset clears only the three fields, since the other views are looked up just to attach
 * listeners.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class TakeCashActivity$$ViewInjector<T extends TakeCashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cash_amount, "field 'cashAmount'");
    target.cashAmount = finder.castView(view, R.id.cash_amount, "field 'cashAmount'");
    view = finder.findRequiredView(source, R.id.cash_blance, "field 'cashBlance'");
    target.cashBlance = finder.castView(view, R.id.cash_blance, "field 'cashBlance'");
    // bank_name is both a field and a click target, so its view is cast into the field and then
    // also given the listener.
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName' and method 'onClick'");
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    // all_takecash, take_cash and edit_card get a listener but no field, so nothing about them is
    // kept on the activity.
    view = finder.findRequiredView(source, R.id.all_takecash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.take_cash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_card, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void reset(T target) {
    target.cashAmount = null;
    target.cashBlance = null;
    target.bankName = null;
  }
}
