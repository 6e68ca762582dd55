/*
 * Shows a centred dialog where the user enters a mobile number and a four-character captcha to log
 * in. It is the view for two presenters: MobilePresenter checks the number as it is typed and
 * sends the code, and LoginPresenter runs the login. Both report back through the set callbacks
 * here. The request and confirm views start unclickable and are switched on only through these
 * callbacks and the captcha watcher, and closing the dialog destroys both presenters.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.LoginPresenter;
import com.dorrirel.warehouse9.customer.presenter.MobilePresenter;
import com.dorrirel.warehouse9.customer.view.LoginView;
import com.dorrirel.warehouse9.customer.view.MobileView;

public class LoginDialog extends Dialog implements MobileView, LoginView, View.OnClickListener, DialogInterface {
    @InjectView(R.id.dialog_title_text)
    TextView dialogTitleText;
    @InjectView(R.id.tel)
    DrawableEditText tel;
    @InjectView(R.id.captcha)
    DrawableEditText captcha;
    @InjectView(R.id.captcha_get)
    TextView captchaGet;
    @InjectView(R.id.dialog_button_right)
    TextView dialogButtonRight;

    private LoginPresenter presenter;
    private MobilePresenter mobilePresenter;

    public LoginDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mobile_captcha);
        ButterKnife.inject(this);

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is 80% of the screen, e.g. 864 px on a 1080 px-wide screen, and the height
            // wraps the content.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
            getWindow().setWindowAnimations(R.style.dialog_anim);

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        dialogTitleText.setText("验证一下，立即购买");

        // Both presenters are created only here, after binding, because their callbacks touch the
        // injected views.
        presenter = new LoginPresenter(this);
        mobilePresenter = new MobilePresenter(this, false);

        // Both actions start disabled; setCaptchaState and setBtnState are the only places that
        // make them clickable again.
        captchaGet.setClickable(false);
        dialogButtonRight.setClickable(false);

        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mob = s.toString();
                // Every edit, including a partial number, is passed to isRegister; any enabling of
                // the captcha button comes back through setCaptchaState.
                mobilePresenter.isRegister(mob);//输入手机号判断是否注册
            }
        });

        captcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mob = tel.getText().toString();
                // The confirm button needs exactly 4 captcha characters and a phone number that
                // passes ValidUtils.isMobileNO, e.g. "123" in the captcha field keeps it disabled.
                boolean enable = (s.length() == 4 && !TextUtils.isEmpty(mob) && ValidUtils.isMobileNO(mob));
                setBtnState(enable);
            }
        });
    }

    @OnClick({R.id.captcha_get, R.id.dialog_button_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captcha_get:
                // Both actions read the field text at the moment of the tap; checking that text is
                // left to the presenters.
                mobilePresenter.sendAuthCode(tel.getText().toString());
                break;
            case R.id.dialog_button_right:
                presenter.attemptLogin(tel.getText().toString(), captcha.getText().toString());
                break;
        }
    }

    @Override
    public void setMobileError(String error) {
        tel.setError(error);
    }

    @Override
    public void setCaptchaError(String error) {
        captcha.setError(error);
    }

    @Override
    public void setCaptchaText(String text) {
        captchaGet.setText(text);
    }

    @Override
    public void setCaptchaState(boolean enabled) {
        if (enabled) {
            captchaGet.setClickable(true);
            captchaGet.setBackgroundResource(R.drawable.round4_pie_red_right);
        } else {
            captchaGet.setClickable(false);
            captchaGet.setBackgroundResource(R.drawable.round4_pie_gray_right);
        }
    }

    @Override
    public void setBtnState(boolean enabled) {
        // The length check is repeated here, so a presenter calling setBtnState(true) still cannot
        // enable the button while the captcha is not 4 characters long.
        if (enabled && captcha.length() == 4) {
            dialogButtonRight.setBackgroundResource(R.drawable.round4_pie_red);
            dialogButtonRight.setClickable(true);
        } else {
            dialogButtonRight.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            dialogButtonRight.setClickable(false);
        }
    }

    @Override
    public void setUsername(String username) {
        // Moves the cursor to the end of the filled-in number. Setting the text also fires the tel
        // watcher, so isRegister runs for the new value.
        tel.setText(username);
        tel.setSelection(tel.length());
    }

    @Override
    public void setPassword(String passwoed) {
        //LoginDialog不具备该功能
    }

    @Override
    public void setUsernameError(String error) {
        // Username errors are shown on the phone field, which holds the login name in this dialog.
        tel.setError(error);
    }

    @Override
    public void setPasswordError(String error) {
        //LoginDialog不具备该功能
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void exitActivity() {
        // Here exitActivity closes only this dialog.
        dismiss();
    }

    @Override
    public void dismiss() {
        // The presenters are released after the window closes and are set to null; they are
        // created only in onCreate.
        super.dismiss();
        presenter.onDestroy();
        presenter = null;
        mobilePresenter.onDestroy();
        mobilePresenter = null;
    }
}
