/*
 * Binds ShopFragment's layout to its fields and click handler. inject looks up each required view
 * by id in the source and casts it into the matching field of the target. It also attaches
 * debounced click listeners that all forward to the single target.onClick, which tells the buttons
 * apart by view id. reset undoes only the field half: it nulls the nine view fields, and the
 * listeners stay on the views themselves.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.R;

public class ShopFragment$$ViewInjector<T extends ShopFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout
    // passed as source, so every id here must exist in that layout.
    view = finder.findRequiredView(source, R.id.all_checkbox, "field 'allCheckbox'");
    target.allCheckbox = finder.castView(view, R.id.all_checkbox, "field 'allCheckbox'");
    // The settlement button is both kept in a field and wired to onClick, so its description names
    // both bindings.
    view = finder.findRequiredView(source, R.id.shop_settlement, "field 'shopSettlement' and method 'onClick'");
    target.shopSettlement = finder.castView(view, R.id.shop_settlement, "field 'shopSettlement'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then passes the view to onClick unchanged.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.shop_price, "field 'shopPrice'");
    target.shopPrice = finder.castView(view, R.id.shop_price, "field 'shopPrice'");
    view = finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
    target.commonPulltorefresh = finder.castView(view, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
    view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = finder.castView(view, R.id.common_list, "field 'commonList'");
    view = finder.findRequiredView(source, R.id.settlement_layout, "field 'settlementLayout'");
    target.settlementLayout = finder.castView(view, R.id.settlement_layout, "field 'settlementLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'editLayout'");
    target.editLayout = finder.castView(view, R.id.edit_layout, "field 'editLayout'");
    view = finder.findRequiredView(source, R.id.all_layout, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.all_layout, "field 'allLayout'");
    // The delete, share, collection and shopping buttons are only wired for clicks and are not
    // kept in fields, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.shop_delete, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.shop_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.shop_collection, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.shopping, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * Called from ShopFragment.onDestroyView; any view field read after this is null, while the
   * attached click listeners are left in place.
   */
  @Override public void reset(T target) {
    target.allCheckbox = null;
    target.shopSettlement = null;
    target.shopPrice = null;
    target.commonPulltorefresh = null;
    target.commonList = null;
    target.settlementLayout = null;
    target.emptyLayout = null;
    target.editLayout = null;
    target.allLayout = null;
  }
}
