/*
 * Serializable WeChat app settings: API address, app id and app secret.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class WXAPPInfo implements Serializable {

    /**
     * 微信api地址
     */
    public String apiUrl;

    /**
     * 微信服务号
     */
    public String appId;

    /**
     * 微信服务密钥
     */
    public String appSecret;
}
