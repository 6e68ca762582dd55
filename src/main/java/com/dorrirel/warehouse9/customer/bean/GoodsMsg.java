/*
 * Aggregates one goods view: activities, merchant summary, GoodsDatum, kind info, coupons, ShowPic
 * list, a CommentData, limited-sale data, cart count and distance.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class GoodsMsg {

    public List<GoodsActivity> goodsActivitys;
    public GoodsMerchantMsg goodsMerchantMsg;
    public GoodsDatum goodsDatum;
    public GoodsKindInfo kindInfo;
    public List<CouponSendData> couponSendDatas;
    public List<ShowPic> showPics;
    public CommentData commentBaseData;
    public GoodsLimitSaleMsg goodsLimitSaleMsg;
    public int cartNum;
    public String distance;
}
