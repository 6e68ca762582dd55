/*
 * One page of merchant listings with the total record count, total pages and current page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MerchantPageMsg {

    public List<MerchantItem> merchantItems;

    /**
     * 总记录数
     */
    public int totalCount;

    /**
     * 总页码
     */
    public int totalPageNo;

    /**
     * 当前页码
     */
    public int pageNo;
}
