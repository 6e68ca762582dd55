/*
 * Binds the three views of UpdateProgressDialog's layout to its fields. inject looks up each id in
 * source, fails if the id is absent, and casts the view to the field's type. reset nulls the same
 * fields.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class UpdateProgressDialog$$ViewInjector<T extends UpdateProgressDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and names the field in the
    // message.
    view = finder.findRequiredView(source, R.id.launch_loading_text, "field 'launchLoadingText'");
    target.launchLoadingText = finder.castView(view, R.id.launch_loading_text, "field 'launchLoadingText'");
    view = finder.findRequiredView(source, R.id.launch_update_progress, "field 'launchUpdateProgress'");
    target.launchUpdateProgress = finder.castView(view, R.id.launch_update_progress, "field 'launchUpdateProgress'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
  }

  /**
   * Clears only the fields that inject set; the views themselves are not touched.
   */
  @Override public void reset(T target) {
    target.launchLoadingText = null;
    target.launchUpdateProgress = null;
    target.loading = null;
  }
}
