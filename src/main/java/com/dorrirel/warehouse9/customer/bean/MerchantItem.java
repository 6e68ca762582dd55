/*
 * One merchant row in a listing, with sold count, specialties, opening hours and business state.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

/**
 * Distance appears twice: distance is text, origDistance its numeric counterpart; nothing in this
 * class keeps the two in step.
 */
public class MerchantItem {

    /**
     * 商户码
     */
    public long merchantId;

    /**
     * 商户名称
     */
    public String merchantName;

    /**
     * 图片地址
     */
    public String imagePath;

    /**
     * 已售出
     */
    public long soldNum;

    /**
     * 专营
     */
    public List<String> busiScopes;

    /**
     * 距离
     */
    public String distance;
    /**
     * 经纬度计算的距离
     */
    public double origDistance;

    /**
     * 营业状态
     */
    public int businessState;

    /**
     * 营业开始时间
     */
    public String openTime;

    /**
     * 营业结束时间
     */
    public String closeTime;
}
