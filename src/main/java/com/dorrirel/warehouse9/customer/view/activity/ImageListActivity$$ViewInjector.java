package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.widget.NestListView;

public class ImageListActivity$$ViewInjector<T extends ImageListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image_top, "field 'imageTop'");
    target.imageTop = (ImageView) finder.castView(view, R.id.image_top, "field 'imageTop'");
    view = (View) finder.findRequiredView(source, R.id.data_no_icon, "field 'dataNoIcon'");
    target.dataNoIcon = (ImageView) finder.castView(view, R.id.data_no_icon, "field 'dataNoIcon'");
    view = (View) finder.findRequiredView(source, R.id.data_no_text, "field 'dataNoText'");
    target.dataNoText = (TextView) finder.castView(view, R.id.data_no_text, "field 'dataNoText'");
    view = (View) finder.findRequiredView(source, R.id.data_no_layout, "field 'dataNoLayout'");
    target.dataNoLayout = (LinearLayout) finder.castView(view, R.id.data_no_layout, "field 'dataNoLayout'");
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.nest_list, "field 'nestList'");
    target.nestList = (NestListView) finder.castView(view, R.id.nest_list, "field 'nestList'");
  }

  @Override public void reset(T target) {
    target.imageTop = null;
    target.dataNoIcon = null;
    target.dataNoText = null;
    target.dataNoLayout = null;
    target.scrollView = null;
    target.nestList = null;
  }
}
