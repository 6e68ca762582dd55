/*
 * Binds the two-step layout of UserPwdForgotActivity. The phone step has a container, the number
 * field, the code field, the code button and the next button. The password step has a container,
 * the password and confirmation fields with their eye icons, the submit button and a hint text.
 * Five views get debounced listeners that all call the activity's onClick, which tells them apart
 * by id. Every lookup is required, so inject throws with the quoted description when an id is
 * missing or a view has the wrong type; both steps must therefore be in the layout even while one
 * is hidden. reset clears the twelve bound fields.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class UserPwdForgotActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserPwdForgotActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_mobile_layout, "field 'userMobileLayout'");
    target.userMobileLayout = (LinearLayout) finder.castView(view, R.id.user_mobile_layout, "field 'userMobileLayout'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (DrawableEditText) finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
    target.captcha = (DrawableEditText) finder.castView(view, R.id.captcha, "field 'captcha'");
    // The code button and next button both call the same onClick; the switch there decides by id.
    view = finder.findRequiredView(source, R.id.captcha_get, "field 'captchaGet' and method 'onClick'");
    target.captchaGet = (TextView) finder.castView(view, R.id.captcha_get, "field 'captchaGet'");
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
    // Attaching a listener also makes the next button clickable. The activity turns that off again
    // afterwards in initView.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The password step's container is bound like the phone step's, so the activity can toggle
    // either step's visibility.
    view = finder.findRequiredView(source, R.id.user_password_layout, "field 'userPasswordLayout'");
    target.userPasswordLayout = (LinearLayout) finder.castView(view, R.id.user_password_layout, "field 'userPasswordLayout'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (DrawableEditText) finder.castView(view, R.id.password, "field 'password'");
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
    // The submit button of the password step uses the same shared onClick. The input fields, the
    // two containers and the hint text get no listener.
    view = finder.findRequiredView(source, R.id.password_button, "field 'passwordButton' and method 'onClick'");
    target.passwordButton = (TextView) finder.castView(view, R.id.password_button, "field 'passwordButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The hint text is bound only as a field. The activity shows it only in the set-password mode.
    view = finder.findRequiredView(source, R.id.password_text, "field 'passwordText'");
    target.passwordText = (TextView) finder.castView(view, R.id.password_text, "field 'passwordText'");
  }

  /**
   * Clears every reference set in inject; the listeners remain on the views.
   */
  @Override public void reset(T target) {
    target.userMobileLayout = null;
    target.tel = null;
    target.captcha = null;
    target.captchaGet = null;
    target.mobileButton = null;
    target.userPasswordLayout = null;
    target.password = null;
    target.passwordEye = null;
    target.passwordConfirm = null;
    target.passwordConfirmEye = null;
    target.passwordButton = null;
    target.passwordText = null;
  }
}
