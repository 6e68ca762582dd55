/*
 * Binds the main screen's layout to MainActivity: each view is looked up by id in the source,
 * checked against its field type and stored on the target activity. inject wires the eleven view
 * fields plus five click targets, the loading image and the four tab layouts, all of which forward
 * clicks to the activity's single onClick handler. reset undoes the field half by clearing those
 * same eleven fields. ButterKnife.inject in MainActivity.onCreate runs inject right after
 * setContentView, so every id must exist in activity_main.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

/**
 * Generic in T so the one injector also serves any subclass of MainActivity; the fields it writes
 * are package-private on the activity, which is why this class shares its package.
 */
public class MainActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.MainActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent; the quoted
        // description names the field in that error, and castView reports a type mismatch the same
        // way.
        view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
        target.mainContent = (FrameLayout) finder.castView(view, R.id.main_content, "field 'mainContent'");
        view = finder.findRequiredView(source, R.id.main_home_icon, "field 'mainHomeIcon'");
        target.mainHomeIcon = (ImageView) finder.castView(view, R.id.main_home_icon, "field 'mainHomeIcon'");
        view = finder.findRequiredView(source, R.id.main_home_text, "field 'mainHomeText'");
        target.mainHomeText = (TextView) finder.castView(view, R.id.main_home_text, "field 'mainHomeText'");
        view = finder.findRequiredView(source, R.id.main_order_icon, "field 'mainOrderIcon'");
        target.mainOrderIcon = (ImageView) finder.castView(view, R.id.main_order_icon, "field 'mainOrderIcon'");
        view = finder.findRequiredView(source, R.id.main_order_text, "field 'mainOrderText'");
        target.mainOrderText = (TextView) finder.castView(view, R.id.main_order_text, "field 'mainOrderText'");
        view = finder.findRequiredView(source, R.id.main_shop_icon, "field 'mainShopIcon'");
        target.mainShopIcon = (ImageView) finder.castView(view, R.id.main_shop_icon, "field 'mainShopIcon'");
        view = finder.findRequiredView(source, R.id.main_shop_text, "field 'mainShopText'");
        target.mainShopText = (TextView) finder.castView(view, R.id.main_shop_text, "field 'mainShopText'");
        view = finder.findRequiredView(source, R.id.main_user_icon, "field 'mainUserIcon'");
        target.mainUserIcon = (ImageView) finder.castView(view, R.id.main_user_icon, "field 'mainUserIcon'");
        view = finder.findRequiredView(source, R.id.main_user_text, "field 'mainUserText'");
        target.mainUserText = (TextView) finder.castView(view, R.id.main_user_text, "field 'mainUserText'");
        view = finder.findRequiredView(source, R.id.cart_num, "field 'cartNum'");
        target.cartNum = (TextView) finder.castView(view, R.id.cart_num, "field 'cartNum'");
        // The loading image is both a field and a click target, so its lookup description names
        // both.
        view = finder.findRequiredView(source, R.id.loading, "field 'loading' and method 'onClick'");
        target.loading = (ImageView) finder.castView(view, R.id.loading, "field 'loading'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                // Each DebouncingOnClickListener ignores clicks that come too quickly after the
                // previous one, and passes the rest to target.onClick, which switches on the view
                // id.
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        // The tab layouts get no field, only a click listener; the activity tells them apart by
        // id.
        view = finder.findRequiredView(source, R.id.main_home_layout, "method 'onClick'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.main_order_layout, "method 'onClick'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.main_shop_layout, "method 'onClick'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.main_user_layout, "method 'onClick'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
    }

    /**
     * Clears only the eleven view fields; the click listeners set in inject stay attached to their
     * views.
     */
    @Override public void reset(T target) {
        target.mainContent = null;
        target.mainHomeIcon = null;
        target.mainHomeText = null;
        target.mainOrderIcon = null;
        target.mainOrderText = null;
        target.mainShopIcon = null;
        target.mainShopText = null;
        target.mainUserIcon = null;
        target.mainUserText = null;
        target.cartNum = null;
        target.loading = null;
    }
}
