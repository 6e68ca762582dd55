/*
 * Login screen with two tabbed pages, one for captcha login and one for password login, plus a
 * WeChat authorization entry shown only when the app is installed. initView builds both pages,
 * routes their clicks to this class's onClick, and adds text watchers that enable each submit
 * button only when its inputs validate. LoginPresenter and MobilePresenter do the actual work and
 * report back through the LoginView and MobileView methods, such as setUsername, the set*Error
 * methods, setCaptchaState and setBtnState. Successful login arrives as EventBus events in
 * onEventMainThread, which closes the screen. showExceptionType is read under key "p0" and selects
 * a warning dialog that is shown once.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.LoginPresenter;
import com.dorrirel.warehouse9.customer.presenter.MobilePresenter;
import com.dorrirel.warehouse9.customer.view.LoginView;
import com.dorrirel.warehouse9.customer.view.MobileView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends AbsActionbarActivity implements LoginView, MobileView, View.OnClickListener {

    private LoginPresenter presenter;
    private MobilePresenter mobilePresenter;
    /**
     * tel and password belong to the password page, and captchaTel and captcha to the captcha
     * page. setUsername fills the phone field on both pages.
     */
    private EditText tel, password, captchaTel, captcha;
    private ImageView passwordEye;
    /**
     * captchaLogin and loginButton change only through setBtnState and setLoginBtnState, which
     * always switch background and clickability together.
     */
    private TextView captchaGet, captchaLogin, loginButton;
    /**
     * The value is reset to 0 right after its dialog is shown, so the saved state holds 0 from
     * then on.
     */
    private int showExceptionType;    //0-不操作 1-多设备 2-异常

    @InjectView(R.id.navigator_tab_view)
    TabPagerView navigatorTabView;
    @InjectView(R.id.weixin_login)
    LinearLayout weixinLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ButterKnife.inject(this);
        setTitle(R.string.login);
        // Saved state takes precedence over the intent extra. Once the dialog has been shown,
        // recreating the activity (for example on rotation) reads the reset 0 and does not show it
        // again.
        if (savedInstanceState != null) {
            showExceptionType = savedInstanceState.getInt("p0", 0);
        } else {
            showExceptionType = getIntent().getIntExtra("p0", 0);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the value under the same "p0" key that onCreate reads, including a 0 written
        // after a dialog was shown.
        outState.putInt("p0", showExceptionType);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        // The register action opens UserRegisterActivity and finishes this screen, so going back
        // from registration does not return here.
        addMenuTextItme(R.string.register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(UserRegisterActivity.class);
                finish();
            }
        }).setTextColor(ContextCompat.getColor(mActivity, R.color.common_orange));
        // The click listener is attached only in the visible case. The weixin_login branch of
        // onClick can therefore only run when getIWXAPI was non-null and reported the app as
        // installed.
        if (myApplication.getIWXAPI() != null && myApplication.getIWXAPI().isWXAppInstalled()) {
            weixinLogin.setOnClickListener(this);
        } else {
            weixinLogin.setVisibility(View.GONE);
        }
        // Titles and pages are added in the same order, so index 0 is the captcha page and index 1
        // is the password page. hasSwipeFinish depends on this order.
        navigatorTabView.addTabTitles(getString(R.string.login_captcha), getString(R.string.login_password));
        List<View> pagerViews = new ArrayList<>();
        pagerViews.add(initCaptchaView());
        pagerViews.add(initPasswordView());
        navigatorTabView.addPagerViews(pagerViews);
        // Both presenters are created only after both pages exist, so every EditText their
        // callbacks write into through this view is already assigned when initData runs.
        mobilePresenter = new MobilePresenter(this, false);
        presenter = new LoginPresenter(this);
        presenter.initData();
        // Values 1 and 2 each show a message dialog with its own fixed text. Any other value shows
        // nothing.
        if (showExceptionType == 1) {
            new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                    .setTitle("\u767b\u5f55\u5f02\u5e38\u63d0\u793a")
                    .setMessageText("\u60a8\u7684\u5e10\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u5e76\u4fee\u6539\u5bc6\u7801\u3002")
                    .setButtomVisibility("", "\u786e\u5b9a")
                    .show();
            showExceptionType = 0;
        } else if (showExceptionType == 2) {
            new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                    .setTitle("\u767b\u5f55\u5f02\u5e38\u63d0\u793a")
                    .setMessageText("\u60a8\u7684\u5e10\u53f7\u767b\u5f55\u72b6\u6001\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002")
                    .setButtomVisibility("", "\u786e\u5b9a")
                    .show();
            showExceptionType = 0;
        }
    }

    private View initCaptchaView() {
        // The page is inflated without a parent, so padding is set in code: dp2px(16) converts 16
        // dp to pixels for the device density and applies it to all four sides.
        View view = getLayoutInflater().inflate(R.layout.layout_user_mobile, null);
        int dp_16 = ScreenUtils.dp2px(16);
        view.setPadding(dp_16, dp_16, dp_16, dp_16);
        captchaTel = (EditText) view.findViewById(R.id.tel);
        captcha = (EditText) view.findViewById(R.id.captcha);
        captchaGet = (TextView) view.findViewById(R.id.captcha_get);
        captchaLogin = (TextView) view.findViewById(R.id.mobile_button);

        setVisibility(View.VISIBLE, view.findViewById(R.id.mobile_text), captchaLogin);
        captchaGet.setOnClickListener(this);
        captchaLogin.setOnClickListener(this);
        captchaTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including partial or empty input, is passed to
                // MobilePresenter.isRegister. This watcher does no validation of its own.
                mobilePresenter.isRegister(s.toString());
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
                String telNumber = captchaTel.getText().toString();
                // Captcha login is enabled only for a 4-character code together with a non-empty,
                // valid mobile number. For example, the code "123" keeps the button disabled
                // whatever the phone field holds.
                setBtnState(s.length() == 4 && !TextUtils.isEmpty(telNumber) && ValidUtils.isMobileNO(telNumber));
            }
        });
        return view;
    }

    private View initPasswordView() {
        View view = getLayoutInflater().inflate(R.layout.layout_user_login, null);
        int dp_16 = ScreenUtils.dp2px(16);
        view.setPadding(dp_16, dp_16, dp_16, dp_16);
        tel = (EditText) view.findViewById(R.id.tel);
        password = (EditText) view.findViewById(R.id.password);
        passwordEye = (ImageView) view.findViewById(R.id.password_eye);

        passwordEye.setOnClickListener(this);
        view.findViewById(R.id.login_text).setOnClickListener(this);
        loginButton = (TextView) view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        // The password and tel watchers compute the same condition from both fields. The button
        // state is therefore correct whichever field was edited last.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String telNumber = tel.getText().toString();
                setLoginBtnState(ValidUtils.isPasswordLength(s.toString())
                        && !TextUtils.isEmpty(telNumber) && ValidUtils.isMobileNO(telNumber));
            }
        });
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = password.getText().toString();
                // The emptiness check runs first, so isMobileNO is called only for non-empty
                // input.
                setLoginBtnState(ValidUtils.isPasswordLength(pwd)
                        && !TextUtils.isEmpty(s) && ValidUtils.isMobileNO(s.toString()));
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        if (!isCanClick(view)) return;
        switch (view.getId()) {
            case R.id.weixin_login:
                // Progress stays visible until the UserWXBack event reaches onEventMainThread.
                showProgress();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "warehouse9_customer";
                myApplication.getIWXAPI().sendReq(req);
                break;
            case R.id.password_eye:
                presenter.switchPasswordEye(password, passwordEye);
                break;
            case R.id.captcha_get:
                mobilePresenter.sendAuthCode(captchaTel.getText().toString());
                break;
            case R.id.login_text:
                StartActivity(UserPwdForgotActivity.class);
                break;
            case R.id.login_button:
                // Password login uses the three-argument overload with true. Captcha login below
                // uses the two-argument form, passing the code as the second value.
                presenter.attemptLogin(tel.getText().toString(), password.getText().toString(), true);
                break;
            case R.id.mobile_button:
                presenter.attemptLogin(captchaTel.getText().toString(), captcha.getText().toString());
                break;
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Events are matched against string tags. For UserWXBack, progress is always hidden, but
        // the screen closes only when the event carries data. With null data the user stays on
        // this screen.
        if (eventBusInfo.equals("UserWXBack")) {
            hideProgress();
            if (eventBusInfo.getData() != null) {
                Back();
            }
        } else if (eventBusInfo.equals("UserIsLogin")) {
            // Receiving the event alone is not enough: the screen closes with RESULT_OK only if
            // the stored UserIsLogin flag is also true.
            if (SharedUtils.getBoolean("UserIsLogin", false)) {
                setResult(RESULT_OK);
                Back();
            }
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void setUsername(String username) {
        // Writes the same username into both pages and moves each cursor to the end of the text.
        tel.setText(username);
        tel.setSelection(tel.length());
        captchaTel.setText(username);
        captchaTel.setSelection(captchaTel.length());
    }

    @Override
    public void setPassword(String passwoed) {
        password.setText(passwoed);
    }

    @Override
    public void setUsernameError(String message) {
        tel.setError(message);
    }

    @Override
    public void setPasswordError(String message) {
        password.setError(message);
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
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void setMobileError(String message) {
        captchaTel.setError(message);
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
        // true gives a red background and makes the view clickable. false gives dark gray and
        // makes it unclickable, so the look always matches whether it can be tapped.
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
        // The 4-character check is repeated here because MobileView callers can pass true without
        // looking at the code field. For example, state true with the code "12" still disables the
        // button.
        if (state && captcha.getText().length() == 4) {
            captchaLogin.setBackgroundResource(R.drawable.round4_pie_red);
            captchaLogin.setClickable(true);
        } else {
            captchaLogin.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            captchaLogin.setClickable(false);
        }
    }

    private void setLoginBtnState(boolean state) {
        // The password length is checked again here, so a true state cannot enable the button
        // while the current password fails isPasswordLength.
        if (state && ValidUtils.isPasswordLength(password.getText().toString())) {
            loginButton.setBackgroundResource(R.drawable.round4_pie_red);
            loginButton.setClickable(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            loginButton.setClickable(false);
        }
    }

    @Override
    public boolean hasSwipeFinish() {
        // Returns true only while the captcha page at index 0 is showing, so swipe-to-finish is
        // not offered from the password page.
        return navigatorTabView.getViewPager().getCurrentItem() == 0;
    }

}
