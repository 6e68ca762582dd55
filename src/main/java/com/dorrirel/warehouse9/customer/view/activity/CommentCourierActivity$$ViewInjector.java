/*
 * Binds the views of the courier comment screen onto the fields of CommentCourierActivity and
 * connects its submit view to the activity's click handler. inject runs on each ButterKnife.inject
 * call. For every id it looks up the view in the source, casts it to the field's type and assigns
 * it. reset sets the same seven fields back to null, so the activity no longer holds those views.
 * The quoted description strings go into ButterKnife's error message when an id is absent or holds
 * a different view type.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.warehouse9.customer.R;

public class CommentCourierActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.CommentCourierActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.courier_icon, "field 'courierIcon'");
    target.courierIcon = (ImageView) finder.castView(view, R.id.courier_icon, "field 'courierIcon'");
    view = finder.findRequiredView(source, R.id.courier_name, "field 'courierName'");
    target.courierName = (TextView) finder.castView(view, R.id.courier_name, "field 'courierName'");
    view = finder.findRequiredView(source, R.id.courier_impression_tag, "field 'courierImpressionTag'");
    target.courierImpressionTag = (SearchTipsView) finder.castView(view, R.id.courier_impression_tag, "field 'courierImpressionTag'");
    view = finder.findRequiredView(source, R.id.courier_comment_content, "field 'courierCommentContent'");
    target.courierCommentContent = (DrawableEditText) finder.castView(view, R.id.courier_comment_content, "field 'courierCommentContent'");
    view = finder.findRequiredView(source, R.id.courier_star, "field 'courierStar'");
    target.courierStar = (RatingBar) finder.castView(view, R.id.courier_star, "field 'courierStar'");
    // courier_comment is both a field and a click target, so its lookup description names both;
    // the listener is set on the same view object that was just cast.
    view = finder.findRequiredView(source, R.id.courier_comment, "field 'courierComment' and method 'onClick'");
    target.courierComment = (TextView) finder.castView(view, R.id.courier_comment, "field 'courierComment'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has finished
    // with the previous one. It then passes the view to the activity's onClick, which picks its
    // action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.courier_comment_text, "field 'courierCommentText'");
    target.courierCommentText = (TextView) finder.castView(view, R.id.courier_comment_text, "field 'courierCommentText'");
  }

  @Override public void reset(T target) {
    target.courierIcon = null;
    target.courierName = null;
    target.courierImpressionTag = null;
    target.courierCommentContent = null;
    target.courierStar = null;
    target.courierComment = null;
    target.courierCommentText = null;
  }
}
