/*
 * Registration contract showing password, confirmation and captcha errors.
 */
package com.dorrirel.warehouse9.customer.view;

public interface RegisterView extends BaseView {

    void setPasswordError(String error);

    void setPasswordConfirmError(String error);

    void setCaptchaError(String error);
}
