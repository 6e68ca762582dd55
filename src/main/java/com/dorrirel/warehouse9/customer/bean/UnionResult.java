/*
 * Serializable payment order result: transfer number, display order code, total fee and order
 * number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class UnionResult implements Serializable {

    /**
     * transferId
     */
    public String tn;
    /**
     * 美化订单编码
     */
    public String chargeDesc;
    /**
     * 总金额
     */
    public double totalFee;
    /**
     * 订单编码
     */
    public String orderNo;
}
