/*
 * Binds the views of UserMobileActivity's layout to its fields and routes taps on the code button
 * and the submit button to its onClick. inject needs the activity's content view to be set
 * already. Every lookup is required and fails on a missing id or a view of the wrong type. reset
 * clears the four fields again.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class UserMobileActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserMobileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the id is missing or the view
    // has another type.
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (DrawableEditText) finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
    target.captcha = (DrawableEditText) finder.castView(view, R.id.captcha, "field 'captcha'");
    view = finder.findRequiredView(source, R.id.captcha_get, "field 'captchaGet' and method 'onClick'");
    target.captchaGet = (TextView) finder.castView(view, R.id.captcha_get, "field 'captchaGet'");
    // The debouncing listener drops a repeat tap that arrives before the previous tap has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mobile_button, "field 'mobileButton' and method 'onClick'");
    target.mobileButton = (TextView) finder.castView(view, R.id.mobile_button, "field 'mobileButton'");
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
   * Only the activity's references are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.tel = null;
    target.captcha = null;
    target.captchaGet = null;
    target.mobileButton = null;
  }
}
