/*
 * Serializable tuple of cart, goods and kind ids plus an int quantity.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class CartGoods implements Serializable {
    public long cartId, goodsId, goodsKindId;
    public int goodsNum;
}
