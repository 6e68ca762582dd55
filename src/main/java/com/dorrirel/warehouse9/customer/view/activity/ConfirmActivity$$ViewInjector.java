/*
 * Binds the confirm-order screen's views into a ConfirmActivity and routes its clicks. inject
 * looks up each layout id in the given source, casts the view to the field's widget type and
 * stores it on the target; four of the views also get a click listener that forwards to the
 * target's single onClick(View). reset nulls the same view fields again, so inject must run before
 * the activity reads them.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.ToggleButton;
import com.dorrirel.warehouse9.customer.R;

/**
 * Generic over T so that a subclass of ConfirmActivity can be bound with the same code.
 */
public class ConfirmActivity$$ViewInjector<T extends ConfirmActivity> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call fails with the quoted field or method name when the id is absent,
   * and each castView call fails the same way when the view is not of the expected widget type. So
   * every id below must exist in the layout inflated for source.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.confirm_receive_name, "field 'confirmReceiveName'");
    target.confirmReceiveName = (TextView) finder.castView(view, R.id.confirm_receive_name, "field 'confirmReceiveName'");

    view = (View) finder.findRequiredView(source, R.id.confirm_receive_address, "field 'confirmReceiveAddress'");
    target.confirmReceiveAddress = (TextView) finder.castView(view, R.id.confirm_receive_address, "field 'confirmReceiveAddress'");

    view = (View) finder.findRequiredView(source, R.id.confirm_receive_phone, "field 'confirmReceivePhone'");
    target.confirmReceivePhone = (TextView) finder.castView(view, R.id.confirm_receive_phone, "field 'confirmReceivePhone'");

    view = (View) finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = (ListView) finder.castView(view, R.id.common_list, "field 'commonList'");

    view = (View) finder.findRequiredView(source, R.id.confirm_total_pay_text, "field 'confirmTotalPayText'");
    target.confirmTotalPayText = (TextView) finder.castView(view, R.id.confirm_total_pay_text, "field 'confirmTotalPayText'");

    view = (View) finder.findRequiredView(source, R.id.all_layout, "field 'allLayout'");
    target.allLayout = (LinearLayout) finder.castView(view, R.id.all_layout, "field 'allLayout'");

    view = (View) finder.findRequiredView(source, R.id.select_address, "field 'selectAddress'");
    target.selectAddress = (TextView) finder.castView(view, R.id.select_address, "field 'selectAddress'");

    view = (View) finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.addressLayout = (RelativeLayout) finder.castView(view, R.id.address_layout, "field 'addressLayout'");

    view = (View) finder.findRequiredView(source, R.id.confirm_far, "field 'confirmFar'");
    target.confirmFar = (TextView) finder.castView(view, R.id.confirm_far, "field 'confirmFar'");

    // The description names both the field and the method because this view is stored in a field
    // and also gets a click handler.
    view = (View) finder.findRequiredView(source, R.id.confirm_go_to_pay, "field 'confirmToPay' and method 'onClick'");
    target.confirmToPay = (TextView) finder.castView(view, R.id.confirm_go_to_pay, "field 'confirmToPay'");
    // A DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap on the pay button calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });

    view = (View) finder.findRequiredView(source, R.id.confirm_platform_voucher, "field 'confirmPlatformVoucher'");
    target.confirmPlatformVoucher = (TextView) finder.castView(view, R.id.confirm_platform_voucher, "field 'confirmPlatformVoucher'");

    view = (View) finder.findRequiredView(source, R.id.confirm_scroll_layout, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.confirm_scroll_layout, "field 'scrollView'");

    view = (View) finder.findRequiredView(source, R.id.confirm_useable_balance, "field 'confirmUseableBalance'");
    target.confirmUseableBalance = (TextView) finder.castView(view, R.id.confirm_useable_balance, "field 'confirmUseableBalance'");

    view = (View) finder.findRequiredView(source, R.id.confirm_balance_switch, "field 'confirmBalanceSwitch'");
    target.confirmBalanceSwitch = (ToggleButton) finder.castView(view, R.id.confirm_balance_switch, "field 'confirmBalanceSwitch'");

    view = (View) finder.findRequiredView(source, R.id.address_bottom_text, "field 'addressBottomText' and method 'onClick'");
    target.addressBottomText = (TextView) finder.castView(view, R.id.address_bottom_text, "field 'addressBottomText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });

    // The header layout and the platform voucher layout get only a click handler, with no field,
    // which is why reset does not touch them.
    view = (View) finder.findRequiredView(source, R.id.confirm_header_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });

    view = (View) finder.findRequiredView(source, R.id.confirm_platform_voucher_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the fields set in inject; the click listeners attached there stay on their views.
   */
  @Override public void reset(T target) {
    target.confirmReceiveName = null;
    target.confirmReceiveAddress = null;
    target.confirmReceivePhone = null;
    target.commonList = null;
    target.confirmTotalPayText = null;
    target.allLayout = null;
    target.selectAddress = null;
    target.addressLayout = null;
    target.confirmFar = null;
    target.confirmToPay = null;
    target.confirmPlatformVoucher = null;
    target.scrollView = null;
    target.confirmUseableBalance = null;
    target.confirmBalanceSwitch = null;
    target.addressBottomText = null;
  }
}
