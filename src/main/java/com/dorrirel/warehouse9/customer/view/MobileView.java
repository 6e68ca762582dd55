/*
 * Mobile and captcha screen contract: it shows field errors, enables the captcha and submit
 * buttons separately, and sets the captcha button text.
 */
package com.dorrirel.warehouse9.customer.view;

public interface MobileView extends BaseView {

    void setMobileError(String error);

    void setCaptchaState(boolean enabled);

    void setBtnState(boolean enabled);

    void setCaptchaError(String error);

    void setCaptchaText(String text);
}
