/*
 * Merchant storefront data: identity, address, notice, logo, business state, follow status and
 * count, tags, opening hours and the coupons on offer; the list fields have no initializer, so
 * they are null until assigned.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MerchantDataMsg {

    /**
     * 商户码
     */
    public long merchantId;

    /**
     * 商户名称
     */
    public String merchantName;

    /**
     * 地址
     */
    public String merchantPosition;

    /**
     * 公告
     */
    public String merchantNotice;

    /**
     * Logo图
     */
    public String logoImagePath;

    /**
     * 营业状态
     */
    public int businessState;

    /**
     * 是否已关注
     */
    public boolean memFav;

    /**
     * 标签
     */
    public List<String> mTags;

    /**
     * 关注用户数
     */
    public int favNum;

    /**
     * 营业开始时间
     */
    public String openTime;

    /**
     * 营业结束时间
     */
    public String closeTime;

    /**
     * 优惠券列表
     */
    public List<CouponSendData> couponSendDatas;

    /**
     * Picture path kept alongside logoImagePath; it holds a path string, not image data.
     */
    public String picImagePath;
}
