/*
 * Member message with ids, title, content, type, category, sender and state, plus a creation time
 * held both as a string and as a Date, and a read time Date.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.Date;

public class MemMessage {

    public long msgId;
    public long memId;
    public String msgTitle;
    public String msgContent;
    public String createTimeStr;
    public Date createTime;
    public Date readTime;
    public int msgType;
    public long msgSender;
    public int msgCate;
    public int state;
}
