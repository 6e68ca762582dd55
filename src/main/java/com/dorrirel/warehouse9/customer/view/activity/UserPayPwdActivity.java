/*
 * Screen for setting a payment password. The user enters a password, the new payment password and
 * its confirmation, and each field has an eye icon that toggles its visibility. onCreate binds the
 * views and creates the PayPwdPresenter. onClick hands icon taps to switchPasswordEye and the
 * submit tap to attemptdoSetPayPwd. The PayPwdView callbacks put each error on its own field and
 * show or hide progress, and the presenter is released in onDestroy.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.PayPwdPresenter;
import com.dorrirel.warehouse9.customer.view.PayPwdView;

public class UserPayPwdActivity extends AbsActionbarActivity implements PayPwdView {

    @InjectView(R.id.password)
    DrawableEditText password;
    @InjectView(R.id.password_eye)
    ImageView passwordEye;
    @InjectView(R.id.password_pay)
    DrawableEditText passwordPay;
    @InjectView(R.id.password_pay_eye)
    ImageView passwordPayEye;
    @InjectView(R.id.password_confirm)
    DrawableEditText passwordConfirm;
    @InjectView(R.id.password_confirm_eye)
    ImageView passwordConfirmEye;
    private PayPwdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before inject so the bound ids can be found, and initView must
        // come after it.
        setContentView(R.layout.activity_user_paypwd);
        ButterKnife.inject(this);
        setTitle(R.string.payment_password_set);
        initView();
    }

    private void initView(){
        presenter = new PayPwdPresenter(this);
    }

    @OnClick({R.id.password_eye, R.id.password_pay_eye, R.id.password_confirm_eye, R.id.payment_password})
    public void onClick(View v) {
        // Every tap, icon or submit, first has to pass isCanClick.
        if(isCanClick(v)){
            switch (v.getId()) {
                case R.id.password_eye:
                    // Each icon is passed together with the field beside it, so the presenter
                    // changes one field and its icon at a time.
                    presenter.switchPasswordEye(password, passwordEye);
                    break;
                case R.id.password_pay_eye:
                    presenter.switchPasswordEye(passwordPay, passwordPayEye);
                    break;
                case R.id.password_confirm_eye:
                    presenter.switchPasswordEye(passwordConfirm, passwordConfirmEye);
                    break;
                case R.id.payment_password:
                    // All three values are read at tap time and passed raw. Nothing here compares
                    // the payment password with its confirmation.
                    String _password = password.getText().toString(),
                            _passwordPay =
                                    passwordPay.getText().toString(),
                            _passwordConfirm = passwordConfirm.getText().toString();
                    presenter.attemptdoSetPayPwd(_password, _passwordPay, _passwordConfirm);
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPasswordError(String msg) {
        password.setError(msg);
    }

    @Override
    public void setPayPasswordError(String msg) {
        passwordPay.setError(msg);
    }

    @Override
    public void setPasswordConfirmError(String msg) {
        passwordConfirm.setError(msg);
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
        // The presenter is released and then nulled, so no reference to it outlives the activity.
        presenter.onDestroy();
        presenter = null;
    }
}
