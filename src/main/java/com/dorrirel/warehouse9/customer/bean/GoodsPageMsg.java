/*
 * One page of GoodsItem results, with total count, page count and page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class GoodsPageMsg {
    public int totalCount;
    public int totalPageNo;
    public int pageNo;
    public List<GoodsItem> goodsItems;
}
