/*
 * Binds UserManageActivity's five profile views by id and connects clicks from seven views to its
 * onClick. Each listener is a DebouncingOnClickListener that forwards the clicked view, so onClick
 * can switch on its id. Four ids serve as both a field and a click source. user_face is a field
 * only, and user_face_layout, user_vip and user_safety are click sources only. reset clears the
 * five fields but leaves every listener attached.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

public class UserManageActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.UserManageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // user_face gets no listener here. Taps related to the photo are routed through
    // user_face_layout further down.
    view = finder.findRequiredView(source, R.id.user_face, "field 'userFace'");
    target.userFace = (ImageView) finder.castView(view, R.id.user_face, "field 'userFace'");
    // For ids that are both a field and a click source, one lookup serves both: the view is cast
    // into the field and then receives a listener that calls target.onClick.
    view = finder.findRequiredView(source, R.id.user_realname, "field 'userRealname' and method 'onClick'");
    target.userRealname = (TextView) finder.castView(view, R.id.user_realname, "field 'userRealname'");
    // target is a final parameter, so the anonymous listener can capture it. The listener passes
    // along the clicked view, not a fixed id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'userNickname' and method 'onClick'");
    target.userNickname = (TextView) finder.castView(view, R.id.user_nickname, "field 'userNickname'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_sex, "field 'userSex' and method 'onClick'");
    target.userSex = (TextView) finder.castView(view, R.id.user_sex, "field 'userSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_birthday, "field 'userBirthday' and method 'onClick'");
    target.userBirthday = (TextView) finder.castView(view, R.id.user_birthday, "field 'userBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // This id and the two below are looked up only to attach listeners. The activity has no fields
    // for them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.user_face_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_vip, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_safety, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five fields are cleared. The listeners set in inject stay on the views and still
   * refer to target.
   */
  @Override public void reset(T target) {
    target.userFace = null;
    target.userRealname = null;
    target.userNickname = null;
    target.userSex = null;
    target.userBirthday = null;
  }
}
