/*
 * Kind selection data for one goods: ids, name, quantity bounds, price, column count, cart count
 * and the KindCondition groups.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class GoodsKindInfo {
    public long goodsKindId;
    public long goodsId;
    public String goodsName;
    public int maxNum;
    public int minNum;
    public double price;
    public int columnNum;
    public int cartNum;

    public List<KindCondition> kindConds;
}
