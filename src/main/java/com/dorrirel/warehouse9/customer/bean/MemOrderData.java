/*
 * Order summary: order and merchant order ids, state code and name, merchant info, goods count and
 * list, delivery info, final and postage prices and a commonFinished flag.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MemOrderData {

    public String orderId;
    public String mOrderId;
    public int orderState;
    public String orderStateName;
    public MemOrderMerchantMsg memOrderMerchantMsg;
    public int totalGoodsNum;
    public double finalPrice;
    public List<OrderGoodsMsg> goodsMsg;
    public OrderDeliveryMsg deliveryMsg;
    public boolean commonFinished;
    public double postPrice;
}
