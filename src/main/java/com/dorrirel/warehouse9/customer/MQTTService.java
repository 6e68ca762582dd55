/*
 * Keeps one MQTT client connected for the logged-in member, turns encrypted incoming messages into
 * EventBus events and notifications, and publishes encrypted outgoing messages. MQTTBinder.connect
 * drives every connection attempt. It is called from onStartCommand, from onEvent on network
 * changes, minute ticks and login changes, from connectionLost, and from its own retry timer, and
 * the connecting flag lets only one attempt run at a time. The Paho callback thread only puts
 * payloads into analysisData, and AnalysisThread decrypts, parses and dispatches them on its own
 * thread. authToken is shared state: it is the broker password and the key for both directions of
 * payload encryption, so connect must load it before any message is read or sent.
 */
package com.dorrirel.warehouse9.customer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.App;
import com.dorrirel.library.bean.ChatMessage;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.bean.Location;
import com.dorrirel.library.bean.MQTTQueue;
import com.dorrirel.library.db.DbException;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.EncryptToBase64Util;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.NetUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.bean.GrabOrderMsg;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.bean.MqttCommMsg;
import com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.TabListActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTService extends Service {
    private Context context;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private MqttClient mqttClient;
    private MQTTBinder binder;
    /**
     * Payloads waiting to be decoded; created lazily by messageArrived and drained by
     * AnalysisThread, whose loop runs only while this is non-null.
     */
    private BlockingQueue<MQTTQueue> analysisData;
    private AnalysisThread analysisThread;
    private MemDetail memData;
    private Map<String, String> openIdMap = new HashMap<>();
    /**
     * Loaded from shared preferences on each connect attempt; used as the MQTT password and as the
     * key in decryptMessageData and encryptMessageData.
     */
    private String authToken;
    /**
     * Set under a lock on the service and cleared in connect's finally block, so a second connect
     * call while one is running returns at once.
     */
    private volatile boolean connecting = false;
    /**
     * Consecutive failed attempts; reset to 0 after a successful connect or after the sixth
     * failure.
     */
    private int connectionCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MQTTService onCreate");
        context = this;
        // The binder is created before the EventBus registration below, so an event delivered
        // right after registering finds it non-null in onEvent.
        binder = new MQTTBinder();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(context);
        }
        //检测声响
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The ringtone is only looked up when the ringer mode is normal; otherwise the field stays
        // null.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
        }
        //检测震动
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MQTTService onStartCommand");
        // Each start request asks for a connection; a repeat is harmless because connect returns
        // early when an attempt is running or the client is already connected.
        binder.connect();
        // START_NOT_STICKY means the system will not recreate the service on its own after killing
        // it; restarts come from MyBroadcastReceiver or from onDestroy below.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MQTTService onDestroy");
        if (EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().unregister(context);//解除订阅者
        }
        // The client is disconnected and dropped first, then a new start request is sent for this
        // service, so it comes back and reconnects through onStartCommand.
        binder.disConnect();
        Intent intent = new Intent();
        intent.setClass(this, MQTTService.class);
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    //订阅监听
    public void onEvent(EventBusInfo info) {
        // Each of the first two branches reconnects only when the stored login flag is true, the
        // network is up and no connected client exists.
        if (info.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {//网络变化
            if (SharedUtils.getBoolean("UserIsLogin", false) && NetUtils.isConnected() && !binder.isConnect()) {//如果已登录,有网络,未连接,主动重连
                binder.connect();
            }
        } else if (info.equals(Intent.ACTION_TIME_TICK)) {
            if (SharedUtils.getBoolean("UserIsLogin", false) && NetUtils.isConnected() && !binder.isConnect()) {//如果已登录,有网络,未连接,主动重连(每分钟一次)
                binder.connect();
            }
        } else if (info.equals(MemDetail.class.getName())) {
            // Reloads the cached member only when the cached record belongs to the stored open id;
            // if memData is still null nothing happens here and connect will load it later.
            try {
                String openId = SharedUtils.getString("UserOpenId", "");
                if (memData != null && memData.openId.equals(openId)) {
                    memData = DBUtils.getInstance().findById(MemDetail.class, openId);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (info.equals("UserIsLogin")) {
            // Follows the login flag both ways: logging out drops the connection, logging in
            // starts one.
            if (!SharedUtils.getBoolean("UserIsLogin", false)) {
                if (binder.isConnect()) {
                    binder.disConnect();
                }
            } else {
                if (!binder.isConnect()) {
                    binder.connect();
                }
            }
        }
    }

    //分析接收到的信息线程
    public class AnalysisThread extends Thread {
        /**
         * Blocks on take() until a payload arrives. Any exception from decryption, parsing or
         * disconnect ends this thread and that message is lost; messageArrived starts a new thread
         * on the next message.
         */
        @Override
        public void run() {
            try {
                while (analysisData != null) {
                    MQTTQueue data = analysisData.take();
                    if (data != null) {
                        // The payload is decrypted with the current authToken and turned into text
                        // with the platform default charset before JSON parsing.
                        String message = new String(EncryptToBase64Util.decryptMessageData(data.message, authToken));
                        android.util.Log.e("AnalysisThread", "收到消息》》" + "主题：" + data.topic + " 消息：" + message);
                        ChatMessage m = JSON.parseObject(message, ChatMessage.class);
                        // topic and state are set after parsing, so any values for them in the
                        // JSON are replaced.
                        m.topic = data.topic;
                        m.state = 0;
                        // A session-conflict topic disconnects and reports LOGINEXCEPTION;
                        // processing still continues into the switch below.
                        if (!m.topic.isEmpty() && "$SESSION_CONFLICT()".equals(m.topic)) {
                            mqttClient.disconnect();
                            EventBus.getDefault().post(new EventBusInfo("LOGINEXCEPTION"));
                        }

                        // m8 picks the message kind, and codes 9001 to 9004 act only when m4
                        // equals "JiuhaoMsg". For 9002 to 9004, m3 holds a nested JSON body. Codes
                        // not listed are ignored.
                        switch (m.m8) {
                            case 0:
                                if (m.m2 == 0) {
                                    mqttClient.disconnect();
                                    EventBus.getDefault().post(new EventBusInfo("LOGINEXCEPTION"));
                                }
                                break;
                            case 9001:
                                if (m.m4.equals("JiuhaoMsg")) {
                                    EventBus.getDefault().post(new EventBusInfo("JIUHAOMSG"));
                                }
                                break;
                            case 9002:
                                if (m.m4.equals("JiuhaoMsg")) {
                                    GrabOrderMsg showMsg = JSON.parseObject(m.m3, GrabOrderMsg.class);
                                    // The event is posted before the notification, so listeners
                                    // are told even when notifications are turned off in settings.
                                    EventBus.getDefault().post(new EventBusInfo(GrabOrderMsg.class.getName()));
                                    showNotification(showMsg);
                                }
                                break;
                            case 9003:
                                if (m.m4.equals("JiuhaoMsg")) {
                                    MqttCommMsg showMsg = JSON.parseObject(m.m3, MqttCommMsg.class);
                                    EventBus.getDefault().post(new EventBusInfo(MqttCommMsg.class.getName()));
                                    // The second argument becomes the p1 extra of the notification
                                    // intent: 0 for code 9003, 1 for 9004.
                                    showNotification(showMsg, 0);
                                }
                                break;
                            case 9004:
                                if (m.m4.equals("JiuhaoMsg")) {
                                    MqttCommMsg showMsg = JSON.parseObject(m.m3, MqttCommMsg.class);
                                    EventBus.getDefault().post(new EventBusInfo(MqttCommMsg.class.getName()));
                                    showNotification(showMsg, 1);
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //发送消息线程
    private class PublishThread extends Thread {
        /**
         * Each publish runs on its own thread because the synchronous Paho client does network
         * work that Android does not allow on the main thread.
         */
        private MqttMessage mqttMessage;
        private String topic;
        private String content;

        public PublishThread(String _topic, String _content) {
            topic = _topic;
            content = _content;
        }

        @Override
        public void run() {
            try {
                android.util.Log.e("PublishThread", "发送消息》》" + "主题：" + topic + " 消息：" + content);
                // The text is encoded as UTF-8 and encrypted with authToken; QoS 2 asks the broker
                // for exactly-once delivery, and retained is off so the broker keeps no copy for
                // later subscribers.
                mqttMessage = new MqttMessage(EncryptToBase64Util.encryptMessageData(content.getBytes("UTF-8"), authToken));
                mqttMessage.setQos(2);
                mqttMessage.setRetained(false);
                MqttTopic t = mqttClient.getTopic(topic);
                t.publish(mqttMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Binder
    public class MQTTBinder extends Binder {
        /**
         * The whole attempt runs on a new thread, so callers on the main thread never block on the
         * network.
         */
        public void connect() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The check and the set of connecting happen inside one lock, so two threads
                    // cannot both get past it.
                    synchronized (MQTTService.this) {
                        if (connecting) {
                            Log.e("MQTT服务连接操作正在进行时...");
                            return;
                        }
                        connecting = true;
                    }
                    try {
                        if (mqttClient != null && mqttClient.isConnected()) {
                            Log.e("MQTT服务已连接,毋需重连");
                        } else {
                            // Returning here still runs the finally block, so connecting is
                            // cleared; no retry is scheduled.
                            if (!NetUtils.isConnected()) {
                                Log.e("网络异常,请检测网络状态");
                                return;
                            }
                            // With no member record for the stored open id, or an empty token, the
                            // attempt posts MQTTEXCEPTION and gives up without a retry.
                            memData = DBUtils.getInstance().findById(MemDetail.class, SharedUtils.getString("UserOpenId", ""));
                            authToken = SharedUtils.getString("AUTHENTOKEN", "");
                            if (memData == null || TextUtils.isEmpty(authToken)) {
                                Log.e("未获取到登录用户信息");
                                EventBus.getDefault().post(new EventBusInfo("MQTTEXCEPTION"));
                                return;
                            }
                            /**
                             *Client标识ID
                             */
                            String clientId = memData.openId + "-ANDROID@jiuhao";
                            // The system property mqtt.server points the service at another broker, such as one on this machine.
                            String tmpServerAddress = System.getProperty("mqtt.server", App.isDebug() ? "tcp://mqtt.example:7301" : "tcp://mqtt.example:7300");
                            /**
                             *连接服务器的地址和端口
                             */
                            closeClient();
                            // Any earlier client is closed first so its resources are released.
                            // MemoryPersistence keeps in-flight QoS state only in memory, so that
                            // state is lost if the process dies.
                            mqttClient = new MqttClient(tmpServerAddress, clientId, new MemoryPersistence());
                            mqttClient.setCallback(new MqttCallback() {
                                @Override
                                public void connectionLost(Throwable cause) {
                                    Log.e(cause.getMessage());
                                    // Reconnection starts a fresh attempt on a new thread, so the
                                    // Paho thread that reported the loss is not held.
                                    binder.connect();
                                }

                                @Override
                                public void messageArrived(String topic, MqttMessage message) throws Exception {
                                    // This callback only queues the payload, so the Paho thread is
                                    // not held by decryption or parsing.
                                    if (analysisData == null) {
                                        analysisData = new LinkedBlockingQueue<>();
                                    }
                                    Log.e("收到消息》》放入解析线程");
                                    // Starts a new analysis thread if none exists or the last one
                                    // ended after an exception.
                                    if (analysisThread == null || !analysisThread.isAlive()) {
                                        analysisThread = new AnalysisThread();
                                        analysisThread.start();
                                    }
                                    analysisData.put(new MQTTQueue(topic, message.getPayload()));
                                }

                                @Override
                                public void deliveryComplete(IMqttDeliveryToken token) {
                                    Log.e("消息交付完成》》" + "消息ID：" + token.getMessageId() + " 消息状态：" + token.isComplete());
                                }
                            });
                            // The connect times out after 10 s and keep-alive pings run every 30
                            // s. With clean session off, the broker keeps this client id's session
                            // across reconnects. The client id doubles as the user name.
                            MqttConnectOptions options = new MqttConnectOptions();
                            options.setConnectionTimeout(10);
                            options.setKeepAliveInterval(30);
                            options.setCleanSession(false);
                            options.setUserName(clientId);
                            options.setPassword(authToken.toCharArray());
                            Log.e("MQTT服务开始连接");
                            mqttClient.connect(options);
                            // Only a successful connect resets the retry counter.
                            connectionCount = 0;
                            Log.e("MQTT服务连接成功");
                        }
                    } catch (MqttException e) {
                        Log.e("MQTT异常:" + e.getMessage());
                        // Compares against the exception's message text for bad credentials and
                        // tells listeners through MQTTEXCEPTION.
                        if ("错误的用户名或密码".equals(e.getMessage())) {
                            EventBus.getDefault().post(new EventBusInfo("MQTTEXCEPTION"));
                        }
                        // An authentication failure is not retried.
                        if (e.getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION) {
                            return;
                        }
                        // Other failures drop the client and retry after 1 s on the main looper,
                        // five times at most. For example, the first failure sets the count to 1
                        // and schedules a retry, while the sixth in a row resets it to 0 and
                        // stops. Later attempts then come from network or time-tick events.
                        try {
                            closeClient();
                            mqttClient = null;
                            connectionCount++;
                            if (connectionCount <= 5) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("切换MQTT服务地址重连:" + connectionCount);
                                        binder.connect();
                                    }
                                }, 1000);
                            } else {
                                connectionCount = 0;
                            }
                        } catch (Exception z) {
                            z.printStackTrace();
                        }
                    } catch (DbException e) {
                        // A database failure is only logged; no retry is scheduled.
                        e.printStackTrace();
                    } finally {
                        connecting = false;
                    }
                }
            }).start();
        }

        /**
         * Runs on the caller's thread. A failed disconnect is only logged, and the client is still
         * closed and cleared so the next connect builds a new one.
         */
        public void disConnect() {
            try {
                if (isConnect()) {
                    mqttClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
            closeClient();
            mqttClient = null;
        }

        public boolean isConnect() {
            return mqttClient != null && mqttClient.isConnected();
        }

        /**
         * true means only that the message was handed to a publish thread, not that it was
         * delivered. When not connected it starts a connect attempt and returns false without
         * keeping the message.
         */
        public boolean publishMsg(String topic, String content) throws Exception {
            if (mqttClient != null && mqttClient.isConnected()) {
                new PublishThread(topic, content).start();
                return true;
            } else {
                connect();
                return false;
            }
        }

        public boolean publishLocation() throws Exception {
            Location location = new Location();
            // Coordinates are read as strings from preferences and are empty when none have been
            // stored.
            location.lat = SharedUtils.getString("LocationLat", "");
            location.lng = SharedUtils.getString("LocationLong", "");
            String json = JSON.toJSONString(location);
            return publishMsg("$TO(jhsd.jhsdRemoteHandler.memLocation)", json);
        }
    }

    /**
     * Errors while closing are only logged. The field is left as is, and callers set it to null or
     * replace it themselves.
     */
    private void closeClient() {
        if (mqttClient != null) {
            try {
                mqttClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    //展示推送信息通知
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(MqttCommMsg info, int type) {
        // Nothing is shown when the isMessageNotice preference is false; it is true by default.
        if (SharedUtils.getBoolean("isMessageNotice", true)) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
            // Removes any notification with id 1 before the new one is posted.
            mNotificationManager.cancel(1);//取消显示指定ID的通知
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker(info.msgContent);
            mBuilder.setContentTitle(info.msgTitle).setContentText(info.msgContent);
            Intent notificationIntent = new Intent(getApplicationContext(), TabListActivity.class);
            notificationIntent.putExtra("p0", "我的优惠券");
            notificationIntent.putExtra("p1", type);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // NOTIFYID and CODE are stored counters shared by both showNotification methods, so
            // each notification gets its own id and PendingIntent request code. Without a new
            // request code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
            // notification's intent. For example, stored values 4 and 4 post id 4 with code 4 and
            // then save 5 and 5.
            int notifyId = SharedUtils.getInt("NOTIFYID", 0);
            int code = SharedUtils.getInt("CODE", 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), code, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            SharedUtils.put("CODE", code + 1);
            mNotificationManager.notify(notifyId, mBuilder.build());
            SharedUtils.put("NOTIFYID", notifyId + 1);
        }
    }

    //展示抢单信息通知
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(GrabOrderMsg info) {
        // Same preference check and counters as the other showNotification, but the tap opens
        // OrderDetailActivity with the order id as p0.
        if (SharedUtils.getBoolean("isMessageNotice", true)) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1);//取消显示指定ID的通知
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker(info.msgContent);
            mBuilder.setContentTitle(info.msgTitle).setContentText(info.msgContent);
            Intent notificationIntent = new Intent(getApplicationContext(), OrderDetailActivity.class);
            notificationIntent .putExtra("p0", info.mOrderId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            int notifyId = SharedUtils.getInt("NOTIFYID", 0);
            int code = SharedUtils.getInt("CODE", 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), code, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            SharedUtils.put("CODE", code + 1);
            mNotificationManager.notify(notifyId, mBuilder.build());
            SharedUtils.put("NOTIFYID", notifyId + 1);
        }
    }
}
