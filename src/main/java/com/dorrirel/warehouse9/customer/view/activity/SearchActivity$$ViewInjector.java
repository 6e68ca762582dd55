package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.R;

public class SearchActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.SearchActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The description string names the field or method it serves and shows up only in the
        // error raised when the view is missing or of the wrong type.
        view = finder.findRequiredView(source, R.id.goods_layout, "field 'goodsLayout'");
        target.goodsLayout = (LinearLayout) finder.castView(view, R.id.goods_layout, "field 'goodsLayout'");
        view = finder.findRequiredView(source, R.id.sort_condition_newgoods, "field 'sortConditionNewgoods' and method 'onClick'");
        target.sortConditionNewgoods = (TextView) finder.castView(view, R.id.sort_condition_newgoods, "field 'sortConditionNewgoods'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a rapid double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.sort_condition_price_text, "field 'sortConditionPriceText'");
        target.sortConditionPriceText = (TextView) finder.castView(view, R.id.sort_condition_price_text, "field 'sortConditionPriceText'");
        view = finder.findRequiredView(source, R.id.sort_condition_price_icon, "field 'sortConditionPriceIcon'");
        target.sortConditionPriceIcon = (ImageView) finder.castView(view, R.id.sort_condition_price_icon, "field 'sortConditionPriceIcon'");
        view = finder.findRequiredView(source, R.id.sort_condition_sales, "field 'sortConditionSales' and method 'onClick'");
        target.sortConditionSales = (TextView) finder.castView(view, R.id.sort_condition_sales, "field 'sortConditionSales'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.sort_condition_moods, "field 'sortConditionMoods' and method 'onClick'");
        target.sortConditionMoods = (TextView) finder.castView(view, R.id.sort_condition_moods, "field 'sortConditionMoods'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
        target.goodsList = (PullableListView) finder.castView(view, R.id.goods_list, "field 'goodsList'");
        view = finder.findRequiredView(source, R.id.goods_pulltorefresh, "field 'goodsPulltorefresh'");
        target.goodsPulltorefresh = (PullToRefreshView) finder.castView(view, R.id.goods_pulltorefresh, "field 'goodsPulltorefresh'");
        view = finder.findRequiredView(source, R.id.search_hot_layout, "field 'searchHotLayout'");
        target.searchHotLayout = (LinearLayout) finder.castView(view, R.id.search_hot_layout, "field 'searchHotLayout'");
        view = finder.findRequiredView(source, R.id.search_hot, "field 'searchHot'");
        target.searchHot = (SearchTipsView) finder.castView(view, R.id.search_hot, "field 'searchHot'");
        view = finder.findRequiredView(source, R.id.search_his_layout, "field 'searchHisLayout'");
        target.searchHisLayout = (LinearLayout) finder.castView(view, R.id.search_his_layout, "field 'searchHisLayout'");
        view = finder.findRequiredView(source, R.id.search_history, "field 'searchHistory'");
        target.searchHistory = (ListView) finder.castView(view, R.id.search_history, "field 'searchHistory'");
        view = finder.findRequiredView(source, R.id.goods_keyword_list, "field 'goodsKeywordList'");
        target.goodsKeywordList = (ListView) finder.castView(view, R.id.goods_keyword_list, "field 'goodsKeywordList'");
        view = finder.findRequiredView(source, R.id.data_no_text, "field 'dataNoText'");
        target.dataNoText = (TextView) finder.castView(view, R.id.data_no_text, "field 'dataNoText'");
        view = finder.findRequiredView(source, R.id.data_no_layout, "field 'dataNoLayout'");
        target.dataNoLayout = (LinearLayout) finder.castView(view, R.id.data_no_layout, "field 'dataNoLayout'");
        // The price tab and the history clear button get only a click listener and no field. The
        // price text and icon are bound separately above.
        view = finder.findRequiredView(source, R.id.sort_condition_price, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.search_history_clear, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Clears the bound view fields so the activity no longer holds its views. Listeners stay
     * attached to the views, and fields set by hand, such as searchEdit, are left as they are.
     */
    @Override public void reset(T target) {

        target.goodsLayout = null;
        target.sortConditionNewgoods = null;
        target.sortConditionPriceText = null;
        target.sortConditionPriceIcon = null;
        target.sortConditionSales = null;
        target.sortConditionMoods = null;
        target.goodsList = null;
        target.goodsPulltorefresh = null;
        target.searchHotLayout = null;
        target.searchHot = null;
        target.searchHisLayout = null;
        target.searchHistory = null;
        target.goodsKeywordList = null;
        target.dataNoText = null;
        target.dataNoLayout = null;
    }
}
