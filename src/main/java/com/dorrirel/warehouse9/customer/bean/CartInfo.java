/*
 * Cart totals as doubles (goods, postage, reduction, discount, final and first-buy amounts), with
 * a total item count and per-merchant CartMsg groups.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;
import java.util.List;

public class CartInfo implements Serializable {

    public double totalGoodsPrice;
    public double postPrice;
    public double reducePrice;
    public double discountPrice;

    public int totalGoodsNum;
    public List<CartMsg> cartMsgs;
    public double finalPrice;

    public double totalFirstBuyPrice;
}
