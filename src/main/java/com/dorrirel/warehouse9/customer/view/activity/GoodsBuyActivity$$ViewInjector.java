/*
 * Wires the goods-buying screen's views into a GoodsBuyActivity. Each view is looked up by id in
 * the source, cast to the type of its target field and stored, so the activity's fields are usable
 * as soon as inject returns. Eleven views, five of which are also stored in fields, get a
 * debouncing listener that forwards the clicked view to target.onClick, which must tell them apart
 * by id. reset nulls all 34 fields and leaves the listeners on the views.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.HorizontalListView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableRecyclerView;
import com.dorrirel.warehouse9.customer.R;

/**
 * T is bounded by GoodsBuyActivity, so every assignment below writes a field that activity
 * declares.
 */
public class GoodsBuyActivity$$ViewInjector<T extends GoodsBuyActivity> implements ButterKnife.Injector<T> {
    /**
     * target is final so each anonymous listener below can capture it, and source is passed
     * unchanged to every lookup.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the description string when the id is
        // absent, and castView fails the same way when the view has the wrong type; injection
        // stops there, and fields bound earlier stay set.
        View view = (View) finder.findRequiredView(source, R.id.settle_price, "field 'settlePrice'");
        target.settlePrice = ((TextView) finder.castView(view, R.id.settle_price, "field 'settlePrice'"));
        // The description names both the field and onClick because this one view serves both, and
        // the same view reference is reused for the listener below.
        view = (View) finder.findRequiredView(source, R.id.go_settle, "field 'goSettle' and method 'onClick'");
        target.goSettle = ((TextView) finder.castView(view, R.id.go_settle, "field 'goSettle'"));
        // ButterKnife's DebouncingOnClickListener drops clicks until a re-enable it posts to the
        // main thread has run, and that gate is shared by all such listeners, so two of these
        // views tapped in the same frame produce a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The local view variable is overwritten on each lookup, so a listener must be attached
        // before the next findRequiredView call, as is done for go_settle.
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_number, "field 'shoppingCartNumber'");
        target.shoppingCartNumber = ((TextView) finder.castView(view, R.id.shopping_cart_number, "field 'shoppingCartNumber'"));
        view = (View) finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
        target.shopName = ((TextView) finder.castView(view, R.id.shop_name, "field 'shopName'"));
        view = (View) finder.findRequiredView(source, R.id.shop_fav_num, "field 'shopFavNum'");
        target.shopFavNum = ((TextView) finder.castView(view, R.id.shop_fav_num, "field 'shopFavNum'"));
        // shop_fav, like go_settle, shop_vouchers_receive, shopping_cart and sort_category_layout,
        // is both stored and clickable.
        view = (View) finder.findRequiredView(source, R.id.shop_fav, "field 'shopFav' and method 'onClick'");
        target.shopFav = ((TextView) finder.castView(view, R.id.shop_fav, "field 'shopFav'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shop_vouchers_receive, "field 'shopVouchersReceive' and method 'onClick'");
        target.shopVouchersReceive = ((TextView) finder.castView(view, R.id.shop_vouchers_receive, "field 'shopVouchersReceive'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The sort texts and their arrows further down are bound in separate groups; the order of
        // lookups only decides which missing id is reported first.
        view = (View) finder.findRequiredView(source, R.id.sort_category_text, "field 'sortCategoryText'");
        target.sortCategoryText = ((TextView) finder.castView(view, R.id.sort_category_text, "field 'sortCategoryText'"));
        view = (View) finder.findRequiredView(source, R.id.sort_order_text, "field 'sortOrderText'");
        target.sortOrderText = ((TextView) finder.castView(view, R.id.sort_order_text, "field 'sortOrderText'"));
        view = (View) finder.findRequiredView(source, R.id.sort_filter_text, "field 'sortFilterText'");
        target.sortFilterText = ((TextView) finder.castView(view, R.id.sort_filter_text, "field 'sortFilterText'"));
        // Five plain RecyclerViews are bound from here on; castView only checks the class, so a
        // RecyclerView subclass in the layout also passes.
        view = (View) finder.findRequiredView(source, R.id.country_list, "field 'countryList'");
        target.countryList = ((RecyclerView) finder.castView(view, R.id.country_list, "field 'countryList'"));
        view = (View) finder.findRequiredView(source, R.id.category_list, "field 'categoryList'");
        target.categoryList = ((RecyclerView) finder.castView(view, R.id.category_list, "field 'categoryList'"));
        view = (View) finder.findRequiredView(source, R.id.category_child_list, "field 'categoryChildList'");
        target.categoryChildList = ((RecyclerView) finder.castView(view, R.id.category_child_list, "field 'categoryChildList'"));
        view = (View) finder.findRequiredView(source, R.id.layout_sort_asc, "field 'layoutSortAsc'");
        // layout_sort_asc must be a RecyclerView despite its id, because castView rejects any
        // other view class.
        target.layoutSortAsc = ((RecyclerView) finder.castView(view, R.id.layout_sort_asc, "field 'layoutSortAsc'"));
        view = (View) finder.findRequiredView(source, R.id.filter_list, "field 'filterList'");
        target.filterList = ((RecyclerView) finder.castView(view, R.id.filter_list, "field 'filterList'"));
        // goods_list is cast to PullableRecyclerView, so a plain RecyclerView under this id fails
        // the cast.
        view = (View) finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
        target.goodsList = ((PullableRecyclerView) finder.castView(view, R.id.goods_list, "field 'goodsList'"));
        // The pull-to-refresh container and goods_list have separate ids, and each is required.
        view = (View) finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPullToRefresh'");
        target.commonPullToRefresh = ((PullToRefreshView) finder.castView(view, R.id.common_pulltorefresh, "field 'commonPullToRefresh'"));
        // This class only binds these containers and never changes their visibility, layout params
        // or contents.
        view = (View) finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'");
        target.settleLayout = ((LinearLayout) finder.castView(view, R.id.settle_layout, "field 'settleLayout'"));
        view = (View) finder.findRequiredView(source, R.id.category_layout, "field 'categoryLayout'");
        target.categoryLayout = ((LinearLayout) finder.castView(view, R.id.category_layout, "field 'categoryLayout'"));
        view = (View) finder.findRequiredView(source, R.id.shop_layout, "field 'shopLayout'");
        target.shopLayout = ((LinearLayout) finder.castView(view, R.id.shop_layout, "field 'shopLayout'"));
        view = (View) finder.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
        target.filterLayout = ((LinearLayout) finder.castView(view, R.id.filter_layout, "field 'filterLayout'"));
        // sort_detail_layout is the one RelativeLayout among the bound containers.
        view = (View) finder.findRequiredView(source, R.id.sort_detail_layout, "field 'sortDetailLayout'");
        target.sortDetailLayout = ((RelativeLayout) finder.castView(view, R.id.sort_detail_layout, "field 'sortDetailLayout'"));
        // shopping_cart is an ImageView that is also clickable; the listener forwards the view
        // itself, so target.onClick can branch on its id.
        view = (View) finder.findRequiredView(source, R.id.shopping_cart, "field 'shoppingCart' and method 'onClick'");
        target.shoppingCart = ((ImageView) finder.castView(view, R.id.shopping_cart, "field 'shoppingCart'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shop_image, "field 'shopImage'");
        target.shopImage = ((ImageView) finder.castView(view, R.id.shop_image, "field 'shopImage'"));
        view = (View) finder.findRequiredView(source, R.id.shop_icon, "field 'shopIcon'");
        target.shopIcon = ((ImageView) finder.castView(view, R.id.shop_icon, "field 'shopIcon'"));
        view = (View) finder.findRequiredView(source, R.id.sort_category_arrow, "field 'sortCategoryArrow'");
        target.sortCategoryArrow = ((ImageView) finder.castView(view, R.id.sort_category_arrow, "field 'sortCategoryArrow'"));
        view = (View) finder.findRequiredView(source, R.id.sort_order_arrow, "field 'sortOrderArrow'");
        target.sortOrderArrow = ((ImageView) finder.castView(view, R.id.sort_order_arrow, "field 'sortOrderArrow'"));
        view = (View) finder.findRequiredView(source, R.id.sort_filter_arrow, "field 'sortFilterArrow'");
        target.sortFilterArrow = ((ImageView) finder.castView(view, R.id.sort_filter_arrow, "field 'sortFilterArrow'"));
        view = (View) finder.findRequiredView(source, R.id.shop_tag_list, "field 'shopTagList'");
        target.shopTagList = ((HorizontalListView) finder.castView(view, R.id.shop_tag_list, "field 'shopTagList'"));
        // data_no_icon, data_no_text and data_no_layout are bound as three separate fields, so the
        // activity can change each one on its own.
        view = (View) finder.findRequiredView(source, R.id.data_no_icon, "field 'dataNoIcon'");
        target.dataNoIcon = ((ImageView) finder.castView(view, R.id.data_no_icon, "field 'dataNoIcon'"));
        view = (View) finder.findRequiredView(source, R.id.data_no_text, "field 'dataNoText'");
        target.dataNoText = ((TextView) finder.castView(view, R.id.data_no_text, "field 'dataNoText'"));
        view = (View) finder.findRequiredView(source, R.id.data_no_layout, "field 'dataNoLayout'");
        target.dataNoLayout = ((LinearLayout) finder.castView(view, R.id.data_no_layout, "field 'dataNoLayout'"));
        view = (View) finder.findRequiredView(source, R.id.padding_layout, "field 'paddingLayout'");
        target.paddingLayout = ((LinearLayout) finder.castView(view, R.id.padding_layout, "field 'paddingLayout'"));
        // sort_category_layout is the last stored view and also gets a click listener; the lookups
        // after it only attach listeners.
        view = (View) finder.findRequiredView(source, R.id.sort_category_layout, "field 'sortCategoryLayout' and method 'onClick'");
        target.sortCategoryLayout = ((LinearLayout) finder.castView(view, R.id.sort_category_layout, "field 'sortCategoryLayout'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.sort_background, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.sort_order_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.sort_filter_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.filter_confirm, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.filter_clean_up, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.shop_name_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Drops each stored view reference, one per field set in inject, so the target no longer holds
     * the views; listeners attached in inject are not removed.
     */
    @Override
    public void reset(T target) {
        target.settlePrice = null;
        target.goSettle = null;
        target.shoppingCartNumber = null;
        target.shopName = null;
        target.shopFavNum = null;
        target.shopFav = null;
        target.shopVouchersReceive = null;
        target.sortCategoryText = null;
        target.sortOrderText = null;
        target.sortFilterText = null;
        target.countryList = null;
        target.categoryList = null;
        target.categoryChildList = null;
        target.layoutSortAsc = null;
        target.filterList = null;
        target.goodsList = null;
        target.commonPullToRefresh = null;
        target.settleLayout = null;
        target.categoryLayout = null;
        target.shopLayout = null;
        target.filterLayout = null;
        target.sortDetailLayout = null;
        target.shoppingCart = null;
        target.shopImage = null;
        target.shopIcon = null;
        target.sortCategoryArrow = null;
        target.sortOrderArrow = null;
        target.sortFilterArrow = null;
        target.shopTagList = null;
        target.dataNoIcon = null;
        target.dataNoText = null;
        target.dataNoLayout = null;
        target.paddingLayout = null;
        target.sortCategoryLayout = null;
    }
}
