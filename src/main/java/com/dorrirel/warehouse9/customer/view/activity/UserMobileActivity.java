/*
 * Screen for binding a phone number: the user types a number, requests a verification code and
 * submits both. onCreate binds the views, and initView then creates the MobileSetPresenter and
 * hooks the number field so that each edit goes to presenter.isRegister. Taps pass through onClick
 * to sendAuthCode or doSetMobile. The MobileView callbacks below put errors on the matching field,
 * change the code button's label and switch either button between enabled and disabled. The
 * presenter lives from initView until onDestroy releases it.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.MobileSetPresenter;
import com.dorrirel.warehouse9.customer.view.MobileView;

public class UserMobileActivity extends AbsActionbarActivity implements MobileView {

    @InjectView(R.id.tel)
    DrawableEditText tel;
    @InjectView(R.id.captcha)
    DrawableEditText captcha;
    @InjectView(R.id.captcha_get)
    TextView captchaGet;
    @InjectView(R.id.mobile_button)
    TextView mobileButton;
    private MobileSetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before inject, which looks up every bound id in it.
        // initView runs after inject because it uses the bound fields.
        setContentView(R.layout.activity_user_mobile);
        ButterKnife.inject(this);
        setTitle(R.string.tel_bind);
        initView();
    }

    private void initView(){
        // The submit button reuses the screen title's string as its label and is made visible
        // here.
        mobileButton.setText(R.string.tel_bind);
        mobileButton.setVisibility(View.VISIBLE);
        presenter = new MobileSetPresenter(this);
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including each typed or deleted character, and always
                // passes the whole current text rather than just the change.
                presenter.isRegister(s.toString());
            }
        });
    }

    @OnClick({R.id.captcha_get, R.id.mobile_button})
    public void onClick(View v) {
        // A tap is handled only when isCanClick accepts the view; otherwise nothing happens.
        if(isCanClick(v)){
            switch (v.getId()) {
                case R.id.captcha_get:
                    presenter.sendAuthCode(tel.getText().toString());
                    break;
                case R.id.mobile_button:
                    // Both values are read at tap time as raw strings and are passed on without
                    // any check here.
                    String _phone = tel.getText().toString(),
                            _captcha = captcha.getText().toString();
                    presenter.doSetMobile(_phone, _captcha);
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setMobileError(String msg) {
        tel.setError(msg);
    }

    @Override
    public void setCaptchaError(String msg) {
        captcha.setError(msg);
    }

    @Override
    public void setCaptchaText(String msg) {
        captchaGet.setText(msg);
    }

    @Override
    public void setCaptchaState(boolean canClick) {
        // Background and clickability always change together, so a gray button also ignores taps.
        if (canClick) {
            captchaGet.setBackgroundResource(R.drawable.round4_pie_red);
            captchaGet.setClickable(true);
        } else {
            captchaGet.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            captchaGet.setClickable(false);
        }
    }

    @Override
    public void setBtnState(boolean canClick) {
        // Same enabled or disabled pairing as the code button, applied to the submit button.
        if (canClick) {
            mobileButton.setBackgroundResource(R.drawable.round4_pie_red);
            mobileButton.setClickable(true);
        } else {
            mobileButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            mobileButton.setClickable(false);
        }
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
        // The presenter is released first and the reference is then dropped, so presenter is null
        // for the rest of the activity's life.
        presenter.onDestroy();
        presenter = null;
    }
}
