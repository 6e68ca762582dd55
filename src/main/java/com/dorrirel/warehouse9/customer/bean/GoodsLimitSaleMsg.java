/*
 * Limited-sale data for goods: id, buying price, note and a RemainTime value.
 */
package com.dorrirel.warehouse9.customer.bean;

public class GoodsLimitSaleMsg {

    public long limitId;
    public double buyingPrice;
    public String limitSaleNote;
    public RemainTime remainTime;
}
