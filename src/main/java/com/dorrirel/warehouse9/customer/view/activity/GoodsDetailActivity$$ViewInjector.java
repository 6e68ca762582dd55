/*
 * Binds the views of GoodsDetailActivity when ButterKnife.inject is called on it, and releases
 * them again in reset. inject looks up each view id in the source and casts it to the target
 * field's type wherever that field is not a plain View. It stores the view in that field, and for
 * ids also bound to a click handler it attaches a DebouncingOnClickListener that forwards to the
 * target's onClick. Every id goes through findRequiredView, so the activity's layout must contain
 * all of them or injection stops at the first one missing.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

/**
 * The type parameter lets the same binder serve GoodsDetailActivity and any subclass, writing
 * straight into its package-visible fields.
 */
public class GoodsDetailActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * One view variable is reused for every lookup, so each listener is attached to the view found
   * just before it. The description strings only feed the exception message raised when an id is
   * missing or its view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_detail_basicinfo, "field 'goodsDetailBasicinfo' and method 'onClick'");
    // castView casts to the field's declared type, here TextView, and fails with the given
    // description if the view found is of another type.
    target.goodsDetailBasicinfo = finder.castView(view, R.id.goods_detail_basicinfo, "field 'goodsDetailBasicinfo'");
    // DebouncingOnClickListener collapses rapid repeated taps before calling doClick; every
    // listener here routes to the same onClick, which tells the sources apart by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_graphic, "field 'goodsDetailGraphic' and method 'onClick'");
    target.goodsDetailGraphic = finder.castView(view, R.id.goods_detail_graphic, "field 'goodsDetailGraphic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_comment, "field 'goodsDetailComment' and method 'onClick'");
    target.goodsDetailComment = finder.castView(view, R.id.goods_detail_comment, "field 'goodsDetailComment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // viewPager is bound without a listener because its id is not among the onClick ids.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.goods_detail_collection, "field 'goodsDetailCollection' and method 'onClick'");
    target.goodsDetailCollection = finder.castView(view, R.id.goods_detail_collection, "field 'goodsDetailCollection'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_bg, "field 'goodsDetailBg' and method 'onClick'");
    // goodsDetailBg is declared as a plain View, so it needs no cast; the same holds for the two
    // divider lines further down.
    target.goodsDetailBg = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_no, "field 'buyNo' and method 'onClick'");
    target.buyNo = finder.castView(view, R.id.buy_no, "field 'buyNo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_add_cart, "field 'goodsDetailAddCart' and method 'onClick'");
    target.goodsDetailAddCart = finder.castView(view, R.id.goods_detail_add_cart, "field 'goodsDetailAddCart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_detail_buy_now, "field 'goodsDetailBuyNow' and method 'onClick'");
    target.goodsDetailBuyNow = finder.castView(view, R.id.goods_detail_buy_now, "field 'goodsDetailBuyNow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_num, "field 'buyNum'");
    target.buyNum = finder.castView(view, R.id.buy_num, "field 'buyNum'");
    view = finder.findRequiredView(source, R.id.goods_detail_first_line, "field 'goodsDetailFirstLine'");
    target.goodsDetailFirstLine = view;
    view = finder.findRequiredView(source, R.id.goods_detail_second_line, "field 'goodsDetailSecondLine'");
    target.goodsDetailSecondLine = view;
    view = finder.findRequiredView(source, R.id.buy_cart_layout, "field 'buyCartLayout'");
    target.buyCartLayout = finder.castView(view, R.id.buy_cart_layout, "field 'buyCartLayout'");
    view = finder.findRequiredView(source, R.id.limit_buy_button, "field 'limitBuyButton' and method 'onClick'");
    target.limitBuyButton = finder.castView(view, R.id.limit_buy_button, "field 'limitBuyButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.limit_bottom_layout, "field 'limitBottomLayout'");
    target.limitBottomLayout = finder.castView(view, R.id.limit_bottom_layout, "field 'limitBottomLayout'");
    view = finder.findRequiredView(source, R.id.dialog_goods_name, "field 'dialogGoodsName'");
    target.dialogGoodsName = finder.castView(view, R.id.dialog_goods_name, "field 'dialogGoodsName'");
    view = finder.findRequiredView(source, R.id.dialog_kind_list, "field 'dialogKindList'");
    target.dialogKindList = finder.castView(view, R.id.dialog_kind_list, "field 'dialogKindList'");
    // The bottom sheet's controls are looked up in the same source as the page, so they must
    // already be part of the activity's content view when inject runs.
    view = finder.findRequiredView(source, R.id.dialog_goods_decrease, "field 'dialogGoodsDecrease' and method 'onClick'");
    target.dialogGoodsDecrease = finder.castView(view, R.id.dialog_goods_decrease, "field 'dialogGoodsDecrease'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_goods_number, "field 'dialogGoodsNumber'");
    target.dialogGoodsNumber = finder.castView(view, R.id.dialog_goods_number, "field 'dialogGoodsNumber'");
    view = finder.findRequiredView(source, R.id.dialog_goods_increase, "field 'dialogGoodsIncrease' and method 'onClick'");
    target.dialogGoodsIncrease = finder.castView(view, R.id.dialog_goods_increase, "field 'dialogGoodsIncrease'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_goods_price, "field 'dialogGoodsPrice'");
    target.dialogGoodsPrice = finder.castView(view, R.id.dialog_goods_price, "field 'dialogGoodsPrice'");
    view = finder.findRequiredView(source, R.id.dialog_add_cart, "field 'dialogAddCart' and method 'onClick'");
    target.dialogAddCart = finder.castView(view, R.id.dialog_add_cart, "field 'dialogAddCart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_kind_layout, "field 'dialogKindLayout' and method 'onClick'");
    target.dialogKindLayout = finder.castView(view, R.id.dialog_kind_layout, "field 'dialogKindLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_kind_line, "field 'dialogKindLine'");
    target.dialogKindLine = finder.castView(view, R.id.dialog_kind_line, "field 'dialogKindLine'");
    // This view and dialog_kind_close carry only the click binding and have no field, so nothing
    // is stored for them and reset has nothing to clear.
    view = finder.findRequiredView(source, R.id.goods_detail_customer_service, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_kind_close, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field filled by inject so the target no longer holds its views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.goodsDetailBasicinfo = null;
    target.goodsDetailGraphic = null;
    target.goodsDetailComment = null;
    target.viewPager = null;
    target.goodsDetailCollection = null;
    target.goodsDetailBg = null;
    target.buyNo = null;
    target.goodsDetailAddCart = null;
    target.goodsDetailBuyNow = null;
    target.buyNum = null;
    target.goodsDetailFirstLine = null;
    target.goodsDetailSecondLine = null;
    target.buyCartLayout = null;
    target.limitBuyButton = null;
    target.limitBottomLayout = null;
    target.dialogGoodsName = null;
    target.dialogKindList = null;
    target.dialogGoodsDecrease = null;
    target.dialogGoodsNumber = null;
    target.dialogGoodsIncrease = null;
    target.dialogGoodsPrice = null;
    target.dialogAddCart = null;
    target.dialogKindLayout = null;
    target.dialogKindLine = null;
  }
}
