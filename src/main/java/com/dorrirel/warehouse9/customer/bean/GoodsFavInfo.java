/*
 * Favourite entry built from boxed types, so the ids and currentPrice may be null when unset.
 */
package com.dorrirel.warehouse9.customer.bean;

public class GoodsFavInfo {
    public Long favId;
    public Long goodsId;
    public Long goodsKindId;
    public String goodsKindName;
    public String goodsName;
    public String imagePath;
    public Double currentPrice;
}
