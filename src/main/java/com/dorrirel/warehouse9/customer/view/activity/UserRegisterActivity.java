/*
 * Registration screen that collects a phone number, a verification code and a password entered
 * twice, and passes them together with wxCode to a RegisterPresenter. A MobilePresenter checks the
 * number as it is typed and sends the code request. The view methods below let both presenters
 * mark field errors, relabel and enable or disable the code and register buttons, show progress
 * and close the screen. wxCode comes from the launching intent and survives recreation through the
 * saved state under the key "p0". A toolbar item switches to the login screen, and tapping the
 * terms line fetches the terms through APIManager and opens them in CommonWebActivity.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.MobilePresenter;
import com.dorrirel.warehouse9.customer.presenter.RegisterPresenter;
import com.dorrirel.warehouse9.customer.view.MobileView;
import com.dorrirel.warehouse9.customer.view.RegisterView;

/**
 * 用户-注册类
 */
public class UserRegisterActivity extends AbsActionbarActivity implements MobileView, RegisterView {

    @InjectView(R.id.tel)
    DrawableEditText tel;
    @InjectView(R.id.captcha)
    DrawableEditText captcha;
    @InjectView(R.id.captcha_get)
    TextView captchaGet;
    @InjectView(R.id.password)
    DrawableEditText password;
    @InjectView(R.id.password_eye)
    ImageView passwordEye;
    @InjectView(R.id.password_confirm)
    DrawableEditText passwordConfirm;
    @InjectView(R.id.password_confirm_eye)
    ImageView passwordConfirmEye;
    @InjectView(R.id.password_text)
    TextView passwordText;
    @InjectView(R.id.password_button)
    TextView passwordButton;
    /**
     * Both presenters are created in initView and destroyed and nulled in onDestroy.
     */
    private MobilePresenter mobilePresenter;
    private RegisterPresenter registerPresenter;

    /**
     * 微信登录code
     */
    private String wxCode;

    /**
     * 服务协议
     */
    private String protocolName = "《9号仓库服务条款》";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        ButterKnife.inject(this);//View注解初始化
        //相关初始化
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent, so a recreated activity keeps the code
            // it started with. If neither holds it, wxCode stays null and is passed to
            // attemptRegister as null.
            wxCode = savedInstanceState.getString("p0", null);
        } else {
            wxCode = getIntent().getStringExtra("p0");
        }
        setTitle(R.string.register);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same "p0" key that onCreate reads, even when wxCode is null.
        outState.putString("p0", wxCode);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        //登录按钮
        addMenuTextItme(R.string.login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen and finishes this one, so going back does not return to
                // registration.
                StartActivity(UserLoginActivity.class);
                finish();
            }
        }).setTextColor(ContextCompat.getColor(mActivity, R.color.common_orange));

        // Both presenters must exist before the tel watcher below is added, because its first edit
        // calls mobilePresenter.
        mobilePresenter = new MobilePresenter(this, true);
        registerPresenter = new RegisterPresenter(this);
        passwordText.setVisibility(View.VISIBLE);//服务协议
        passwordButton.setVisibility(View.VISIBLE);//注册按钮
        //服务协议颜色设置
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.register_protocol), protocolName));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.common_blue));
        // The span covers the last protocolName.length() characters of the formatted text. With
        // the 10-character name and a 20-character result, characters 10 to 20 turn blue. This
        // matches the name only when the register_protocol format ends with its placeholder.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        builder.setSpan(colorSpan, builder.length() - protocolName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordText.setText(builder);

        //手机号码输入改变
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so isRegister receives each partial number, and an empty
                // string once the field is cleared.
                mobilePresenter.isRegister(s.toString());
            }
        });
    }

    @OnClick({R.id.password_eye, R.id.password_confirm_eye, R.id.captcha_get, R.id.password_text, R.id.password_button})
    public void onClick(View view) {
        // isCanClick can veto any of the five clicks before the switch runs.
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.password_eye:
                    registerPresenter.switchPasswordEye(password, passwordEye);
                    break;
                case R.id.password_confirm_eye:
                    registerPresenter.switchPasswordEye(passwordConfirm, passwordConfirmEye);
                    break;
                case R.id.captcha_get:
                    // The raw, untrimmed phone text is sent, and validation is left to
                    // sendAuthCode.
                    mobilePresenter.sendAuthCode(tel.getText().toString());
                    break;
                case R.id.password_text:
                    //服务协议
                    hasProgress(View.VISIBLE);
                    // Progress is shown before the request and hidden in both callbacks, so either
                    // outcome ends the indicator.
                    APIManager.getRegProtocol(mActivity, new OKHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s, String userAttrId) {
                            hasProgress(View.GONE);
                            // The fetched string s is handed to CommonWebActivity along with
                            // protocolName and true.
                            StartActivity(CommonWebActivity.class, protocolName, s, true);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            // super.onFailure runs first, then the progress is hidden and strMsg
                            // is shown as a toast.
                            super.onFailure(strMsg);
                            hasProgress(View.GONE);
                            ToastUtils.show(mActivity, strMsg);
                        }
                    });
                    break;
                case R.id.password_button:
                    //注册
                    String mobile = tel.getText().toString();
                    String mCaptcha = captcha.getText().toString();
                    String mPassword = password.getText().toString();
                    String mPasswordConfirm = passwordConfirm.getText().toString();
                    // All four texts are passed raw, together with wxCode, which may be null;
                    // checks are left to attemptRegister.
                    registerPresenter.attemptRegister(mobile, mCaptcha, mPassword, mPasswordConfirm, wxCode);
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setMobileError(String message) {
        tel.setError(message);
    }

    @Override
    public void setCaptchaError(String message) {
        captcha.setError(message);
    }

    @Override
    public void setCaptchaText(String content) {
        captchaGet.setText(content);
    }

    @Override
    public void setCaptchaState(boolean state) {
        // true gives the red background and makes the code button clickable. false gives the dark
        // gray background and stops clicks, which is how the presenter locks the button.
        if (state) {
            captchaGet.setBackgroundResource(R.drawable.round4_pie_red);
            captchaGet.setClickable(true);
        } else {
            captchaGet.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            captchaGet.setClickable(false);
        }
    }

    @Override
    public void setBtnState(boolean state) {
        // The register button follows the same red and clickable versus gray and unclickable
        // pattern, driven by the presenter.
        if (state) {
            passwordButton.setBackgroundResource(R.drawable.round4_pie_red);
            passwordButton.setClickable(true);
        } else {
            passwordButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            passwordButton.setClickable(false);
        }
    }

    @Override
    public void setPasswordError(String message) {
        password.setError(message);
    }

    @Override
    public void setPasswordConfirmError(String message) {
        passwordConfirm.setError(message);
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
        // super.onDestroy runs first, then each presenter is told to clean up and its reference is
        // dropped.
        super.onDestroy();
        mobilePresenter.onDestroy();
        mobilePresenter = null;
        registerPresenter.onDestroy();
        registerPresenter = null;
    }
}
