/*
 * Fee calculation request: a balance-use flag, a red packet id and the conditions for each
 * merchant.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class OrderFeeCond {

    /**
     * 是否使用余额
     */
    public boolean useBalance;

    /**
     * 红包码
     */
    public long redpacketId;

    public List<OrderFeeMerCond> orderFeeMerConds;
}
