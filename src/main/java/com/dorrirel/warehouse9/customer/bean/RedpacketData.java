/*
 * One red packet for display: face value, id, usable amount, name, validity strings and image
 * path, the fields of MerCouponData without the merchant.
 */
package com.dorrirel.warehouse9.customer.bean;

public class RedpacketData {

    /**
     * 面额
     */
    public double amount;

    /**
     * 红包码
     */
    public long couponId;

    /**
     * 可使用金额
     */
    public double useableAmount;

    /**
     * 红包名称
     */
    public String redpacketName;

    /**
     * 开始时间
     */
    public String beginTime;

    /**
     * 过期时间
     */
    public String expireTime;

    /**
     * 图片地址
     */
    public String imagePath;
}
