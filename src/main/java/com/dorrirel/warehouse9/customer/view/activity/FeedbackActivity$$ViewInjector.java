/*
 * Binds the feedback form's content field, character counter and mobile field by id, casting each
 * to its declared type. Clicks on the submit button are routed to the target's onClick through a
 * debouncing listener. reset nulls the three fields but leaves the submit listener attached,
 * because that view is never stored.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {
    /**
     * target is final so the anonymous listener below can capture it.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.feedback_content, "field 'feedbackContent'");
        target.feedbackContent = ((EditText) finder.castView(view, R.id.feedback_content, "field 'feedbackContent'"));
        view = (View) finder.findRequiredView(source, R.id.feedback_count, "field 'feedbackCount'");
        target.feedbackCount = ((TextView) finder.castView(view, R.id.feedback_count, "field 'feedbackCount'"));
        view = (View) finder.findRequiredView(source, R.id.feedback_mobile, "field 'feedbackMobile'");
        target.feedbackMobile = ((DrawableEditText) finder.castView(view, R.id.feedback_mobile, "field 'feedbackMobile'"));
        ((View) finder.findRequiredView(source, R.id.feedback_submit, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.feedbackContent = null;
        target.feedbackCount = null;
        target.feedbackMobile = null;
    }
}
