/*
 * Settlement view for one merchant: base info, chosen and supported delivery modes, booking time,
 * goods lines, coupon, goods, delivery and final amounts, goods count, invoice support and data,
 * and activity reductions.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class OrderSettleMerMsg {

    /**
     * 商户信息
     */
    public MerchantBaseMsg merBaseMsg;

    /**
     * 配送类型
     */
    public int shopDeliveryType;

    /**
     * 配送类型名
     */
    public String shopDeliveryTypeName;

    /**
     * 期望送达时间
     */
    public String bookingTime;

    /**
     * 商品列表
     */
    public List<OrderSettleGoodsMsg> orderSettleGoodsMsgs;

    /**
     * 优惠券金额
     */
    public double shopVoucherPrice;

    /**
     * 商品金额
     */
    public double totalGoodsPrice;
    /**
     * 配送费
     */
    public double postPrice;
    /**
     * 支持开发票
     */
    public boolean suppInvoice;
    /**
     * 商家支持配送方式
     */
    public List<MerDeliveryMsg> merDeliveryMsgs;
    /**
     * 订单实际开支金额
     */
    public double finalPrice;
    /**
     * 总共件数
     */
    public int totalGoodsNum;

    /**
     * Invoice data for this merchant, apart from the suppInvoice flag.
     */
    public OrderInvoiceData shopInvoiceData;

    /**
     * Activity reductions, the same element type that OrderMerFeeMsg uses.
     */
    public List<ActReduceMsg> actReduceMsgs;

}
