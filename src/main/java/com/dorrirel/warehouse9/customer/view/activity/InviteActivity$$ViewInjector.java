/*
 * Binds the invite screen's views to fields of an InviteActivity, sends its buttons' clicks to
 * that activity, and later clears those fields. inject looks up each required view by resource id
 * in source through the Finder, casts it to the field's type and stores it on the target. Six
 * views get a DebouncingOnClickListener that forwards to target.onClick: action_rule and the five
 * share and copy buttons. reset nulls the eight fields again but leaves the listeners on the
 * views. The description strings passed to the Finder name the field or method that needs each
 * view.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class InviteActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.InviteActivity> implements ButterKnife.Injector<T> {
  /**
   * The single local view is reused for every lookup, so each listener is attached right after its
   * own findRequiredView and before view is reassigned; moving a setOnClickListener call down
   * would attach it to the wrong view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_image, "field 'adImage'");
    target.adImage = finder.castView(view, R.id.ad_image, "field 'adImage'");
    // action_rule is both a field and a click target, so one lookup serves both, and the
    // description names both uses.
    view = finder.findRequiredView(source, R.id.action_rule, "field 'actionRule' and method 'onClick'");
    target.actionRule = finder.castView(view, R.id.action_rule, "field 'actionRule'");
    // DebouncingOnClickListener is ButterKnife's listener that drops a repeat click arriving
    // before the previous one has been handled, then passes the clicked view to onClick, which
    // switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.url_text, "field 'urlText'");
    target.urlText = finder.castView(view, R.id.url_text, "field 'urlText'");
    view = finder.findRequiredView(source, R.id.invited_list, "field 'invitedList'");
    target.invitedList = finder.castView(view, R.id.invited_list, "field 'invitedList'");
    view = finder.findRequiredView(source, R.id.invited_num, "field 'invitedNum'");
    target.invitedNum = finder.castView(view, R.id.invited_num, "field 'invitedNum'");
    view = finder.findRequiredView(source, R.id.invited_price, "field 'invitedPrice'");
    target.invitedPrice = finder.castView(view, R.id.invited_price, "field 'invitedPrice'");
    view = finder.findRequiredView(source, R.id.invitation_describe, "field 'invitationDescribe'");
    target.invitationDescribe = finder.castView(view, R.id.invitation_describe, "field 'invitationDescribe'");
    view = finder.findRequiredView(source, R.id.invite_advice, "field 'inviteAdvice'");
    target.inviteAdvice = finder.castView(view, R.id.invite_advice, "field 'inviteAdvice'");
    // These five views are click targets only, with no field on the target, so nothing is cast or
    // stored for them.
    view = finder.findRequiredView(source, R.id.weixin_friends, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.friends_circle, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.qq_friends, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.qq_zone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.copy_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * Only the eight injected fields are nulled; the click listeners set in inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.adImage = null;
    target.actionRule = null;
    target.urlText = null;
    target.invitedList = null;
    target.invitedNum = null;
    target.invitedPrice = null;
    target.invitationDescribe = null;
    target.inviteAdvice = null;
  }
}
