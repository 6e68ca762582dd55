/*
 * Binds AddressActivity's address list field and routes taps on the add-address button to its
 * onClick. reset clears only the field, because the click listener is held by the view, not the
 * target.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class AddressActivity$$ViewInjector<T extends AddressActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
        target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
        view = finder.findRequiredView(source, R.id.new_address_add, "method 'onClick'");
        // The debouncing listener drops a tap that comes too soon after the previous one before
        // calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.addressList = null;
    }
}
