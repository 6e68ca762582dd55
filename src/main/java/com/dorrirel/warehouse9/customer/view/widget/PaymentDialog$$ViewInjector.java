/*
 * Binds six view fields of a PaymentDialog to the views with matching resource ids, found through
 * the given Finder, and routes clicks on the confirm-pay view to the dialog's onClick; reset puts
 * the same six fields back to null.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class PaymentDialog$$ViewInjector<T extends PaymentDialog> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a description string that findRequiredView uses to name the field
        // when no view with that id exists, so a missing view fails here rather than later as a
        // null field.
        view = finder.findRequiredView(source, R.id.confirm_order_pay_money, "field 'confirmOrderPayMoney'");
        target.confirmOrderPayMoney = finder.castView(view, R.id.confirm_order_pay_money, "field 'confirmOrderPayMoney'");
        view = finder.findRequiredView(source, R.id.pay_type_list, "field 'payTypeList'");
        target.payTypeList = finder.castView(view, R.id.pay_type_list, "field 'payTypeList'");
        view = finder.findRequiredView(source, R.id.confirm_pay, "field 'confirmPay' and method 'onClick'");
        target.confirmPay = finder.castView(view, R.id.confirm_pay, "field 'confirmPay'");
        // The listener is attached to the view just found for confirm_pay, and the debouncing
        // wrapper filters out repeat clicks that arrive in quick succession before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.loading = finder.castView(view, R.id.loading, "field 'loading'");
        view = finder.findRequiredView(source, R.id.shop_rest, "field 'shopRest'");
        target.shopRest = finder.castView(view, R.id.shop_rest, "field 'shopRest'");
        view = finder.findRequiredView(source, R.id.dialog_payment_pay_money, "field 'dialogPaymentPayMoney'");
        target.dialogPaymentPayMoney = finder.castView(view, R.id.dialog_payment_pay_money, "field 'dialogPaymentPayMoney'");
    }

    /**
     * Only the six fields are cleared; the click listener set on the confirm-pay view in inject is
     * left in place.
     */
    @Override public void reset(T target) {
        target.confirmOrderPayMoney = null;
        target.payTypeList = null;
        target.confirmPay = null;
        target.loading = null;
        target.shopRest = null;
        target.dialogPaymentPayMoney = null;
    }
}
