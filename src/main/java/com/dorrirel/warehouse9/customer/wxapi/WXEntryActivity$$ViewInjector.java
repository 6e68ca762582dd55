/*
 * Binds WXEntryActivity's loading ImageView into its field on inject and sets it back to null on
 * reset.
 */
package com.dorrirel.warehouse9.customer.wxapi;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class WXEntryActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.wxapi.WXEntryActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // The view is required, so a layout without it fails here, and castView fails if it is not
      // an ImageView.
      view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
      target.loading = (ImageView) finder.castView(view, R.id.loading, "field 'loading'");
    }

    @Override public void reset(T target) {
      target.loading = null;
    }
  }
