/*
 * Member centre summary: order counts per state, a total balance, message and coupon counts, show
 * flags with their description strings, and a kfTel string.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class MemCenterMsg implements Serializable{

    public int waitPayOrderNum, waitSendOrderNum, waitReceiveOrderNum, waitCommentOrderNum;
    public double totalBlance;
    public int totalMsgNum;
    public int couponCount;

    public boolean showCharge,showInvitation,showRebate;
    public boolean showAndSd,showAndSj;
    public String kfTel;
    public String chargeDesc,invitationDesc,rebateDesc;
}
