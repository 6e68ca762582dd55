/*
 * Merchant contact on an order: phone, id and name.
 */
package com.dorrirel.warehouse9.customer.bean;

public class MemOrderMerchantMsg {

    public String relaPhone;
    public long merchantId;
    public String merchantName;
}
