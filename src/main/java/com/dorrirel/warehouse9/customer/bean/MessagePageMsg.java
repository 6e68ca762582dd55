/*
 * One page of member messages plus the current and total page numbers.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class MessagePageMsg {

    public int totalPageNo;

    public int pageNo;

    public List<MemMessage> memMessages;
}
