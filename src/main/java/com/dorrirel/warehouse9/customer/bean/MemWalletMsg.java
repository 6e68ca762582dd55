/*
 * Carries a member's wallet as plain public fields: two balances, a total amount and a signing
 * flag.
 */
package com.dorrirel.warehouse9.customer.bean;

public class MemWalletMsg {

    /**
     * 可提现余额
     */
    public double chargeBalance;

    /**
     * 可提余额
     */
    public double popularizeBalance;

    /**
     * 总金额
     */
    public double totalAmount;

    /**
     * 是否已签约
     */
    public boolean credited;
}
