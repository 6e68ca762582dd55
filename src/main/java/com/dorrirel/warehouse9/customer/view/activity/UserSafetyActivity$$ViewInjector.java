/*
 * Binds UserSafetyActivity's view fields and tap handling to the views of an already inflated
 * layout. inject looks up each id through the ButterKnife finder and casts it to its field's type.
 * For five ids it also attaches a listener that forwards every tap to the target's single onClick,
 * which tells the views apart by id. reset clears the seven fields it assigned. inject needs the
 * layout to be set first, which is why onCreate calls ButterKnife.inject after setContentView.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

/**
 * The bound T extends UserSafetyActivity, so the same binder also accepts subclasses of the
 * activity.
 */
public class UserSafetyActivity$$ViewInjector<T extends UserSafetyActivity> implements ButterKnife.Injector<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup, so each setOnClickListener must
        // come straight after its own lookup, before the next one overwrites view.
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names both the field and the method so that failure message says what needed the
        // view.
        view = (View) finder.findRequiredView(source, R.id.safety_tel, "field 'safetyTel' and method 'onClick'");
        target.safetyTel = (TextView) finder.castView(view, R.id.safety_tel, "field 'safetyTel'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run
        // onClick twice and open two screens.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.safety_email, "field 'safetyEmail' and method 'onClick'");
        target.safetyEmail = (TextView) finder.castView(view, R.id.safety_email, "field 'safetyEmail'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.safety_weixin, "field 'safetyWeixin' and method 'onClick'");
        target.safetyWeixin = (TextView) finder.castView(view, R.id.safety_weixin, "field 'safetyWeixin'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // These four views get only a field and no listener, because the activity changes their
        // text and visibility but never handles their taps.
        view = (View) finder.findRequiredView(source, R.id.update_pwd_layout, "field 'updatePwdLayout'");
        target.updatePwdLayout = (RelativeLayout) finder.castView(view, R.id.update_pwd_layout, "field 'updatePwdLayout'");
        view = (View) finder.findRequiredView(source, R.id.safety_password_forget, "field 'safetyPasswordForget'");
        target.safetyPasswordForget = (TextView) finder.castView(view, R.id.safety_password_forget, "field 'safetyPasswordForget'");
        view = (View) finder.findRequiredView(source, R.id.set_pwd_text, "field 'setPwdText'");
        target.setPwdText = (TextView) finder.castView(view, R.id.set_pwd_text, "field 'setPwdText'");
        // line is declared as a plain View, so the found view is assigned directly without a cast.
        view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        // safety_password_update and password_set_layout get a listener but no field, since the
        // activity only uses their ids inside onClick.
        view = (View) finder.findRequiredView(source, R.id.safety_password_update, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.password_set_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the fields that inject assigned are nulled; the two listener-only views have no field
     * to clear, and the listeners stay attached to their views.
     */
    @Override
    public void reset(T target) {
        target.safetyTel = null;
        target.safetyEmail = null;
        target.safetyWeixin = null;
        target.updatePwdLayout = null;
        target.safetyPasswordForget = null;
        target.setPwdText = null;
        target.line = null;
    }
}
