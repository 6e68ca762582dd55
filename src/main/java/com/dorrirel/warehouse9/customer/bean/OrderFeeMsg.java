/*
 * Fee result: an overall final price and a breakdown per merchant.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class OrderFeeMsg {

    public double finalPrice;
    public List<OrderMerFeeMsg> orderMerFeeMsgs;

}
