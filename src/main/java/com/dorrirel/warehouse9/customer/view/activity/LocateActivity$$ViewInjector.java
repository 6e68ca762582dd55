/*
 * Binds a LocateActivity target's views to its fields and click handlers, and later clears them.
 * inject looks up each view by id through the ButterKnife Finder. Where the target has a field, it
 * casts the view into that field. For three ids it wraps target.onClick in a
 * DebouncingOnClickListener, so all three buttons share one handler that switches on the view id.
 * reset nulls the four fields.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class LocateActivity$$ViewInjector<T extends LocateActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_search_pois, "field 'SearchPoisListView'");
        target.SearchPoisListView = finder.castView(view, R.id.main_search_pois, "field 'SearchPoisListView'");
        view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
        target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
        view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
        target.addressLayout = finder.castView(view, R.id.address_layout, "field 'addressLayout'");
        // A single lookup serves both the newAddressAdd field and its click listener, so the
        // description string names both.
        view = finder.findRequiredView(source, R.id.new_address_add, "field 'newAddressAdd' and method 'onClick'");
        target.newAddressAdd = finder.castView(view, R.id.new_address_add, "field 'newAddressAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // locate_current and manage_address get only a click listener and have no field on the
        // target.
        view = finder.findRequiredView(source, R.id.locate_current, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.manage_address, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the four fields are cleared; the listeners set in inject stay attached to their
        // views.
        target.SearchPoisListView = null;
        target.addressList = null;
        target.addressLayout = null;
        target.newAddressAdd = null;
    }
}
