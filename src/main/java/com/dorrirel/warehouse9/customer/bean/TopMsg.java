/*
 * Featured block: ad image, background color, and lists of merchant and goods items.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class TopMsg {

    /**
     * 广告图地址
     */
    public String adImagePath;

    /**
     * 背景色
     */
    public String bgColor;

    /**
     * 商家列表
     */
    public List<MerchantItem> merchantItems;

    /**
     * 商品列表
     */
    public List<GoodsItem> goodsItems;
}
