/*
 * Looks up the two views UserLoginActivity marks with @InjectView in the given source and stores
 * them in its fields. reset clears them again. The quoted text names the field in any error raised
 * for a missing or mistyped view.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.warehouse9.customer.R;

public class UserLoginActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigator_tab_view, "field 'navigatorTabView'");
    target.navigatorTabView = (TabPagerView) finder.castView(view, R.id.navigator_tab_view, "field 'navigatorTabView'");
    view = finder.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin'");
    target.weixinLogin = (LinearLayout) finder.castView(view, R.id.weixin_login, "field 'weixinLogin'");
  }

  /**
   * Nulls both fields so the activity no longer holds the views. The view objects themselves are
   * left untouched.
   */
  @Override public void reset(T target) {
    target.navigatorTabView = null;
    target.weixinLogin = null;
  }
}
