/*
 * Whole settlement view: per-merchant sections, total goods count, final price and a balance.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class OrderSettleMsg {

    public List<OrderSettleMerMsg> orderSettleMerMsgs;

    //总商品数量
    public int totalGoodsNum;

    //商品总金额
    public double finalPrice;

    public double balance;
}
