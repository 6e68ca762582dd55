/*
 * Settlement input for one merchant: delivery type, coupon, expected delivery time, invoice,
 * remark and the cart goods being ordered.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

/**
 * expectDeliveryTime is a plain string, so its format is set by whatever code fills it.
 */
public class OrderSettleMerData {

    /**
     * 商户码
     */
    public long merchantId;

    /**
     * 配送方式
     */
    public int deliveryType;

    /**
     * 优惠券码
     */
    public long couponId;

    /**
     * 期望送达时间
     */
    public String expectDeliveryTime;

    /**
     * 发票
     */
    public OrderInvoiceData invoiceData;

    /**
     * 备注
     */
    public String remark;

    /**
     * 购物车列表
     */
    public List<CartGoods> cartGoodsList;


}
