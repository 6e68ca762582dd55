/*
 * Binds the voucher-selection screen's four views to its fields and clears them again. inject
 * looks up each view by id in the source and casts it to the field's declared type. reset nulls
 * the same four fields.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

public class SelectVoucherActivity$$ViewInjector<T extends SelectVoucherActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the field description so that a missing id can be reported by field
    // name. Every one of the four ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
    target.commonList = finder.castView(view, R.id.common_list, "field 'commonList'");
    view = finder.findRequiredView(source, R.id.data_no_icon, "field 'dataNoIcon'");
    target.dataNoIcon = finder.castView(view, R.id.data_no_icon, "field 'dataNoIcon'");
    view = finder.findRequiredView(source, R.id.data_no_text, "field 'dataNoText'");
    target.dataNoText = finder.castView(view, R.id.data_no_text, "field 'dataNoText'");
    view = finder.findRequiredView(source, R.id.data_no_layout, "field 'dataNoLayout'");
    target.dataNoLayout = finder.castView(view, R.id.data_no_layout, "field 'dataNoLayout'");
  }

  /**
   * reset clears exactly the fields that inject set, so the target keeps no view references
   * afterwards.
   */
  @Override public void reset(T target) {
    target.commonList = null;
    target.dataNoIcon = null;
    target.dataNoText = null;
    target.dataNoLayout = null;
  }
}
