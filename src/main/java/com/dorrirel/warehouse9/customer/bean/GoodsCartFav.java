/*
 * Cart quantity, favourite count, favourite flag and favourite id for one goods item.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

/**
 * 商品数量和是否被用户收藏
 */
public class GoodsCartFav implements Serializable {
    public int cartGoodsNum, favCount;
    public boolean memFav;
    public long favId;
}
