/*
 * Binds the comment container into the activity's orderComment field, and reset clears it again.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class OrderCommentActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.OrderCommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // An error is raised here if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.order_comment, "field 'orderComment'");
    target.orderComment = finder.castView(view, R.id.order_comment, "field 'orderComment'");
  }

  @Override public void reset(T target) {
    target.orderComment = null;
  }
}
