/*
 * One page of GoodsItem results, with total count, page count and current page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class ActivityGoodsPageMsg {
    public int totalCount, totalPageNo, pageNo;

    public List<GoodsItem> goodsItems;
}
