/*
 * Looks up the charge screen's grid, balance area, two tip labels and outer layout by id and
 * assigns them to ChargeActivity's fields. It also wires the charge button to the OnClick method.
 * Every lookup uses findRequiredView, so a missing id makes injection fail on the spot. reset
 * nulls only the six fields, because the charge button is held by its listener alone.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class ChargeActivity$$ViewInjector<T extends ChargeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charge_list, "field 'chargeList'");
    target.chargeList = finder.castView(view, R.id.charge_list, "field 'chargeList'");
    view = finder.findRequiredView(source, R.id.charge_balance_layout, "field 'chargeBalanceLayout'");
    target.chargeBalanceLayout = finder.castView(view, R.id.charge_balance_layout, "field 'chargeBalanceLayout'");
    view = finder.findRequiredView(source, R.id.charge_balance, "field 'chargeBalance'");
    target.chargeBalance = finder.castView(view, R.id.charge_balance, "field 'chargeBalance'");
    view = finder.findRequiredView(source, R.id.charge_tip_left, "field 'chargeTipLeft'");
    target.chargeTipLeft = finder.castView(view, R.id.charge_tip_left, "field 'chargeTipLeft'");
    view = finder.findRequiredView(source, R.id.charge_tip_right, "field 'chargeTipRight'");
    target.chargeTipRight = finder.castView(view, R.id.charge_tip_right, "field 'chargeTipRight'");
    view = finder.findRequiredView(source, R.id.all_layout, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.all_layout, "field 'allLayout'");
    // The charge button has no field; the view is fetched just to attach the click listener.
    view = finder.findRequiredView(source, R.id.charge_now, "method 'OnClick'");
    // Debouncing keeps quick repeat taps from each reaching OnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Leaves the click listener on the charge button in place; only the field references are
   * dropped.
   */
  @Override public void reset(T target) {
    target.chargeList = null;
    target.chargeBalanceLayout = null;
    target.chargeBalance = null;
    target.chargeTipLeft = null;
    target.chargeTipRight = null;
    target.allLayout = null;
  }
}
