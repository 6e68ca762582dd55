/*
 * Binds the three password fields of UserPayPwdActivity and the eye icon beside each one. Taps on
 * the icons and on the submit view go to the activity's onClick. Every lookup is required, so a
 * layout that lacks any id, or holds a view of the wrong type, makes inject throw with the quoted
 * description. reset clears the six bound fields.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class UserPayPwdActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserPayPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (DrawableEditText) finder.castView(view, R.id.password, "field 'password'");
    // Each eye icon gets its own debounced listener. All of them call the same onClick, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.password_eye, "field 'passwordEye' and method 'onClick'");
    target.passwordEye = (ImageView) finder.castView(view, R.id.password_eye, "field 'passwordEye'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The payment password field is bound only as a field, with no listener.
    view = finder.findRequiredView(source, R.id.password_pay, "field 'passwordPay'");
    target.passwordPay = (DrawableEditText) finder.castView(view, R.id.password_pay, "field 'passwordPay'");
    view = finder.findRequiredView(source, R.id.password_pay_eye, "field 'passwordPayEye' and method 'onClick'");
    target.passwordPayEye = (ImageView) finder.castView(view, R.id.password_pay_eye, "field 'passwordPayEye'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password_confirm, "field 'passwordConfirm'");
    target.passwordConfirm = (DrawableEditText) finder.castView(view, R.id.password_confirm, "field 'passwordConfirm'");
    view = finder.findRequiredView(source, R.id.password_confirm_eye, "field 'passwordConfirmEye' and method 'onClick'");
    target.passwordConfirmEye = (ImageView) finder.castView(view, R.id.password_confirm_eye, "field 'passwordConfirmEye'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The submit view is looked up only to attach a listener. It has no field, which is why reset
    // leaves it out.
    view = finder.findRequiredView(source, R.id.payment_password, "method 'onClick'");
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
   * Listeners stay on the views; only the activity's six references are cleared.
   */
  @Override public void reset(T target) {
    target.password = null;
    target.passwordEye = null;
    target.passwordPay = null;
    target.passwordPayEye = null;
    target.passwordConfirm = null;
    target.passwordConfirmEye = null;
  }
}
