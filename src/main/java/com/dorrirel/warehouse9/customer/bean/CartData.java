/*
 * One cart line: goods id, quantity, total price, kind name, a map of kind values and a boxed
 * goodsKindId, which may be null when no kind is set.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;
import java.util.Map;

public class CartData implements Serializable {

    public double totalPrice;
    public long cartId;
    public String goodsKindName;
    public Long goodsKindId;
    public GoodsDatum goodsDatum;
    public long goodsId;
    public int goodsNum;
    public boolean firstBuy;
    /**
     * Starts as true, unlike the other boolean here, and stays so unless code sets it false.
     */
    public boolean checkStock = true;
    public Map<String, String> kindValue;
}
