/*
 * Password change contract with separate errors for the current, new and confirmed password.
 */
package com.dorrirel.warehouse9.customer.view;

public interface PwdUpdateView extends BaseView {

    void setPasswordError(String cPasswordError);

    void setPasswordNewError(String password1Error);

    void setPasswordConfirmError(String password2Error);
}
