/*
 * Binds the views of a RegisterActionDialog's content to its package-visible fields and routes
 * their clicks to its single onClick. inject resolves each id from source through the Finder and
 * casts it to the field's type. For clickable ids it also attaches a listener that forwards the
 * clicked view. reset clears the fields again. inject can only find views once the content view
 * exists, which the dialog ensures by calling ButterKnife.inject after setContentView.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class RegisterActionDialog$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.widget.RegisterActionDialog> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids makes inject throw
   * with the quoted description naming the field or method, instead of leaving a null field
   * behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_text, "field 'topText'");
    // castView checks the found view against the field's type; a layout element of another class
    // fails here with the same field description.
    target.topText = (TextView) finder.castView(view, R.id.top_text, "field 'topText'");
    view = finder.findRequiredView(source, R.id.change_text, "field 'changeText' and method 'onClick'");
    target.changeText = (TextView) finder.castView(view, R.id.change_text, "field 'changeText'");
    // Six ids share the target's one onClick, which tells them apart by view id; the debouncing
    // wrapper passes one click through and drops rapid repeats.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit'");
    target.phoneEdit = (DrawableEditText) finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.captcha_edit, "field 'captchaEdit'");
    target.captchaEdit = (DrawableEditText) finder.castView(view, R.id.captcha_edit, "field 'captchaEdit'");
    view = finder.findRequiredView(source, R.id.captcha_text, "field 'captchaText' and method 'onClick'");
    target.captchaText = (TextView) finder.castView(view, R.id.captcha_text, "field 'captchaText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.captcha_layout, "field 'captchaLayout'");
    target.captchaLayout = (RelativeLayout) finder.castView(view, R.id.captcha_layout, "field 'captchaLayout'");
    view = finder.findRequiredView(source, R.id.center_text, "field 'centerText'");
    target.centerText = (TextView) finder.castView(view, R.id.center_text, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.captcha_button, "field 'captchaButton' and method 'onClick'");
    target.captchaButton = (TextView) finder.castView(view, R.id.captcha_button, "field 'captchaButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onClick'");
    target.registerButton = (TextView) finder.castView(view, R.id.register_button, "field 'registerButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.know_button, "field 'knowButton' and method 'onClick'");
    target.knowButton = (TextView) finder.castView(view, R.id.know_button, "field 'knowButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = (ImageView) finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.coupon_image, "field 'couponImage'");
    target.couponImage = (ImageView) finder.castView(view, R.id.coupon_image, "field 'couponImage'");
    // The back view is bound only for its click and has no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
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
   * Only the twelve fields are nulled; the click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.topText = null;
    target.changeText = null;
    target.phoneEdit = null;
    target.captchaEdit = null;
    target.captchaText = null;
    target.captchaLayout = null;
    target.centerText = null;
    target.captchaButton = null;
    target.registerButton = null;
    target.knowButton = null;
    target.loading = null;
    target.couponImage = null;
  }
}
