/*
 * Basic merchant contact record: numeric id plus string code, name, booking phone, address and
 * coordinates; longitude and latitude are strings, so any distance math must convert them first.
 */
package com.dorrirel.warehouse9.customer.bean;

public class MerchantBaseMsg {

    /**
     * 商户码
     */
    public long merchantId;

    /**
     * 商户码
     */
    public String merchantCode;

    /**
     * 商户名称
     */
    public String merchantName;

    /**
     * 预定电话
     */
    public String relaPhone;

    /**
     * 地址
     */
    public String merchantPosition;

    /**
     * 经度
     */
    public String longitude;

    /**
     * 纬度
     */
    public String latitude;
}
