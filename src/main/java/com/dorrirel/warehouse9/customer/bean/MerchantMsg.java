/*
 * Flat merchant record with contact fields, description, images and follow state.
 */
package com.dorrirel.warehouse9.customer.bean;

public class MerchantMsg {

    public String longitude;
    public String latitude;
    public String relaPhone;
    public String merchantCode;
    /**
     * Boxed Long, so it may be null, while favId below is a primitive that defaults to zero.
     */
    public Long merchantId;
    public String merchantName;
    public String merchantDesc;
    public long favId;
    public String merchantPosition;
    public String logoImagePath;
    public String picImagePath;
    public boolean memFav;
}
