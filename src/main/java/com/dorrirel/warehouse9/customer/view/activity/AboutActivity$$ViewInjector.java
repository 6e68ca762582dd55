/*
 * Binds AboutActivity's QR code image and version text fields. inject looks up each view by id in
 * the source through the ButterKnife finder, casts it, and stores it on the target. reset sets
 * both fields back to null.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class AboutActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the bound layout must contain both views.
    view = (View) finder.findRequiredView(source, R.id.about_qrcode, "field 'aboutQrcode'");
    target.aboutQrcode = (ImageView) finder.castView(view, R.id.about_qrcode, "field 'aboutQrcode'");
    view = (View) finder.findRequiredView(source, R.id.version_code, "field 'versionCode'");
    target.versionCode = (TextView) finder.castView(view, R.id.version_code, "field 'versionCode'");
  }

  @Override public void reset(T target) {
    target.aboutQrcode = null;
    target.versionCode = null;
  }
}
