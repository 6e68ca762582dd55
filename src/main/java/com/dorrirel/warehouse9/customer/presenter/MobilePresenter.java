/*
 * Drives a phone-number and SMS-code form for a MobileView. It checks a typed number, enables or
 * disables the code button and the submit button, sends the code request and runs a per-second
 * countdown on the code button. With isRegister set, a well-formed number is also checked against
 * the server before the buttons are enabled; otherwise its format alone decides. Every view update
 * goes through a helper that skips the call once onDestroy has cleared view, so late network
 * replies or countdown ticks do nothing after teardown.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.MobileView;

/**
 * 手机
 */
public class MobilePresenter extends BasePresenter {
    /**
     * Protected so subclasses reuse the same view reference; set to null by onDestroy.
     */
    protected MobileView view;
    private boolean isRegister;
    /**
     * Seconds left on the resend countdown; set to 60 when a code is sent and decremented before
     * each display.
     */
    private int count;

    public MobilePresenter(MobileView view, boolean isRegister) {
        super(view);
        this.view = view;
        this.isRegister = isRegister;
    }

    /**
     * 手机号是否可用
     * 注册的手机号必须未被使用
     */
    public void isRegister(String mobile) {
        // An empty or malformed number disables both buttons without making a network call.
        if (TextUtils.isEmpty(mobile) || !ValidUtils.isMobileNO(mobile)) {
            setCaptchaState(false);
            setBtnState(false);
            return;
        }
        if (isRegister) {
            APIManager.isRegisterable(context, mobile, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String userAttrId) {
                    // This branch runs only with isRegister true, so isNext equals
                    // abs.isSuccess(); when it is false, the server's message is shown as the
                    // number error.
                    boolean isNext = isRegister ? abs.isSuccess() : !abs.isSuccess();
                    setCaptchaState(isNext);
                    setBtnState(isNext);
                    if (!isNext) {
                        setMobileError(isRegister ? abs.getMsg() : context.getResources().getString(R.string.tel_nouse));
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                }
            });
        } else {
            setCaptchaState(true);
            setBtnState(true);
        }
    }

    private void setMobileError(String messsage) {
        if (null != view) {
            view.setMobileError(messsage);
        }
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode(String mobile) {
        // The button shows a sending label and stays disabled until the reply arrives, so repeated
        // taps cannot start another request.
        setCaptchaText(context.getString(R.string.captcha_sending));
        setCaptchaState(false);
        APIManager.sendAuthCodeSms(context, mobile, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                boolean state = abs.isSuccess();
                if (state) {
                    // Starting at 60, the first call decrements to 59, so the label counts from 59
                    // down to 01 over about 59 seconds.
                    count = 60;
                    resendCountdown();
                } else {
                    setCaptchaText(context.getString(R.string.captcha_get));
                    setCaptchaState(true);
                    onFail(abs.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                setCaptchaText(context.getString(R.string.captcha_get));
                setCaptchaState(true);
                onFail(strMsg);
            }
        });
    }

    /**
     * 重发验证码
     * 60s的倒计时
     */
    private void resendCountdown() {
        count--;
        if (count > 0) {
            // Single digits get a leading zero, e.g. count 7 is shown as "07" inside the
            // captcha_repeat format.
            setCaptchaText(String.format(context.getString(R.string.captcha_repeat), (count > 9 ? "" : "0") + count));
            // Each tick posts the next one a second later; the chain stops on the tick where count
            // reaches 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resendCountdown();
                }
            }, 1000);
        } else {
            // Resets count and restores the get-code label and enabled state so a new code can be
            // requested.
            count = 60;
            setCaptchaText(context.getString(R.string.captcha_get));
            setCaptchaState(true);
        }
    }

    private void setCaptchaText(String content) {
        if (null != view) {
            view.setCaptchaText(content);
        }
    }

    private void setCaptchaState(boolean state) {
        if (null != view) {
            view.setCaptchaState(state);
        }
    }

    public void setBtnState(boolean state) {
        if (null != view) {
            view.setBtnState(state);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
