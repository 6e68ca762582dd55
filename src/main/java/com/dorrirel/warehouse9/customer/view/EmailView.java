package com.dorrirel.warehouse9.customer.view;

/**
 * 邮箱View
 */
public interface EmailView extends BaseView {
    /**
     * 邮箱错误显示
     *
     * @param error 错误原因
     */
    void setEmailError(String error);

    /**
     * 设置按钮
     *
     * @param enabled
     */
    void setBtnState(boolean enabled);
}
