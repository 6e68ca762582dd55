package com.dorrirel.library.bean;

/**
 * MQTT message envelope: m8 message type, m2 session state, m3 JSON payload, m4 sender tag;
 * topic and state are set locally.
 */
public class ChatMessage {
    public int m2;
    public String m3;
    public String m4;
    public int m8;
    public String topic;
    public int state;

    public ChatMessage() {
    }
}
