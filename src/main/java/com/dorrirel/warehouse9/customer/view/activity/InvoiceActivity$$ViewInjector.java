/*
 * Binds the invoice screen's views to the activity's fields and attaches the confirm button's
 * click handler. inject finds each view by id, casts it to the field's type and assigns it. reset
 * nulls the same ten fields afterwards.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class InvoiceActivity$$ViewInjector<T extends InvoiceActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup pairs findRequiredView with castView. The quoted description names the field or
   * method, so a missing or wrongly typed view fails with a message saying which one. source is
   * the object the views are searched in; for an activity this is the activity itself.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.invoice_no, "field 'invoiceNo'");
    target.invoiceNo = (RadioButton) finder.castView(view, R.id.invoice_no, "field 'invoiceNo'");
    view = (View) finder.findRequiredView(source, R.id.invoice_yes, "field 'invoiceYes'");
    target.invoiceYes = (RadioButton) finder.castView(view, R.id.invoice_yes, "field 'invoiceYes'");
    view = (View) finder.findRequiredView(source, R.id.invoice_or_group, "field 'invoiceOrGroup'");
    target.invoiceOrGroup = (RadioGroup) finder.castView(view, R.id.invoice_or_group, "field 'invoiceOrGroup'");
    view = (View) finder.findRequiredView(source, R.id.invoice_personal, "field 'invoicePersonal'");
    target.invoicePersonal = (RadioButton) finder.castView(view, R.id.invoice_personal, "field 'invoicePersonal'");
    view = (View) finder.findRequiredView(source, R.id.invoice_unit, "field 'invoiceUnit'");
    target.invoiceUnit = (RadioButton) finder.castView(view, R.id.invoice_unit, "field 'invoiceUnit'");
    view = (View) finder.findRequiredView(source, R.id.invoice_title_group, "field 'invoiceTitleGroup'");
    target.invoiceTitleGroup = (RadioGroup) finder.castView(view, R.id.invoice_title_group, "field 'invoiceTitleGroup'");
    view = (View) finder.findRequiredView(source, R.id.invoice_unit_name, "field 'invoiceUnitName'");
    target.invoiceUnitName = (DrawableEditText) finder.castView(view, R.id.invoice_unit_name, "field 'invoiceUnitName'");
    view = (View) finder.findRequiredView(source, R.id.invoice_detail, "field 'invoiceDetail'");
    target.invoiceDetail = (RadioButton) finder.castView(view, R.id.invoice_detail, "field 'invoiceDetail'");
    view = (View) finder.findRequiredView(source, R.id.invoice_food, "field 'invoiceFood'");
    target.invoiceFood = (RadioButton) finder.castView(view, R.id.invoice_food, "field 'invoiceFood'");
    view = (View) finder.findRequiredView(source, R.id.invoice_content_group, "field 'invoiceContentGroup'");
    target.invoiceContentGroup = (RadioGroup) finder.castView(view, R.id.invoice_content_group, "field 'invoiceContentGroup'");
    // The confirm view is only looked up to receive a listener, so no field keeps it. The view
    // variable is reused for it.
    view = (View) finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    // DebouncingOnClickListener suppresses a rapid second tap, so a double tap does not run
    // onClick twice. doClick passes the clicked view on, which lets onClick switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the ten field references are cleared. The click listener stays set on the confirm view.
   */
  @Override public void reset(T target) {
    target.invoiceNo = null;
    target.invoiceYes = null;
    target.invoiceOrGroup = null;
    target.invoicePersonal = null;
    target.invoiceUnit = null;
    target.invoiceTitleGroup = null;
    target.invoiceUnitName = null;
    target.invoiceDetail = null;
    target.invoiceFood = null;
    target.invoiceContentGroup = null;
  }
}
