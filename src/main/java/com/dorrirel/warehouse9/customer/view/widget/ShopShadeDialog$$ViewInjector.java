/*
 * Binds ShopShadeDialog's views for ButterKnife. inject finds each required view by id in the
 * source, casts it to the field's type and stores it on the target, then sets a click listener on
 * the back view. reset clears the fields again.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class ShopShadeDialog$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.widget.ShopShadeDialog> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing and uses the quoted text to name the field in
    // its message; castView also names the field if the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.shop_shade_name, "field 'shopShadeName'");
    target.shopShadeName = (TextView) finder.castView(view, R.id.shop_shade_name, "field 'shopShadeName'");
    view = (View) finder.findRequiredView(source, R.id.shop_star, "field 'shopStar'");
    target.shopStar = (RatingBar) finder.castView(view, R.id.shop_star, "field 'shopStar'");
    view = (View) finder.findRequiredView(source, R.id.shop_business, "field 'shopBusiness'");
    target.shopBusiness = (TextView) finder.castView(view, R.id.shop_business, "field 'shopBusiness'");
    view = (View) finder.findRequiredView(source, R.id.shop_time, "field 'shopTime'");
    target.shopTime = (TextView) finder.castView(view, R.id.shop_time, "field 'shopTime'");
    view = (View) finder.findRequiredView(source, R.id.shop_notice, "field 'shopNotice'");
    target.shopNotice = (TextView) finder.castView(view, R.id.shop_notice, "field 'shopNotice'");
    view = (View) finder.findRequiredView(source, R.id.shop_shade_layout, "field 'shopShadeLayout'");
    target.shopShadeLayout = (LinearLayout) finder.castView(view, R.id.shop_shade_layout, "field 'shopShadeLayout'");
    // The back view is not stored in a field; only its click is wired, through a debouncing
    // listener that ignores repeat clicks until the main thread re-enables it.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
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
   * Clears the fields but leaves the back view's listener in place.
   */
  @Override public void reset(T target) {
    target.shopShadeName = null;
    target.shopStar = null;
    target.shopBusiness = null;
    target.shopTime = null;
    target.shopNotice = null;
    target.shopShadeLayout = null;
  }
}
