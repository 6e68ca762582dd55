/*
 * Binds the four views of a KindDialog to its package-visible fields and routes clicks on the
 * close, decrease, increase and add-to-cart views to the dialog's single onClick, which tells them
 * apart by view id. Each view is looked up by id inside source, so inject must run after the
 * dialog's content view is set. reset clears the field references again.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class KindDialog$$ViewInjector<T extends KindDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the layout lacks this id, and
    // castView throws the same way if the view is not the declared type, so the layout and the
    // field types must stay in step.
    view = (View) finder.findRequiredView(source, R.id.dialog_goods_name, "field 'dialogGoodsName'");
    target.dialogGoodsName = (TextView) finder.castView(view, R.id.dialog_goods_name, "field 'dialogGoodsName'");
    view = (View) finder.findRequiredView(source, R.id.dialog_kind_list, "field 'dialogKindList'");
    target.dialogKindList = (ListView) finder.castView(view, R.id.dialog_kind_list, "field 'dialogKindList'");
    view = (View) finder.findRequiredView(source, R.id.dialog_goods_number, "field 'dialogGoodsNumber'");
    target.dialogGoodsNumber = (TextView) finder.castView(view, R.id.dialog_goods_number, "field 'dialogGoodsNumber'");
    view = (View) finder.findRequiredView(source, R.id.dialog_goods_price, "field 'dialogGoodsPrice'");
    target.dialogGoodsPrice = (TextView) finder.castView(view, R.id.dialog_goods_price, "field 'dialogGoodsPrice'");
    view = (View) finder.findRequiredView(source, R.id.dialog_kind_close, "method 'onClick'");
    // DebouncingOnClickListener drops a click that comes right after one already handled, so one
    // fast double tap cannot change the quantity twice or add to the cart twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.dialog_goods_increase, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.dialog_goods_decrease, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.dialog_add_cart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.dialogGoodsName = null;
    target.dialogKindList = null;
    target.dialogGoodsNumber = null;
    target.dialogGoodsPrice = null;
  }
}
