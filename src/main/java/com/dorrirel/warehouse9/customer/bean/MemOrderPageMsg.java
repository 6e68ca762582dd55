/*
 * One page of MemOrderData entries, with total count, page count and page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MemOrderPageMsg {

    public int totalCount, totalPageNo, pageNo;

    public List<MemOrderData> memOrderDatas;

}
