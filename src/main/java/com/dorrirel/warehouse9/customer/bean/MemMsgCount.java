package com.dorrirel.warehouse9.customer.bean;

/**
 * totalNum is stored, not summed from the other counts here.
 */
public class MemMsgCount {

    public int totalNum;//总消息数
    public int sysNum;//系统消息数
    public int logNum;//物流消息数
    public int proNum;//促销消息数
}
