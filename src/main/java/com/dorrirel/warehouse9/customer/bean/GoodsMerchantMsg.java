/*
 * Merchant summary for goods: goods and fav counts, id, name, image path and tag strings.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class GoodsMerchantMsg {

    public int goodsNum,favNum;
    public long merchantId;
    public String merchantName,imagePath;
    public List<String> mTags;
}
