/*
 * Pairs a topic string with a raw byte payload, stored by the constructor as given.
 */
package com.dorrirel.library.bean;

import java.io.Serializable;

public class MQTTQueue implements Serializable {

    public String topic;
    public byte[] message;

    public MQTTQueue(String topic, byte[] message) {
        this.topic = topic;
        this.message = message;
    }
}
