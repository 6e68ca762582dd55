/*
 * One page of RedpacketData entries, with total count, page count and page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MemRedpacketPageMsg {

    public int totalCount, totalPageNo, pageNo;

    public List<RedpacketData> redpacketDatas;
}
