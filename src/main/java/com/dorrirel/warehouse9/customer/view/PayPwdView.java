/*
 * Payment password screen contract with separate error outputs for the pay password, the password
 * and its confirmation.
 */
package com.dorrirel.warehouse9.customer.view;

public interface PayPwdView extends BaseView {

    void setPayPasswordError(String payPasswordError);

    void setPasswordError(String error);

    void setPasswordConfirmError(String error);
}
