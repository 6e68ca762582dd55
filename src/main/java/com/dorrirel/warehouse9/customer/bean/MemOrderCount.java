/*
 * Four int counts of member orders, one for each waiting state.
 */
package com.dorrirel.warehouse9.customer.bean;

public class MemOrderCount {

    public int waitPayNum,waitSendNum,waitReceiveNum,waitCommentNum;
}
