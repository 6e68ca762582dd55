/*
 * Merchant detail view: id, name, logo, phone, string coordinates, follower count and followed
 * flag, address, opening date, description and tags.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

/**
 * Fields start at Java defaults: lists and strings null, favNum zero, memFav false.
 */
public class MerchantDetailMsg {

    /**
     * 商户码
     */
    public long merchantId;

    /**
     * 商户名称
     */
    public String merchantName;

    /**
     * logo地址
     */
    public String logoImagePath;

    /**
     * 联系电话
     */
    public String relaPhone;

    /**
     * 经度
     */
    public String longitude;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * 关注数
     */
    public int favNum;
    /**
     * 是否已关注
     */
    public boolean memFav;
    /**
     * 地址
     */
    public String merchantPosition;
    /**
     * 开店时间
     */
    public String openShopDate;
    /**
     * 商户描述
     */
    public String merchantDesc;
    /**
     * 标签
     */
    public List<String> mTags;
}
