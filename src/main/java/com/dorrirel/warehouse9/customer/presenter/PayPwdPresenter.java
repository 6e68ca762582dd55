/*
 * Sets the payment password. attemptdoSetPayPwd checks the three inputs in order, reports only the
 * first problem on its own field, and sends the request only when every check passes. A successful
 * reply records locally that a payment password exists, posts an EventBus event named after that
 * key and closes the screen. Server rejections and transport failures both go to onFail with their
 * message.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.PayPwdView;

import de.greenrobot.event.EventBus;

/**
 * 支付密码
 */
public class PayPwdPresenter extends PasswordPresenter {
    /**
     * Typed reference used for the field-error calls; cleared in onDestroy so late replies skip
     * the view.
     */
    private PayPwdView view;

    public PayPwdPresenter(PayPwdView view) {
        super(view);
        this.view = view;
    }

    /**
     * 验证并设置支付密码
     */
    public void attemptdoSetPayPwd(String password, String payPassword, String passwordConfirm) {
        // The first argument is checked only for emptiness and length, the other two against the
        // payment-password rule. For example, a valid matching pair with an empty first argument
        // stops at the required-field error for the first field.
        if (TextUtils.isEmpty(password)) {
            onPasswordError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(password)) {
            onPasswordError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(payPassword)) {
            onPasswordNewError(R.string.error_field_required);
        } else if (!ValidUtils.isPayPassword(payPassword)) {
            onPasswordNewError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            onPasswordConfirmError(R.string.error_field_required);
        } else if (!ValidUtils.isPayPassword(passwordConfirm)) {
            onPasswordConfirmError(R.string.error_field_format);
        } else if (!payPassword.equals(passwordConfirm)) {
            // Equality is checked last, so two entries that each pass the rule but differ report
            // password_confirm_error on the confirm field.
            onPasswordConfirmError(R.string.password_confirm_error);
        } else {
            showProgress();
            // 发送修改密码请求
            APIManager.doSetPayPwd(context, password, payPassword, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs entity, String userAttrId) {
                    if (entity.isSuccess()) {
                        onSucc();
                    } else {
                        onFail(entity.getMsg());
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
     * 密码输入错误
     */
    private void onPasswordError(@StringRes int strRes) {
        if (null != view) {
            view.setPasswordError(context.getString(strRes));
        }
    }

    /**
     * 新密码输入错误
     */
    private void onPasswordNewError(@StringRes int strRes) {
        if (null != view) {
            view.setPayPasswordError(context.getString(strRes));
        }
    }

    /**
     * 验证密码输入错误
     */
    private void onPasswordConfirmError(@StringRes int strRes) {
        if (null != view) {
            view.setPasswordConfirmError(context.getString(strRes));
        }
    }

    @Override
    public void onSucc() {
        super.onSucc();
        // The flag is stored under UserIsPAYPwd, and an event carrying the same key is posted for
        // subscribers.
        SharedUtils.put("UserIsPAYPwd", true);// 设置成功了
        EventBus.getDefault().post(new EventBusInfo("UserIsPAYPwd"));
        if (null != view) {
            view.exitActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
