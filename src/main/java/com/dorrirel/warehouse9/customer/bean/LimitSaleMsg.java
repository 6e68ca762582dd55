/*
 * Limited-sale data: image path, promotion id and two RemainTime values, remainTime and
 * remainBegin.
 */
package com.dorrirel.warehouse9.customer.bean;

public class LimitSaleMsg {

    public String imagePath;
    public RemainTime remainTime,remainBegin;
    public long promId;
}
