/*
 * Serializable MQTT message made of a title string and a content string.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

/**
 * mqtt 基础消息
 */
public class MqttCommMsg implements Serializable {

    public String msgTitle;

    public String msgContent;
}
