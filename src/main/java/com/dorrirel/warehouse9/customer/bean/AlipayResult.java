/*
 * Serializable set of values describing one charge: order number, account strings, a notify URL, a
 * double total fee and a description.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class AlipayResult implements Serializable{
    public String orderNo;
    public String alipayPartner;
    public String alipaySellerEmail;
    public String alipayPrivateKey;
    public String alipayNotifyUrl;
    public double totalFee;
    public String chargeDesc;
}
