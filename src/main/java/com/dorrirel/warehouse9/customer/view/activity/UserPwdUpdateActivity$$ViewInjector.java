/*
 * Wires the password-change screen's views into a UserPwdUpdateActivity instance and clears them
 * again. inject looks up each of the eight views by resource id inside source, casts it to the
 * type of the matching field and stores it on target. The three eye icons and the submit button
 * also get a click listener that forwards to target.onClick, so the activity's single switch
 * handles all four. reset undoes inject by nulling the same eight fields, so the two methods must
 * list the same fields.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class UserPwdUpdateActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserPwdUpdateActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If an id is missing from source, findRequiredView fails with the
   * quoted description. castView fails the same way when the view's class does not fit the field,
   * so a layout mismatch shows up during inject rather than as a later null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.password_eye, "field 'passwordEye' and method 'onClick'");
    target.passwordEye = finder.castView(view, R.id.password_eye, "field 'passwordEye'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. The clicked View
    // is passed on unchanged so onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password_new, "field 'passwordNew'");
    target.passwordNew = finder.castView(view, R.id.password_new, "field 'passwordNew'");
    view = finder.findRequiredView(source, R.id.password_new_eye, "field 'passwordNewEye' and method 'onClick'");
    target.passwordNewEye = finder.castView(view, R.id.password_new_eye, "field 'passwordNewEye'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password_new_layout, "field 'passwordNewLayout'");
    target.passwordNewLayout = finder.castView(view, R.id.password_new_layout, "field 'passwordNewLayout'");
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
   * Only the activity's references are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.password = null;
    target.passwordEye = null;
    target.passwordNew = null;
    target.passwordNewEye = null;
    target.passwordNewLayout = null;
    target.passwordConfirm = null;
    target.passwordConfirmEye = null;
    target.passwordButton = null;
  }
}
