/*
 * One page of ActivityItem entries, with total count, page count and current page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class ActivityPageMsg {
    public int totalCount, totalPageNo, pageNo;

    public List<ActivityItem> activityItems;
}
