/*
 * One ordered goods line with a review flag: goods and kind ids, name, quantity, price and image,
 * plus order and merchant references.
 */
package com.dorrirel.warehouse9.customer.bean;

public class OrderCommentGoodsMsg {

    /**
     * 商品码
     */
    public Long goodsId;

    /**
     * 分类码
     */
    public Long goodsKindId;

    /**
     * 商品名
     */
    public String goodsName;

    /**
     * 数量
     */
    public int goodsNum;

    /**
     * 金额
     */
    public Double goodsPrice;

    /**
     * 图片地址
     */
    public String imagePath;
    /**
     * 评价标识
     */
    public int isComment;

    public String orderId;
    /**
     * mOrderId is a separate string beside orderId; both stay null until set.
     */
    public String mOrderId;
    public Long merchantId;
}
