/*
 * One cart line on the settlement page: cart and goods ids, goods and kind names, kind id,
 * quantity, price amounts and image.
 */
package com.dorrirel.warehouse9.customer.bean;

public class OrderSettleGoodsMsg {

    /**
     * 购物车码
     */
    public long cartId;

    /**
     * 商品码
     */
    public long goodsId;

    /**
     * 商品名
     */
    public String goodsName;

    /**
     * 分类码
     */
    public long goodsKindId;

    /**
     * 分类名
     */
    public String goodsKindName;

    /**
     * 数量
     */
    public int goodsNum;

    /**
     * 金额
     */
    public double goodsPrice;

    /**
     * A second amount kept beside goodsPrice; nothing here derives it from goodsNum.
     */
    public double totalPrice;
    /**
     * 图片地址
     */
    public String imagePath;
}
