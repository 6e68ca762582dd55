/*
 * Binds the nine views of the registration screen onto a UserRegisterActivity and clears them
 * again. inject finds each view by id inside source, casts it to its field's type and assigns it
 * to target. Five of them (the code button, both eye icons, the terms text and the register
 * button) also get a click listener that forwards to target.onClick, so one switch in the activity
 * handles them. reset nulls the same nine fields and must list exactly what inject sets.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class UserRegisterActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserRegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong class makes findRequiredView or castView fail with the
    // quoted description, so layout mismatches surface during inject.
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
    target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
    view = finder.findRequiredView(source, R.id.captcha_get, "field 'captchaGet' and method 'onClick'");
    target.captchaGet = finder.castView(view, R.id.captcha_get, "field 'captchaGet'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. The clicked View
    // is passed through so onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.password_eye, "field 'passwordEye' and method 'onClick'");
    target.passwordEye = finder.castView(view, R.id.password_eye, "field 'passwordEye'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password_confirm, "field 'passwordConfirm'");
    target.passwordConfirm = finder.castView(view, R.id.password_confirm, "field 'passwordConfirm'");
    view = finder.findRequiredView(source, R.id.password_confirm_eye, "field 'passwordConfirmEye' and method 'onClick'");
    target.passwordConfirmEye = finder.castView(view, R.id.password_confirm_eye, "field 'passwordConfirmEye'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The terms text is clickable too; the activity opens the service terms from this click.
    view = finder.findRequiredView(source, R.id.password_text, "field 'passwordText' and method 'onClick'");
    target.passwordText = finder.castView(view, R.id.password_text, "field 'passwordText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password_button, "field 'passwordButton' and method 'onClick'");
    target.passwordButton = finder.castView(view, R.id.password_button, "field 'passwordButton'");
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
   * Only field references are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.tel = null;
    target.captcha = null;
    target.captchaGet = null;
    target.password = null;
    target.passwordEye = null;
    target.passwordConfirm = null;
    target.passwordConfirmEye = null;
    target.passwordText = null;
    target.passwordButton = null;
  }
}
