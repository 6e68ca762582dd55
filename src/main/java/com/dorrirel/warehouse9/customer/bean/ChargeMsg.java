/*
 * Current balance together with a list of CreditCashData entries.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class ChargeMsg {
    public double balance;
    public List<CreditCashData> creditCashDatas;
}
