/*
 * Binds CartActivity's layout views to its fields and routes five clickable views to its onClick.
 * inject looks up each id in source through the Finder, casts the view to the field's type, and
 * attaches a debounced listener wherever a click is bound. shop_settlement is both stored and
 * clickable, while shop_delete, shop_share, shop_collection and shopping are only wired for
 * clicks. reset clears the nine stored fields but leaves the listeners on their views.
 */
package com.dorrirel.warehouse9.customer.view.activity;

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

public class CartActivity$$ViewInjector<T extends CartActivity> implements ButterKnife.Injector<T> {

	/**
	 * Every lookup is required: a missing id fails with the quoted description naming the field or
	 * method it was meant for, and the lookups after it are not reached.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.all_checkbox, "field 'allCheckbox'");
		target.allCheckbox = (CheckBox) finder.castView(view, R.id.all_checkbox, "field 'allCheckbox'");
		view = finder.findRequiredView(source, R.id.shop_settlement, "field 'shopSettlement' and method 'onClick'");
		target.shopSettlement = (TextView) finder.castView(view, R.id.shop_settlement, "field 'shopSettlement'");
		// The debounced listener drops repeat clicks that arrive in quick succession, then passes
		// the clicked view to target.onClick, which chooses its action from the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
		   @Override public void doClick(
		     View p0) {
		     target.onClick(p0);
		   }
		 });
		view = finder.findRequiredView(source, R.id.shop_price, "field 'shopPrice'");
		target.shopPrice = (TextView) finder.castView(view, R.id.shop_price, "field 'shopPrice'");
		view = finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
		target.commonPulltorefresh = (PullToRefreshView) finder.castView(view, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
		view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
		target.commonList = (PullableListView) finder.castView(view, R.id.common_list, "field 'commonList'");
		view = finder.findRequiredView(source, R.id.settlement_layout, "field 'settlementLayout'");
		target.settlementLayout = (LinearLayout) finder.castView(view, R.id.settlement_layout, "field 'settlementLayout'");
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
		target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
		view = finder.findRequiredView(source, R.id.edit_layout, "field 'editLayout'");
		target.editLayout = (LinearLayout) finder.castView(view, R.id.edit_layout, "field 'editLayout'");
		view = finder.findRequiredView(source, R.id.all_layout, "field 'allLayout'");
		target.allLayout = (RelativeLayout) finder.castView(view, R.id.all_layout, "field 'allLayout'");
		// The remaining views have no field, so only their listeners are set, and all of them
		// share the one onClick.
		view = finder.findRequiredView(source, R.id.shop_delete, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
		   @Override public void doClick(
		     View p0) {
		     target.onClick(p0);
		   }
		 });
		view = finder.findRequiredView(source, R.id.shop_share, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
		   @Override public void doClick(
		     View p0) {
		     target.onClick(p0);
		   }
		 });
		view = finder.findRequiredView(source, R.id.shop_collection, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
		   @Override public void doClick(
		     View p0) {
		     target.onClick(p0);
		   }
		 });
		view = finder.findRequiredView(source, R.id.shopping, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
		   @Override public void doClick(
		     View p0) {
		     target.onClick(p0);
		   }
		 });
	}

	/**
	 * Only the field references are nulled; the listeners set in inject stay on their views.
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
