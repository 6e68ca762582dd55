/*
 * Validates the registration form, records the account, captcha and password in shared storage and
 * then requests a login token. When the token arrives, the getTokenSucc override calls register,
 * which picks a plain or a wx-code registration depending on the stored wxCode. Either path stores
 * the returned openId and auth token, saves the member detail to the database and calls the
 * inherited login. Only a successful login reaches onSucc, which closes the screen. Any failed
 * step goes to onFail, and onDestroy clears the view so error setters and exitActivity skip a
 * closed screen.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.db.DbException;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.LoginToken;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.RegisterView;

import de.greenrobot.event.EventBus;

/**
 * 注册页
 */
public class RegisterPresenter extends TokenPresenter {
    private RegisterView registerView;

    public RegisterPresenter(RegisterView registerView) {
        super(registerView);
        this.registerView = registerView;
    }

    /**
     * Validates the register form. If there are form errors (missing fields,
     * wrong format, etc.), the errors are presented and no actual register
     * attempt is made.
     */
    public void attemptRegister(String username, String captcha, String password,String passwordConfirm, String wxCode) {

        // The username is only stored, not validated here. The captcha is checked first, then the
        // password, then the confirmation, and the first failure stops the chain.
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
            onPasswordConfirmError(R.string.password_confirm_error);
        } else {
            // The registration calls below receive only the context and the wx code, so within
            // this class these shared-storage writes are the only record of the form values.
            SharedUtils.put("UserAccount",username);
            SharedUtils.put("UserCaptcha",captcha);
            SharedUtils.put("UserPwd", password);
            // Kept in a field because register runs later, from the asynchronous token callback; a
            // null or empty value selects the plain registration.
            this.wxCode = wxCode;
            getToken("");
        }
    }

    /**
     * Starts null, so a presenter that never passes a wx code registers through the plain path.
     */
    private String wxCode=null;

    @Override
    public void getTokenSucc(LoginToken loginToken) {
        // The superclass stores the encrypt token first, so it is already saved when the
        // registration request is built.
        super.getTokenSucc(loginToken);
        register();
    }

    private void register() {
        // TextUtils.isEmpty treats both null and "" as empty, so either sends the plain member
        // registration.
        if (TextUtils.isEmpty(wxCode)) {
            APIManager.memRegister(context, new OKHttpCallBack<AbsT<MemDetail>>() {
                @Override
                public void onSuccess(AbsT<MemDetail> abs, String attr) {
                    if (abs.isSuccess()) {
                        SharedUtils.put("UserOpenId", abs.target.openId);
                        SharedUtils.put("AUTHENTOKEN", abs.target.authToken); // the push service logs in with it
                        // A database failure is only printed and does not stop the flow, so login
                        // still runs with the returned credentials.
                        try {
                            DBUtils.getInstance().saveOrUpdate(abs.target);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // The progress shown by getToken stays up until login ends in onSucc or
                        // onFail.
                        login(abs.target.openId, abs.target.authToken);
                    } else {
                        onFail(abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    onFail(error);
                }
            });
        } else {
            // Same handling as the plain path, except for the extra event posted before login.
            Log.e("wxRegister");
            APIManager.wxRegister(context, wxCode, new OKHttpCallBack<AbsT<MemDetail>>() {
                @Override
                public void onSuccess(AbsT<MemDetail> abs, String attr) {
                    if (abs.isSuccess()) {
                        SharedUtils.put("UserOpenId", abs.target.openId);
                        SharedUtils.put("AUTHENTOKEN", abs.target.authToken); // the push service logs in with it
                        try {
                            DBUtils.getInstance().saveOrUpdate(abs.target);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // Only the wx path posts "UserWXBack", and it is posted before login
                        // starts, so subscribers hear of it even if login fails.
                        EventBus.getDefault().post(new EventBusInfo("UserWXBack"));
                        login(abs.target.openId, abs.target.authToken);
                    } else {
                        onFail(abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    onFail(error);
                }
            });
        }
    }

    private void onCaptchaError(@StringRes int resId) {
        if (registerView != null) {
            registerView.setCaptchaError(context.getString(resId));
        }
    }

    private void onPasswordError(@StringRes int resId) {
        if (registerView != null) {
            registerView.setPasswordError(context.getString(resId));
        }
    }

    private void onPasswordConfirmError(@StringRes int resId) {
        if (registerView != null) {
            registerView.setPasswordConfirmError(context.getString(resId));
        }
    }

    /**
     * 注册成功
     */
    @Override
    public void onSucc() {
        // Reached through TokenPresenter.login after the server accepts the new credentials, not
        // right after registration.
        super.onSucc();
        if (registerView != null)
            registerView.exitActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the error setters and exitActivity skip a destroyed screen.
        registerView = null;
    }
}
