/*
 * List entry wrapping a GoodsDatum with cart id and count, distance as text and as a double,
 * activities, and a hasKind flag beside GoodsKindInfo.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class GoodsItem {

    public long cartId;
    public int cartNum;
    public String distance;
    public double origDistance;
    public boolean expand;
    public GoodsDatum goodsDatum;
    public List<GoodsActivity> goodsActivitys;
    public boolean hasKind;
    public GoodsKindInfo kindInfo;
}
