/*
 * Password reset contract that adds password and confirmation errors to the mobile and captcha
 * screen.
 */
package com.dorrirel.warehouse9.customer.view;

public interface PwdForgotView extends MobileView {

    void setPasswordError(String error);

    void setPasswordConfirmError(String error);
}
