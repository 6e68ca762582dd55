package com.dorrirel.warehouse9.customer;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A real MQTT broker (Moquette) on 127.0.0.1 for the push service; it lets in the users allowed with their
 * passwords and records the topics subscribed. Sets the property mqtt.server that MQTTService reads.
 */
public class Broker {
    private final Server server = new Server();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();
    /** The client ids of the connections accepted, oldest first. */
    public final List<String> connections = new CopyOnWriteArrayList<>();

    public static Broker start() throws Exception {
        Broker broker = new Broker();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("netty.epoll", "false");
        properties.setProperty("allow_anonymous", "false");
        List<InterceptHandler> handlers = Collections.<InterceptHandler>singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                broker.subscriptions.add(message.getTopicFilter());
            }

            @Override
            public void onConnect(InterceptConnectMessage message) {
                broker.connections.add(message.getClientID());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
        broker.server.startServer(new MemoryConfig(properties), handlers, null, new IAuthenticator() {
            @Override
            public boolean checkValid(String clientId, String username, byte[] password) {
                return password != null && Arrays.equals(password, broker.passwords.getOrDefault(username, "").getBytes());
            }
        }, null);
        System.setProperty("mqtt.server", "tcp://127.0.0.1:" + port);
        return broker;
    }

    public void allow(String user, String password) {
        passwords.put(user, password);
    }

    /** Publishes to everyone subscribed to the topic, as the shop's push sender does. */
    public void publish(String topic, byte[] payload) {
        MqttPublishMessage message = new MqttPublishMessage(new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_LEAST_ONCE, false, 0),
                new MqttPublishVariableHeader(topic, 1), Unpooled.copiedBuffer(payload));
        server.internalPublish(message, "shop");
    }

    /** Whether a client with this id is connected now. */
    public boolean connected(String clientId) {
        for (ClientDescriptor client : server.listConnectedClients()) {
            if (client.getClientID().equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends to one connected client's session, as the shop's push server does (the app subscribes to nothing).
     * Moquette has no public call for it, so this reaches its session registry.
     */
    public void push(String clientId, String topic, byte[] payload) throws Exception {
        Field sessions = Server.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        Object registry = sessions.get(server);
        Method retrieve = registry.getClass().getDeclaredMethod("retrieve", String.class);
        retrieve.setAccessible(true);
        Object session = retrieve.invoke(registry, clientId);
        Method send = session.getClass().getMethod("sendNotRetainedPublishOnSessionAtQos", Topic.class, MqttQoS.class, ByteBuf.class);
        send.setAccessible(true);
        send.invoke(session, new Topic(topic), MqttQoS.AT_MOST_ONCE, Unpooled.copiedBuffer(payload));
    }

    /** Drops a client's connection, as a lost network does. */
    public void drop(String clientId) {
        server.disconnectClient(clientId);
    }

    public void stop() {
        server.stopServer();
        System.clearProperty("mqtt.server");
    }
}
