/*
 * Serializable invoice choice: whether to invoice, type code and name, heading, and content code
 * and name.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class OrderInvoiceData implements Serializable {

    /**
     * 是否开发票
     */
    public int doInvoice;

    /**
     * 发票类型
     */
    public int invoiceType;

    /**
     * Display name that goes with the invoiceType code.
     */
    public String invoiceTypeName;

    /**
     * 发票抬头
     */
    public String invoiceHead;

    /**
     * 发票内容
     */
    public int invoiceContent;

    /**
     * Display name that goes with the invoiceContent code.
     */
    public String invoiceContentName;
}
