/*
 * Binds UserFragment's view fields and click handling to a layout. inject looks up each required
 * id in the given source, casts it to the field's declared type and stores it on the target. For
 * clickable ids it attaches a debouncing listener that hands the clicked view to the target's
 * single onClick method. reset clears the same fields. The fragment calls inject through
 * ButterKnife.inject after inflating and reset through ButterKnife.reset in onDestroyView, so the
 * fields hold views only between those two calls.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.pulltorefresh.PullableScrollView;
import com.dorrirel.warehouse9.customer.R;

/**
 * The type parameter lets this binder serve UserFragment or any subclass, because every field and
 * onClick is reached through the target typed as T.
 */
public class UserFragment$$ViewInjector<T extends UserFragment> implements ButterKnife.Injector<T> {
  /**
   * Runs top to bottom with no rollback. findRequiredView throws, using the quoted description in
   * its message, when an id is absent from source. Fields assigned before the missing id stay set
   * and the rest stay null. The local view is reused for every lookup, so each setOnClickListener
   * call must come directly after the lookup it belongs to.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only feeds the error message; it does not affect which view is found.
    view = finder.findRequiredView(source, R.id.user_face, "field 'userFace'");
    // castView casts to the declared field type, here ImageView. A layout view of another class
    // fails at this point with the same description, rather than failing later at first use.
    target.userFace = finder.castView(view, R.id.user_face, "field 'userFace'");
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'userNickname'");
    target.userNickname = finder.castView(view, R.id.user_nickname, "field 'userNickname'");
    view = finder.findRequiredView(source, R.id.message_has, "field 'messageHas'");
    target.messageHas = finder.castView(view, R.id.message_has, "field 'messageHas'");
    view = finder.findRequiredView(source, R.id.user_waitPayment_num, "field 'userWaitPaymentNum'");
    target.userWaitPaymentNum = finder.castView(view, R.id.user_waitPayment_num, "field 'userWaitPaymentNum'");
    view = finder.findRequiredView(source, R.id.user_waitReceiving_num, "field 'userWaitReceivingNum'");
    target.userWaitReceivingNum = finder.castView(view, R.id.user_waitReceiving_num, "field 'userWaitReceivingNum'");
    view = finder.findRequiredView(source, R.id.user_waitEvaluation_num, "field 'userWaitEvaluationNum'");
    target.userWaitEvaluationNum = finder.castView(view, R.id.user_waitEvaluation_num, "field 'userWaitEvaluationNum'");
    view = finder.findRequiredView(source, R.id.my_wallet_balance, "field 'myWalletBalance'");
    target.myWalletBalance = finder.castView(view, R.id.my_wallet_balance, "field 'myWalletBalance'");
    view = finder.findRequiredView(source, R.id.my_spread_ad, "field 'mySpreadAd'");
    target.mySpreadAd = finder.castView(view, R.id.my_spread_ad, "field 'mySpreadAd'");
    view = finder.findRequiredView(source, R.id.my_spread, "field 'mySpread'");
    target.mySpread = finder.castView(view, R.id.my_spread, "field 'mySpread'");
    view = finder.findRequiredView(source, R.id.my_invitation_ad, "field 'myInvitationAd'");
    target.myInvitationAd = finder.castView(view, R.id.my_invitation_ad, "field 'myInvitationAd'");
    // This id is both a field and a click target, so the description names both. The listener goes
    // on the same view object that was just cast into the field.
    view = finder.findRequiredView(source, R.id.my_invitation, "field 'myInvitation' and method 'onClick'");
    target.myInvitation = finder.castView(view, R.id.my_invitation, "field 'myInvitation'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread runs
    // its posted re-enable step, so rapid taps do not open a screen twice. doClick receives only
    // the clicks that get through.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener forwards to the same onClick, which tells views apart by id. A new
          // clickable id needs a binding here and also a matching case in the fragment's switch.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_charge_ad, "field 'myChargeAd'");
    target.myChargeAd = finder.castView(view, R.id.my_charge_ad, "field 'myChargeAd'");
    // Same pattern as the invitation row: field and click handler share one lookup, and the
    // listener is attached before the next lookup overwrites the local view.
    view = finder.findRequiredView(source, R.id.my_charge, "field 'myCharge' and method 'onClick'");
    target.myCharge = finder.castView(view, R.id.my_charge, "field 'myCharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_hot_line_number, "field 'myHotLineNumber'");
    target.myHotLineNumber = finder.castView(view, R.id.my_hot_line_number, "field 'myHotLineNumber'");
    // The shop and express rows are also both field and click target; the fragment toggles their
    // visibility and handles their clicks.
    view = finder.findRequiredView(source, R.id.my_shop, "field 'myShop' and method 'onClick'");
    target.myShop = finder.castView(view, R.id.my_shop, "field 'myShop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_express, "field 'myExpress' and method 'onClick'");
    target.myExpress = finder.castView(view, R.id.my_express, "field 'myExpress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_waitDelivery_num, "field 'userWaitDeliveryNum'");
    target.userWaitDeliveryNum = finder.castView(view, R.id.user_waitDelivery_num, "field 'userWaitDeliveryNum'");
    view = finder.findRequiredView(source, R.id.user_top_layout, "field 'userTopLayout'");
    target.userTopLayout = finder.castView(view, R.id.user_top_layout, "field 'userTopLayout'");
    // The layout must use the library's PullableScrollView for this id, since the cast targets
    // that class and the fragment relies on its scroll listener.
    view = finder.findRequiredView(source, R.id.user_scroll_view, "field 'userScrollView'");
    target.userScrollView = finder.castView(view, R.id.user_scroll_view, "field 'userScrollView'");
    // userInfoLayout is both a field and a click target. The fragment changes its padding and
    // background alpha, and uses clicks on it to choose between the login and account screens.
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout' and method 'onClick'");
    target.userInfoLayout = finder.castView(view, R.id.user_info_layout, "field 'userInfoLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on, ids are bound for clicks only. No field receives them, so the fragment reaches
    // these views only through the view passed to onClick, and reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.user_header_settings, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_message, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_waitPayment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_waitReceiving, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_waitEvaluation, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_wallet, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_focus, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_coupont, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_opinion, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_waitDelivery, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_hot_line, "method 'onClick'");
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
   * Nulls exactly the twenty fields that inject assigns. Any field added to inject must also be
   * nulled here, or the fragment keeps a view from a destroyed layout. Click listeners are not
   * removed; they stay on the views and keep a reference to target until those views are
   * discarded.
   */
  @Override public void reset(T target) {
    target.userFace = null;
    target.userNickname = null;
    target.messageHas = null;
    target.userWaitPaymentNum = null;
    target.userWaitReceivingNum = null;
    target.userWaitEvaluationNum = null;
    target.myWalletBalance = null;
    target.mySpreadAd = null;
    target.mySpread = null;
    target.myInvitationAd = null;
    target.myInvitation = null;
    target.myChargeAd = null;
    target.myCharge = null;
    target.myHotLineNumber = null;
    target.myShop = null;
    target.myExpress = null;
    target.userWaitDeliveryNum = null;
    target.userTopLayout = null;
    target.userScrollView = null;
    target.userInfoLayout = null;
  }
}
