/*
 * Fee result for one merchant: delivery price, final price and activity reductions.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class OrderMerFeeMsg {

    public long merchantId;

    public double postPrice;

    public double finalPrice;

    public List<ActReduceMsg> actReduceMsgs;
}
