/*
 * Comment submission data: order ids, boxed goods, merchant and member ids that may be null, star,
 * share, type and way codes, text, name and kind id.
 */
package com.dorrirel.warehouse9.customer.bean;

public class GoodsComment {

    public String orderId;
    public Long goodsId;
    public Long merchantId;
    public Long memId;
    public int goodsStar;
    public int isShare;
    public int commentType;
    public int commentWay;
    public String comment;
    public String memName;
    public long goodsKindId;
    public String mOrderId;
}
