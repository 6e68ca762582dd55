/*
 * Binds and unbinds the tab pager view of the tab list screen. inject looks up the required view
 * by id in the given source through the finder, casts it and stores it in the target's
 * navigatorTabView field. reset sets that field back to null.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.warehouse9.customer.R;

public class TabListActivity$$ViewInjector<T extends TabListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navigator_tab_view, "field 'navigatorTabView'");
        target.navigatorTabView = finder.castView(view, R.id.navigator_tab_view, "field 'navigatorTabView'");
    }

    @Override public void reset(T target) {
        target.navigatorTabView = null;
    }
}
