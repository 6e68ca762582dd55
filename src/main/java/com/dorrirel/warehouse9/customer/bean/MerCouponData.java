/*
 * Describes one merchant coupon for display: merchant identity, coupon id, face value and usable
 * amount as doubles, a validity window and an image path; begin and expire times stay strings, so
 * nothing is parsed here.
 */
package com.dorrirel.warehouse9.customer.bean;

public class MerCouponData {

    /**
     * 商户码
     */
    public long merchantId;

    /**
     * 商户名称
     */
    public String merchantName;

    /**
     * 优惠券码
     */
    public long couponId;

    /**
     * 面额
     */
    public double amount;

    /**
     * 可使用金额
     */
    public double useableAmount;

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
