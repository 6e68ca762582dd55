/*
 * Looks up the view with id web_content in the given source, requires it to be a ProgressWebView,
 * and stores it in the target's webContent field; reset sets that field back to null.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.warehouse9.customer.R;

public class CommonWebActivity$$ViewInjector<T extends CommonWebActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
        target.webContent = ((ProgressWebView) finder.castView(view, R.id.web_content, "field 'webContent'"));
    }

    @Override
    public void reset(T target) {
        target.webContent = null;
    }
}
