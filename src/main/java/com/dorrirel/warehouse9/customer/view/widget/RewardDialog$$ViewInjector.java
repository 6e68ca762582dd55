/*
 * Binds RewardDialog's four fields to views in its layout and sends clicks on order_reward and
 * order_reward_no to the dialog's onClick through debouncing listeners; reset nulls the fields.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class RewardDialog$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.widget.RewardDialog> implements ButterKnife.Injector<T> {
  /**
   * Every id is looked up as required, so inject throws with the quoted field description when the
   * layout lacks one or holds a different view type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_reward_comment, "field 'orderRewardComment'");
    target.orderRewardComment = (TextView) finder.castView(view, R.id.order_reward_comment, "field 'orderRewardComment'");
    view = finder.findRequiredView(source, R.id.order_reward_price, "field 'orderRewardPrice'");
    target.orderRewardPrice = (DrawableEditText) finder.castView(view, R.id.order_reward_price, "field 'orderRewardPrice'");
    view = finder.findRequiredView(source, R.id.order_reward, "field 'orderReward' and method 'onClick'");
    target.orderReward = (TextView) finder.castView(view, R.id.order_reward, "field 'orderReward'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_reward_has, "field 'orderRewardHas'");
    target.orderRewardHas = (TextView) finder.castView(view, R.id.order_reward_has, "field 'orderRewardHas'");
    // order_reward_no is bound only for its click, so it has no field and nothing in reset.
    view = finder.findRequiredView(source, R.id.order_reward_no, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Listeners attached in inject remain on the views after the fields are cleared.
   */
  @Override public void reset(T target) {
    target.orderRewardComment = null;
    target.orderRewardPrice = null;
    target.orderReward = null;
    target.orderRewardHas = null;
  }
}
