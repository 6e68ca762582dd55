/*
 * Coupon description: ids, int type codes, name, merchant, amounts, two boolean flags, and
 * effective and expiry times.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.Date;

public class CouponSendData {

    public long couponId;
    public int couponType;
    public int useType;
    public long useGoodsId;
    public String couponName;
    public long merchantId;
    public String merchantName;
    public String expireTime;
    public String effectiveTimeStr,expireTimeStr;
    /**
     * These Date fields sit beside the string forms above; nothing in the class keeps the two in
     * step.
     */
    public Date expireDate,effectiveTime;
    public double useableAmount;
    public boolean merchantCoupon,received;
    public double amount;
}
