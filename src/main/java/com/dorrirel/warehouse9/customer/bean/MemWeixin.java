/*
 * Serializable holder pairing a WeChat openId with the user's nickname, both plain strings.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class MemWeixin implements Serializable {

    /**
     * 微信openId
     */
    public String userOpenId;

    /**
     * 微信昵称
     */
    public String userNickName;
}
