/*
 * Pairs an amount with a presented amount, both doubles.
 */
package com.dorrirel.warehouse9.customer.bean;

public class CreditCashData {
    public double amount;
    public double presentedAmount;
}
