/*
 * Login screen contract: it fills the username and password fields and shows separate errors for
 * the username, password and captcha.
 */
package com.dorrirel.warehouse9.customer.view;

public interface LoginView extends BaseView {

    void setUsername(String username);

    void setPassword(String password);

    void setUsernameError(String error);

    void setPasswordError(String error);

    void setCaptchaError(String error);
}
