/*
 * Time slot with a promotion id, begin and end strings and two RemainTime values.
 */
package com.dorrirel.warehouse9.customer.bean;

public class LimitSaleTime {
    public long promId;
    public String beginTime;
    public String endTime;
    public RemainTime remainTime,remainBegin;
}
