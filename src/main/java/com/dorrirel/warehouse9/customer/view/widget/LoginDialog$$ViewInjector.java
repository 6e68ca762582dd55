/*
 * Binds the title, phone, captcha, captcha-request and confirm views of a LoginDialog to its
 * fields, and sends clicks on the captcha-request and confirm views to the dialog's onClick. The
 * views are looked up by id in source, so inject must run after the content view is set; reset
 * nulls all five fields.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class LoginDialog$$ViewInjector<T extends LoginDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dialog_title_text, "field 'dialogTitleText'");
    target.dialogTitleText = (TextView) finder.castView(view, R.id.dialog_title_text, "field 'dialogTitleText'");
    view = (View) finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (DrawableEditText) finder.castView(view, R.id.tel, "field 'tel'");
    view = (View) finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
    target.captcha = (DrawableEditText) finder.castView(view, R.id.captcha, "field 'captcha'");
    // This view is both stored in a field and wired for clicks, so it is cast first and then given
    // the listener. A missing id or a wrong type throws an exception that carries the described
    // field name.
    view = (View) finder.findRequiredView(source, R.id.captcha_get, "field 'captchaGet' and method 'onClick'");
    target.captchaGet = (TextView) finder.castView(view, R.id.captcha_get, "field 'captchaGet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.dialog_button_right, "field 'dialogButtonRight' and method 'onClick'");
    target.dialogButtonRight = (TextView) finder.castView(view, R.id.dialog_button_right, "field 'dialogButtonRight'");
    // The debouncing wrapper drops a click that comes right after one already handled, so a quick
    // double tap sends only one login attempt.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void reset(T target) {
    target.dialogTitleText = null;
    target.tel = null;
    target.captcha = null;
    target.captchaGet = null;
    target.dialogButtonRight = null;
  }
}
