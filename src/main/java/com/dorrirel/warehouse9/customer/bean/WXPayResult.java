/*
 * Serializable WeChat Pay response: return and business status, error code and text, then the app
 * payment parameters used to start a payment.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class WXPayResult implements Serializable {

    /**
     * 返回状态
     */
    public String returnCode;
    /**
     * 返回消息
     */
    public String returnMsg;
    /**
     * 业务状态
     */
    public String resultCode;
    /**
     * 业务错误编码
     */
    public String errCode;
    /**
     * 业务错误描述
     */
    public String errDesc;
    /**
     * PAC包名
     */
    public String wxpayPackage;
    /**
     * 随机字符串
     */
    public String wxpayNoncestr;
    /**
     * 时间戳
     */
    public String wxpayTimestamp;
    /**
     * appid
     */
    public String wxpayAppId;
    /**
     * 商家id
     */
    public String wxpayPartnerId;
    /**
     * 预支付订单id
     */
    public String wxpayPrepayId;
    /**
     * 签名
     */
    public String wxpaySign;

    /**
     * Outcome flag kept apart from the returnCode and resultCode strings.
     */
    public boolean success;

    /**
     * Second flag, set independently of success.
     */
    public boolean payed;

    /**
     * JSON string held apart from the individual wxpay fields.
     */
    public String jsApiJsonStr;

    /**
     * prepayId sits beside wxpayPrepayId; nothing here keeps them equal.
     */
    public String prepayId;
}
