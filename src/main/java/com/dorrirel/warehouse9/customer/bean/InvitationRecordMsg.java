/*
 * One invitee record: mobile string, receive time string and an int buyFlag.
 */
package com.dorrirel.warehouse9.customer.bean;

public class InvitationRecordMsg {
    public String inviteeMobile;
    public String receiveTime;
    public int buyFlag;
}
