/*
 * Per-merchant fee request of merchant id, delivery type and coupon id; deliveryType starts at 1
 * unless overwritten.
 */
package com.dorrirel.warehouse9.customer.bean;

public class OrderFeeMerCond {

    /**
     * 商家码
     */
    public long merchantId;

    /**
     * 配送方式（只能选择及时送; 1:及时送，2:预约送）
     */
    public int deliveryType = 1;

    /**
     * 优惠券码
     */
    public long couponId;
}
