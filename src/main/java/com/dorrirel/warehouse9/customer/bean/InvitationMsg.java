/*
 * Invitation data: share title, text and images, rule text and URL, plus counts and amounts, where
 * totalAmount is a long while the other amounts are ints.
 */
package com.dorrirel.warehouse9.customer.bean;

public class InvitationMsg {

    public String shareTitle;
    public String shareDesc;
    public String shareImagePath;
    public String adImagePath;
    public String invitationRule;
    public String invitationUrl;
    public int invitationNum;//邀请人数
    public long totalAmount;//红包总额度
    public int inviteeAmount;
    public int redpacketNum;
    public int receiveAmount;
    public int redpacketAmount;


}
