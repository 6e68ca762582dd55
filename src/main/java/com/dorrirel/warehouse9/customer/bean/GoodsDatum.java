/*
 * Goods summary joining ids, a MerchantBaseMsg, a GoodsInfo, kind description, counts, rating,
 * image and URL paths, and quantity bounds.
 */
package com.dorrirel.warehouse9.customer.bean;

public class GoodsDatum {
    public long goodsId;
    public long goodsTagId;
    public long goodsKindId;
    public MerchantBaseMsg merchantBaseMsg;
    public GoodsInfo goodsInfo;
    public String goodsKindDesc;
    public int commentsNum,soldNum;
    public int rating;
    public String imagePath;
    /**
     * maxNum and minNum are independent ints; nothing here keeps minNum at or below maxNum.
     */
    public int maxNum,minNum;
    public int stockRatio;

    public String urlPath;
}
