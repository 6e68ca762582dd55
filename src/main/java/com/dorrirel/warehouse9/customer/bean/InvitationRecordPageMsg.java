/*
 * One page of InvitationRecordMsg entries, with total count, page count and current page number.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class InvitationRecordPageMsg {
    public int totalCount;
    public int totalPageNo;
    public int pageNo;

    public List<InvitationRecordMsg> invitationRecordMsgs;
}
