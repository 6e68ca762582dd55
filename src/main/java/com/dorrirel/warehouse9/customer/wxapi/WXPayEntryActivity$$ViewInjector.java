/*
 * Binds WXPayEntryActivity's loading ImageView into its field during inject and clears that field
 * on reset.
 */
package com.dorrirel.warehouse9.customer.wxapi;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class WXPayEntryActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.wxapi.WXPayEntryActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails when the layout lacks this view, and castView fails when it is not
      // an ImageView.
      view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
      target.loading = (ImageView) finder.castView(view, R.id.loading, "field 'loading'");
    }

    @Override public void reset(T target) {
      target.loading = null;
    }
  }
