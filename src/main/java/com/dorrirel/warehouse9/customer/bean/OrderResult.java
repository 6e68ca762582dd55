/*
 * Serializable result of placing an order: goods total, amount paid and order number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class OrderResult implements Serializable {

    /**
     * 订单商品总金额
     */
    public double totalPrice;

    /**
     * 实付款
     */
    public double finalPrice;

    /**
     * 订单编号
     */
    public String orderId;
}
