/*
 * Profile screen that shows photo, real name, nickname, sex and birthday, and hands all editing to
 * UserManagePresenter. Clicks, activity results and EventBus events are forwarded to the
 * presenter, which writes new values back through the UserManageView setters and works on the
 * photo through getFaceView. The presenter is created only after ButterKnife.inject, so the views
 * its setters write into are bound before init runs.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.UserManagePresenter;
import com.dorrirel.warehouse9.customer.view.UserManageView;

public class UserManageActivity extends AbsActionbarActivity implements UserManageView {

    private UserManagePresenter presenter;

    @InjectView(R.id.user_face)
    ImageView userFace;
    @InjectView(R.id.user_realname)
    TextView userRealname;
    @InjectView(R.id.user_nickname)
    TextView userNickname;
    @InjectView(R.id.user_sex)
    TextView userSex;
    @InjectView(R.id.user_birthday)
    TextView userBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manage);
        ButterKnife.inject(this);
        setTitle(R.string.user_manage);
        presenter = new UserManagePresenter(this);
        presenter.init();
    }

    /**
     * The listed ids receive their listeners in UserManageActivity$$ViewInjector. The five profile
     * ids go to the presenter, while user_vip and user_safety open other screens directly.
     */
    @OnClick({R.id.user_face_layout, R.id.user_realname, R.id.user_nickname,
            R.id.user_sex, R.id.user_birthday, R.id.user_vip, R.id.user_safety})
    public void onClick(View view) {
        if (!isCanClick(view)) return;
        switch (view.getId()) {
            case R.id.user_face_layout:
                presenter.setPhoto();
                break;
            case R.id.user_realname:
                presenter.setRealName();
                break;
             case R.id.user_nickname:
                presenter.setNickname();
                break;
            case R.id.user_sex:
                presenter.setSex();
                break;
            case R.id.user_birthday:
                presenter.setBirthday();
                break;
            case R.id.user_vip:
                StartActivity(CommonWebActivity.class, getString(R.string.user_vip_club));
                break;
            case R.id.user_safety:
                StartActivity(UserSafetyActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then every result is handed to the presenter whatever its request
        // code, leaving the presenter to match the codes it expects.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleResult(requestCode, resultCode, data);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Every event is passed on unfiltered. Deciding which tags matter is left entirely to the
        // presenter.
        presenter.handleEventBus(eventBusInfo);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public ImageView getFaceView() {
        return userFace;
    }

    @Override
    public void setRealName(String realName) {
        userRealname.setText(realName);
    }

    @Override
    public void setNickname(String nickName) {
        userNickname.setText(nickName);
    }

    @Override
    public void setSex(String sex) {
        userSex.setText(sex);
    }

    @Override
    public void setBirthday(String birthday) {
        userBirthday.setText(birthday);
    }

    @Override
    public void showProgress() {
        hasProgress(null, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(null, View.GONE);
    }

    @Override
    public void exitActivity() {
      Back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the presenter's own cleanup after super.onDestroy, then drops the reference.
        presenter.onDestroy();
        presenter = null;
    }
}
