/*
 * One goods line of an order: goods and kind ids and names, quantity, price, image and review
 * flag.
 */
package com.dorrirel.warehouse9.customer.bean;

/**
 * goodsPrice is a boxed Double and the ids are boxed Long, so each may be null when absent.
 */
public class OrderGoodsMsg {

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
    public Double goodsPrice;

    /**
     * 图片地址
     */
    public String imagePath;
    /**
     * 评价标识
     */
    public int isComment;
}
