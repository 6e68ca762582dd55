/*
 * Binds six views of an ActionDetailActivity layout to its fields and later clears them. inject
 * looks up each id in the given source with findRequiredView, then casts it to the field's
 * declared type with castView. reset sets the same six fields back to null, so the fields are
 * usable only between inject and reset.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class ActionDetailActivity$$ViewInjector<T extends ActionDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id fails here, and the quoted field name is passed
        // along to describe the failure.
        view = finder.findRequiredView(source, R.id.action_detail_ad_image, "field 'actionDetailAdImage'");
        target.actionDetailAdImage = finder.castView(view, R.id.action_detail_ad_image, "field 'actionDetailAdImage'");
        view = finder.findRequiredView(source, R.id.action_detail_goods_list, "field 'actionDetailList'");
        target.actionDetailList = finder.castView(view, R.id.action_detail_goods_list, "field 'actionDetailList'");
        view = finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
        target.commonPulltorefresh = finder.castView(view, R.id.common_pulltorefresh, "field 'commonPulltorefresh'");
        view = finder.findRequiredView(source, R.id.action_detail_rule_image, "field 'actionDetailRuleImage'");
        target.actionDetailRuleImage = finder.castView(view, R.id.action_detail_rule_image, "field 'actionDetailRuleImage'");
        view = finder.findRequiredView(source, R.id.action_detail_layout, "field 'actionDetailLayout'");
        target.actionDetailLayout = finder.castView(view, R.id.action_detail_layout, "field 'actionDetailLayout'");
        view = finder.findRequiredView(source, R.id.action_detail_list_layout, "field 'actionDetailListLayout'");
        target.actionDetailListLayout = finder.castView(view, R.id.action_detail_list_layout, "field 'actionDetailListLayout'");
    }

    @Override public void reset(T target) {
        // Nulling every field drops the references, so the target no longer holds these views once
        // it is reset.
        target.actionDetailAdImage = null;
        target.actionDetailList = null;
        target.commonPulltorefresh = null;
        target.actionDetailRuleImage = null;
        target.actionDetailLayout = null;
        target.actionDetailListLayout = null;
    }
}
