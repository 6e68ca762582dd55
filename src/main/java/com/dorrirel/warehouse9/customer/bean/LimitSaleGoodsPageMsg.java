/*
 * One page of LimitSaleGoodsItem entries, with total count, page count and page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class LimitSaleGoodsPageMsg {

    public int totalCount, totalPageNo, pageNo;

    public List<LimitSaleGoodsItem> limitSaleGoodsItems;

}
