/*
 * Screen for resetting a forgotten password, or for setting a first one, in two steps on one
 * layout. The phone step collects the number and a 4-character code, and its next button only
 * swaps the visible containers. The password step then sends number, code, password and
 * confirmation together to attemptDoSetPwd. The flag hasPwd comes from the saved state or the
 * intent and picks the title, the submit label, the hint and whether getToken runs at start.
 * PasswordPresenter only toggles password visibility here, while PwdForgotPresenter handles the
 * number check, the code request and the submission; both are released in onDestroy.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.PasswordPresenter;
import com.dorrirel.warehouse9.customer.presenter.PwdForgotPresenter;
import com.dorrirel.warehouse9.customer.view.PwdForgotView;

public class UserPwdForgotActivity extends AbsActionbarActivity implements PwdForgotView {

    @InjectView(R.id.tel)
    DrawableEditText tel;
    @InjectView(R.id.captcha)
    DrawableEditText captcha;
    @InjectView(R.id.captcha_get)
    TextView captchaGet;
    @InjectView(R.id.mobile_button)
    TextView mobileButton;
    @InjectView(R.id.user_mobile_layout)
    LinearLayout userMobileLayout;
    @InjectView(R.id.user_password_layout)
    LinearLayout userPasswordLayout;
    @InjectView(R.id.password)
    DrawableEditText password;
    @InjectView(R.id.password_eye)
    ImageView passwordEye;
    @InjectView(R.id.password_confirm)
    DrawableEditText passwordConfirm;
    @InjectView(R.id.password_confirm_eye)
    ImageView passwordConfirmEye;
    @InjectView(R.id.password_button)
    TextView passwordButton;
    @InjectView(R.id.password_text)
    TextView passwordText;
    private PasswordPresenter passwordPresenter;
    private PwdForgotPresenter presenter;
    private boolean hasPwd;//是否设置密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            // The key "p0" must match the one written in onSaveInstanceState. A missing value
            // falls back to true, which selects the forgot-password mode.
            hasPwd = savedInstanceState.getBoolean("p0", true);
        } else {
            // On a fresh start the mode comes from the caller's intent extra under the same key,
            // again defaulting to true.
            hasPwd = getIntent().getBooleanExtra("p0", true);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the flag keeps the chosen mode across recreation, for example after rotation,
        // because onCreate reads the saved state ahead of the intent.
        outState.putBoolean("p0", hasPwd);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        userMobileLayout.setVisibility(View.VISIBLE);
        mobileButton.setVisibility(View.VISIBLE);
        mobileButton.setText(R.string.next);
        // This must follow ButterKnife.inject, because attaching the click listener there made the
        // button clickable. This line turns that off until a valid number and code are present.
        mobileButton.setClickable(false);
        userPasswordLayout.setVisibility(View.GONE);
        passwordButton.setVisibility(View.GONE);
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the number goes to isRegister with the full text. presenter is read
                // when the callback fires, so its assignment further down is already in place
                // before any typing or restored text arrives.
                presenter.isRegister(s.toString());
            }
        });
        captcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = tel.getText().toString();
                // Enables next only when the code has exactly 4 characters and the number is
                // non-empty and accepted by ValidUtils.isMobileNO. For example, code "123" keeps
                // the button gray, while "1234" with an accepted number turns it red. setBtnState
                // checks the length again.
                setBtnState(s.length() == 4 && !TextUtils.isEmpty(mobile) && ValidUtils.isMobileNO(mobile));
            }
        });
        passwordPresenter = new PasswordPresenter(this);
        presenter = new PwdForgotPresenter(this);
        // In the forgot mode the title and the submit label share one string; the hint text stays
        // hidden.
        if (hasPwd) {
            setTitle(R.string.password_forget);
            passwordButton.setText(R.string.password_forget);
        } else {
            setTitle(R.string.password_set);
            passwordText.setVisibility(View.VISIBLE);
            passwordText.setText(R.string.hint_set_pwd);
            passwordButton.setText(R.string.confirm);
            // Only in the set-password mode is a token requested as soon as the screen opens.
            presenter.getToken();
        }
    }

    @OnClick({R.id.password_eye, R.id.password_confirm_eye, R.id.captcha_get, R.id.mobile_button, R.id.password_button})
    public void onClick(View v) {
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.password_eye:
                    passwordPresenter.switchPasswordEye(password, passwordEye);
                    break;
                case R.id.password_confirm_eye:
                    passwordPresenter.switchPasswordEye(passwordConfirm, passwordConfirmEye);
                    break;
                case R.id.captcha_get:
                    presenter.sendAuthCode(tel.getText().toString());
                    break;
                case R.id.mobile_button:
                    // The next button sends no request itself: it shows the password step and
                    // hides the phone step. The hidden number and code fields keep their text.
                    setVisibility(View.VISIBLE, userPasswordLayout, passwordButton);
                    setVisibility(View.GONE, userMobileLayout, mobileButton);
                    // The submit button is enabled with no condition as soon as the password step
                    // appears.
                    passwordButton.setBackgroundResource(R.drawable.round4_pie_red);
                    passwordButton.setClickable(true);
                    break;
                case R.id.password_button:
                    // The number and code are read from the hidden phone step, so all four inputs
                    // reach the presenter in one call.
                    String _mobile = tel.getText().toString();
                    String _captcha = captcha.getText().toString();
                    String _password = password.getText().toString();
                    String _passwordConfirm = passwordConfirm.getText().toString();
                    presenter.attemptDoSetPwd(_mobile, _captcha, _password, _passwordConfirm);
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
        // The code length is checked again here, so even a true from any caller leaves next gray
        // until the code field holds exactly 4 characters. For example, canClick true with code
        // "12" gives a gray, unclickable button.
        if (canClick && captcha.length() == 4) {
            mobileButton.setBackgroundResource(R.drawable.round4_pie_red);
            mobileButton.setClickable(true);
        } else {
            mobileButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            mobileButton.setClickable(false);
        }
    }

    @Override
    public void setPasswordError(String msg) {
        password.setError(msg);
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
        // Both presenters are released in turn and their references are dropped.
        passwordPresenter.onDestroy();
        passwordPresenter = null;
        presenter.onDestroy();
        presenter = null;
    }
}
