/*
 * Binds the web view and the bottom button of CommonScrollActivity onto its fields, and sends
 * button clicks, debounced, to the activity's onClick. reset sets both fields back to null. Each
 * lookup fails with its quoted description if the layout lacks the id or holds a different view
 * type.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.warehouse9.customer.R;

public class CommonScrollActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.CommonScrollActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
    target.webContent = (ProgressWebView) finder.castView(view, R.id.web_content, "field 'webContent'");
    // add_button is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onClick'");
    target.addButton = (TextView) finder.castView(view, R.id.add_button, "field 'addButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.webContent = null;
    target.addButton = null;
  }
}
