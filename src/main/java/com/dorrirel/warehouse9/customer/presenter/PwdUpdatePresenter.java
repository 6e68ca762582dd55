/*
 * Validates an old, new and confirm password form and, once it passes, sends a change-password
 * request. The checks run in a fixed order and stop at the first failure, which is shown on the
 * field it belongs to. A successful change shows a toast, sets the stored "UserIsLogin" flag to
 * false, posts a "UserIsLogin" event and closes the screen. Progress and the result go through the
 * inherited showProgress, onSucc and onFail. Clearing the view in onDestroy makes late callbacks
 * skip every view call.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.PwdUpdateView;

import de.greenrobot.event.EventBus;

public class PwdUpdatePresenter extends PasswordPresenter {
    private PwdUpdateView view;

    public PwdUpdatePresenter(PwdUpdateView view) {
        super(view);
        this.view = view;
    }

    /**
     * Each field is checked for emptiness and then length, field by field, before any comparison
     * between fields. For example, with old "abc123" and new "abc123", both pass length checks and
     * the same-password rule then reports the error on the new field.
     */
    public void attemptdoChangePwd(String pwdOld, String pwdNew, String pwdConfirm) {
        if (TextUtils.isEmpty(pwdOld)) {
            onPasswordError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(pwdOld)) {
            onPasswordError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(pwdNew)) {
            onPasswordNewError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(pwdNew)) {
            onPasswordNewError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(pwdConfirm)) {
            onPasswordConfirmError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(pwdConfirm)) {
            onPasswordConfirmError(R.string.error_field_format);
        } else if(pwdOld.equals(pwdNew)){
            onPasswordNewError(R.string.password_update_same);
        } else if (!pwdNew.equals(pwdConfirm)) {
            onPasswordConfirmError(R.string.password_confirm_error);
        } else {
            // Progress starts only after the form passes, so validation errors never show a
            // spinner.
            showProgress();
            APIManager.doChangePwd(context, pwdOld, pwdNew, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String attr) {
                    // A response that arrives can still carry a server rejection, so isSuccess
                    // decides between onSucc and onFail with the server message.
                    if(abs.isSuccess()){
                        onSucc();
                    }else{
                        onFail(abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The base callback runs first, then the error text goes through the same
                    // onFail path as a server rejection.
                    super.onFailure(error);
                    onFail(error);
                }
            });
        }
    }

    private void onPasswordError(@StringRes int resId) {
        if (view != null) {
            view.setPasswordError(context.getString(resId));
        }
    }

    private void onPasswordNewError(@StringRes int resId) {
        if (view != null) {
            view.setPasswordNewError(context.getString(resId));
        }
    }

    private void onPasswordConfirmError(@StringRes int resId) {
        if (view != null) {
            view.setPasswordConfirmError(context.getString(resId));
        }
    }

    @Override
    public void onSucc() {
        super.onSucc();
        ToastUtils.show(context,context.getString(R.string.password_update_success));
        // The user is logged out after a password change: the flag is written before the event is
        // posted, so subscribers that read it see false.
        SharedUtils.put("UserIsLogin",false);
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        // The view may already be cleared by onDestroy when the request returns.
        if(view!=null)
            view.exitActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference makes pending callbacks skip view updates instead of touching a
        // destroyed screen.
        view = null;
    }
}
