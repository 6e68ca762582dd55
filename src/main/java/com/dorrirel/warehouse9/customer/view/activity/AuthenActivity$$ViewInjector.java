/*
 * Binds the four text inputs of AuthenActivity by resource id into its fields and routes taps on
 * the submit view to its OnClick method. inject fills everything in one pass, and reset clears the
 * fields again. Each lookup goes through findRequiredView, so a layout that lacks any of these ids
 * fails at injection instead of leaving a null field.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class AuthenActivity$$ViewInjector<T extends AuthenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.authen_real_name, "field 'authenRealName'");
    target.authenRealName = finder.castView(view, R.id.authen_real_name, "field 'authenRealName'");
    view = finder.findRequiredView(source, R.id.authen_number, "field 'authenNumber'");
    target.authenNumber = finder.castView(view, R.id.authen_number, "field 'authenNumber'");
    view = finder.findRequiredView(source, R.id.authen_alipay_account, "field 'authenAlipayAccount'");
    target.authenAlipayAccount = finder.castView(view, R.id.authen_alipay_account, "field 'authenAlipayAccount'");
    view = finder.findRequiredView(source, R.id.authen_alipay_real_name, "field 'authenAlipayRealName'");
    target.authenAlipayRealName = finder.castView(view, R.id.authen_alipay_real_name, "field 'authenAlipayRealName'");
    // The submit view is looked up only to attach the listener. No field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.authen_submit, "method 'OnClick'");
    // The debouncing listener keeps rapid repeat taps from each reaching OnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.authenRealName = null;
    target.authenNumber = null;
    target.authenAlipayAccount = null;
    target.authenAlipayRealName = null;
  }
}
