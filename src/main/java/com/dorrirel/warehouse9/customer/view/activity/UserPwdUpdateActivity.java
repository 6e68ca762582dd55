/*
 * Change-password screen that shows the old, new and confirm password fields with eye toggles and
 * a confirm button, and hands all the work to a PwdUpdatePresenter. onCreate sets the layout,
 * binds the views with ButterKnife, and then initView reveals the new-password row and the button
 * and creates the presenter. Clicks on the three eye icons and the button all arrive in onClick.
 * The PwdUpdateView methods below let the presenter show field errors, toggle a progress indicator
 * or leave the screen.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.PwdUpdatePresenter;
import com.dorrirel.warehouse9.customer.view.PwdUpdateView;

/**
 * 用户-更改密码类
 */
public class UserPwdUpdateActivity extends AbsActionbarActivity implements PwdUpdateView {

    @InjectView(R.id.password)
    DrawableEditText password;
    @InjectView(R.id.password_eye)
    ImageView passwordEye;
    @InjectView(R.id.password_new)
    DrawableEditText passwordNew;
    @InjectView(R.id.password_new_eye)
    ImageView passwordNewEye;
    @InjectView(R.id.password_new_layout)
    LinearLayout passwordNewLayout;
    @InjectView(R.id.password_confirm)
    DrawableEditText passwordConfirm;
    @InjectView(R.id.password_confirm_eye)
    ImageView passwordConfirmEye;
    @InjectView(R.id.password_button)
    TextView passwordButton;

    /**
     * Created in initView and released and nulled in onDestroy, so it exists for the whole time
     * clicks can arrive.
     */
    private PwdUpdatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: inject needs the inflated layout, and initView needs the injected
        // fields.
        setContentView(R.layout.activity_user_pwdupdate);
        ButterKnife.inject(this);//View注解初始化
        //相关初始化
        setTitle(R.string.password_update);
        initView();
    }

    private void initView() {
        // The new-password row and the button are switched on explicitly here. The button gets the
        // red rounded background and is made clickable.
        passwordNewLayout.setVisibility(View.VISIBLE);
        passwordButton.setText(R.string.confirm);
        passwordButton.setVisibility(View.VISIBLE);
        passwordButton.setBackgroundResource(R.drawable.round4_pie_red);
        passwordButton.setClickable(true);
        presenter = new PwdUpdatePresenter(this);
    }

    /**
     * Each click passes through isCanClick first; when it refuses, nothing happens.
     */
    @OnClick({R.id.password_eye, R.id.password_confirm_eye, R.id.password_new_eye, R.id.password_button})
    public void onClick(View view) {
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.password_eye:
                    // Each eye icon is paired with its own field, and the presenter toggles how
                    // that field's text is shown.
                    presenter.switchPasswordEye(password, passwordEye);
                    break;
                case R.id.password_confirm_eye:
                    presenter.switchPasswordEye(passwordConfirm, passwordConfirmEye);
                    break;
                case R.id.password_new_eye:
                    presenter.switchPasswordEye(passwordNew, passwordNewEye);
                    break;
                // The three texts are read raw and untrimmed, and all checks are left to
                // attemptdoChangePwd.
                case R.id.password_button:
                    String mPassword = password.getText().toString();
                    String mPasswordNew = passwordNew.getText().toString();
                    String mPasswordConfirm = passwordConfirm.getText().toString();
                    presenter.attemptdoChangePwd(mPassword, mPasswordNew, mPasswordConfirm);
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPasswordError(String message) {
        password.setError(message);
    }

    @Override
    public void setPasswordNewError(String message) {
        passwordNew.setError(message);
    }

    @Override
    public void setPasswordConfirmError(String message) {
        passwordConfirm.setError(message);
    }

    @Override
    public void showProgress() {
        // Both progress calls pass null as the first argument to the base class's hasProgress.
        hasProgress(null, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(null, View.GONE);
    }

    @Override
    public void exitActivity() {
        // The presenter closes the screen through this call, via the base class's Back.
        Back();
    }

    /**
     * super.onDestroy runs first. Then the presenter is told to clean up and the reference is
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }

}
