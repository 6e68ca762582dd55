/*
 * Binds the shop detail screen's views to ShopDetailActivity's fields and sends clicks on the
 * favourite, call and navigate views to its onClick, each through a debounced listener. inject
 * looks up each view in source by id, casts it into the matching field, and installs a listener on
 * the clickable ids. findRequiredView fails through the finder when an id is absent. reset nulls
 * the same nine fields so the activity holds no view references after unbinding.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class ShopDetailActivity$$ViewInjector<T extends ShopDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_icon, "field 'shopIcon'");
    target.shopIcon = finder.castView(view, R.id.shop_icon, "field 'shopIcon'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shop_fav_num, "field 'shopFavNum'");
    target.shopFavNum = finder.castView(view, R.id.shop_fav_num, "field 'shopFavNum'");
    // shop_fav is both a field and a click target, so the same view is cast into the field and
    // also given a listener. The description string names both uses for the finder's error
    // message.
    view = finder.findRequiredView(source, R.id.shop_fav, "field 'shopFav' and method 'onClick'");
    target.shopFav = finder.castView(view, R.id.shop_fav, "field 'shopFav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_address, "field 'shopAddress'");
    target.shopAddress = finder.castView(view, R.id.shop_address, "field 'shopAddress'");
    view = finder.findRequiredView(source, R.id.all_layout, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.all_layout, "field 'allLayout'");
    view = finder.findRequiredView(source, R.id.shop_tag_list, "field 'shopTagList'");
    target.shopTagList = finder.castView(view, R.id.shop_tag_list, "field 'shopTagList'");
    view = finder.findRequiredView(source, R.id.shop_start_time, "field 'shopStartTime'");
    target.shopStartTime = finder.castView(view, R.id.shop_start_time, "field 'shopStartTime'");
    view = finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
    target.webContent = finder.castView(view, R.id.web_content, "field 'webContent'");
    // shop_call and shop_address_nav have no field. They are looked up only to attach the click
    // listener, which is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.shop_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_address_nav, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void reset(T target) {
    target.shopIcon = null;
    target.shopName = null;
    target.shopFavNum = null;
    target.shopFav = null;
    target.shopAddress = null;
    target.allLayout = null;
    target.shopTagList = null;
    target.shopStartTime = null;
    target.webContent = null;
  }
}
