/*
 * Withdrawal signing details: certificate id, customer name, and Alipay account and name.
 */
package com.dorrirel.warehouse9.customer.bean;

public class WithdrawCredit {

    /**
     * 证件码
     */
    public String certId;

    /**
     * 客户名
     */
    public String custName;

    /**
     * 支付宝账号
     */
    public String alipayAccount;

    /**
     * 支付宝名
     */
    public String alipayName;
}
