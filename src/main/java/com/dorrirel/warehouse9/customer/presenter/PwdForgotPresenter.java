/*
 * Handles the password reset screen. attemptDoSetPwd checks the captcha, the password and the
 * confirmation in a fixed order, reports only the first problem to the matching field, and sends
 * the reset to the server only when every check passes. A success runs the parent's onSucc, then
 * shows a message, marks the user logged out, broadcasts a UserIsLogin event and closes the
 * screen. getToken separately fetches a login token and stores its encrypted form. Progress,
 * context and failure toasts are inherited from MobilePresenter.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.LoginToken;
import com.dorrirel.warehouse9.customer.view.PwdForgotView;

import de.greenrobot.event.EventBus;

/**
 * 找回密码
 */
public class PwdForgotPresenter extends MobilePresenter {

    /**
     * Typed reference for the screen-specific error setters; onDestroy sets it to null after the
     * parent's cleanup.
     */
    private PwdForgotView view;

    public PwdForgotPresenter(PwdForgotView view) {
        super(view, false);
        this.view = view;
    }

    /**
     * username is sent as given, without checks. Only the first failing check is reported, e.g. an
     * empty captcha with empty passwords shows just the captcha error.
     */
    public void attemptDoSetPwd(String username, String captcha, String password, String passwordConfirm) {

        if (TextUtils.isEmpty(captcha)) {
            onCaptchaError(R.string.error_field_required);
        } else if (!ValidUtils.isCaptcha(captcha)) {
            onCaptchaError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(password)) {
            onPasswordError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(password)) {
            onPasswordError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            onPasswordConfirmError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(passwordConfirm)) {
            onPasswordConfirmError(R.string.error_field_format);
        } else if (!password.equals(passwordConfirm)) {
            // Runs only after both fields have passed the length check, so a mismatch message
            // never hides a format error.
            onPasswordConfirmError(R.string.password_confirm_error);
        } else {
            showProgress();
            APIManager.doSetPwd(this.context, username, captcha, password, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String userAttrId) {
                    if (abs.isSuccess()) {
                        onSucc();
                    } else {
                        onFail(abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    onFail(strMsg);
                }
            });
        }
    }


    /**
     * Messages are resolved from string resources with the inherited context; once the view is
     * cleared, errors are silently dropped.
     */
    private void onCaptchaError(@StringRes int strRes) {
        if (view != null) {
            view.setCaptchaError(this.context.getString(strRes));
        }
    }

    private void onPasswordError(@StringRes int strRes) {
        if (view != null) {
            view.setPasswordError(this.context.getString(strRes));
        }
    }

    private void onPasswordConfirmError(@StringRes int strRes) {
        if (view != null) {
            view.setPasswordConfirmError(this.context.getString(strRes));
        }
    }


    /**
     * 获取Token接口
     */
    public void getToken() {
        showProgress();
        APIManager.getLoginToken(this.context, null, new OKHttpCallBack<AbsT<LoginToken>>() {
            @Override
            public void onSuccess(AbsT<LoginToken> loginTokenAbsT, String userAttrId) {
                // Progress is hidden before the result is checked, and on a refusal onFail then
                // shows the server's message.
                hindPrgress();
                if (loginTokenAbsT.isSuccess() && loginTokenAbsT.target != null) {
                    // Stored under the key UserEncryptToken; nothing else is kept from the token.
                    SharedUtils.put("UserEncryptToken", loginTokenAbsT.target.encryptToken);
                } else {
                    onFail(loginTokenAbsT.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }


    @Override
    public void onSucc() {
        // The parent's success handling runs first, then the reset-specific steps.
        super.onSucc();
        ToastUtils.show(this.context, this.context.getString(R.string.password_forget_success));
        // The logged-out flag is written before the broadcast, so subscribers that read it on the
        // event see false.
        SharedUtils.put("UserIsLogin", false);
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        if (view != null) {
            view.exitActivity();
        }
    }


    @Override
    public void onDestroy() {
        // Parent cleanup runs before this class's own view reference is cleared.
        super.onDestroy();
        view = null;
    }
}
