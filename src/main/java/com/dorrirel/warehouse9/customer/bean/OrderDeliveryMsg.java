/*
 * Serializable delivery status for an order: courier id, name, photo and phone, progress index and
 * name, confirmation code, delivery time, review state, tip and the attached review.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

/**
 * deliveryTime is a long and commentState an int flag; this class fixes neither their units nor
 * their codes.
 */
public class OrderDeliveryMsg implements Serializable {

    /**
     * 配送人码
     */
    public long deliMemId;

    /**
     * 配送人姓名
     */
    public String deliMemName;

    /**
     * 配送人图片
     */
    public String deliMemImage;

    /**
     * 配送进度索引
     */
    public int orderPoolState;

    /**
     * 配送进度名
     */
    public String orderPoolStateName;

    /**
     * 配送确认码
     */
    public String deliConfirmCode;

    /**
     * 送达时间
     */
    public long deliveryTime;

    /**
     * 是否已评论
     */
    public int commentState;

    /**
     * 小费
     */
    public double tipFee;

    /**
     * 配送人电话
     */
    public String deliMobile;
    /**
     * 评价信息
     */
    public CommentData commentData;
}
