/*
 * Goods query parameters with defaults: mapType 1, sortType "desc", pageNo 1 and pageSize 10, plus
 * merchant, tag, keyword, sort field and location.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;
import java.util.Map;

public class GoodsFilter {

    public int mapType = 1;
    public long merchantId;

    public long tagId;

    public String keyword;

    public String sortType = "desc";

    public String sortField;

    public int pageNo = 1, pageSize = 10;

    /**
     * Maps each filter key to the list of values chosen for it; it stays null until assigned.
     */
    public Map<String,List<String>> filter;

    public String locationCode;

    public String longitude;

    public String latitude;
}
