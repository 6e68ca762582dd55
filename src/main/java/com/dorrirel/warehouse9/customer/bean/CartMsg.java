/*
 * Groups CartData lines under one MerchantBaseMsg, with a coupon price and a checked flag.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class CartMsg {

    public double couponPrice;
    public MerchantBaseMsg merchantBaseMsg;
    public boolean isChecked;
    public List<CartData> cartDatas;
}
