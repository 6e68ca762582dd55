/*
 * One followed-merchant entry: merchant and follow ids, name, image, sold count, business scopes
 * and a distance string.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

/**
 * Numbers use boxed Long, so each may be null rather than zero when unset.
 */
public class MerchantFavInfo {

    /**
     * 商家码
     */
    public Long merchantId;

    /**
     * 关注码
     */
    public Long favId;

    /**
     * 商家名称
     */
    public String merchantName;

    /**
     * 图片地址
     */
    public String imagePath;

    /**
     * 已售出
     */
    public Long soldNum;
    /**
     * 专营
     */
    public List<String> busiScopes;
    /**
     * 距离
     */
    public String distance;
}
