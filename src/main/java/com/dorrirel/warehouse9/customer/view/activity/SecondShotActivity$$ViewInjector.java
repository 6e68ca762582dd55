/*
 * Binds SecondShotActivity's view pager and title-strip layout from the inflated layout on inject.
 * It clears both references on reset. ButterKnife's findRequiredView uses the quoted field
 * description when a required view is missing.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorrirel.warehouse9.customer.R;

/**
 * ButterKnife
 */
public class SecondShotActivity$$ViewInjector<T extends SecondShotActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.second_viewpager, "field 'secondViewpager'");
        target.secondViewpager = (ViewPager) finder.castView(view, R.id.second_viewpager, "field 'secondViewpager'");
        view = (View) finder.findRequiredView(source, R.id.second_shot_begin_layout, "field 'secondShotBeginLayout'");
        target.secondShotBeginLayout = (LinearLayout) finder.castView(view, R.id.second_shot_begin_layout, "field 'secondShotBeginLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulling both fields drops the activity's view references, so inject must run again
        // before either field is used.
        target.secondViewpager = null;
        target.secondShotBeginLayout = null;
    }

}
