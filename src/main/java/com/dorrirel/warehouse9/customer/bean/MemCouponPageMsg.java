/*
 * One page of MerCouponData entries, with total count, page count and page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MemCouponPageMsg {

    public int totalCount, totalPageNo, pageNo;

    public List<MerCouponData> merCouponDatas;

}
