/*
 * Serializable record of one transaction, where the amount fields are strings, the time is a long
 * and enterType is an int code.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class AccountTransData implements Serializable{

    public long transTime;
    public String transType;
    public String payType;
    public String amount;
    public int enterType;
    public String finalAmount;
    public String transId;
}
