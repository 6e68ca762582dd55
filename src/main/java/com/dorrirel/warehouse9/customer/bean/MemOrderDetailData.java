/*
 * Full order detail that repeats the MemOrderData fields without extending it, and adds remark,
 * discount, red packet and balance prices, ship type name, activity reductions, address and
 * invoice data.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MemOrderDetailData {

    public boolean commonFinished;
    public String orderId;
    public String mOrderId;
    public String remark;
    public String orderStateName;
    public int orderState;
    public MemOrderMerchantMsg memOrderMerchantMsg;
    public OrderDeliveryMsg deliveryMsg;
    public List<OrderGoodsMsg>  goodsMsg;
    public double postPrice;
    public double discountPrice;
    public double redpacketPrice;
    public double blancePrice;
    /**
     * finalPrice is held as given; the class does not derive it from the other price fields.
     */
    public double finalPrice;
    public int totalGoodsNum;
    public String shipTypeName;
    public List<ActReduceMsg> actReduceMsgs;
    public OrderAddressMsg addressMsg;

    public OrderInvoiceData invoiceData;

}
