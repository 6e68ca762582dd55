/*
 * Limited-sale goods entry: ids, name, image, distance, three prices, limit and sale counts, and
 * quantity bounds.
 */
package com.dorrirel.warehouse9.customer.bean;

public class LimitSaleGoodsItem {
    public long limitId;
    public String imagePath;
    public String distance;
    public long merchantId;
    public long goodsId;
    public long goodsKindId;
    public String goodsName;
    public double disPrice;
    public double prevPrice;
    public double currPrice;
    /**
     * limitNum and saleNum are independent ints; nothing in the class bounds saleNum by limitNum.
     */
    public int limitNum;
    public int saleNum;

    public int maxNum,minNum;
}
