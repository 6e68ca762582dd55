/*
 * Drives the customer app's message features end to end under Robolectric, with a class-wide
 * broker that accepts the push service's connections and delivers encrypted ChatMessage pushes.
 * Most tests log in through the home message icon and then walk the message centre, category lists
 * and detail screens. Tests that start the push service keep its controller in services. After
 * each test, every kept service is told to disconnect and the test waits until the broker no
 * longer sees CLIENT, so the next test starts without a connection. Helpers tap after a pause so
 * pending answers land first, build pushes as the sender would, and wait on Condition objects for
 * rows, toasts, EventBus keys and notifications.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.ChatMessage;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.EncryptToBase64Util;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.view.activity.CommonTextActivity;
import com.dorrirel.warehouse9.customer.view.activity.LaunchActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.SettingActivity;
import com.dorrirel.warehouse9.customer.view.activity.TabListActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message jobs run from the launcher as a user runs them, with the push service on a real
 * broker, and the rules they rest on. The device speaks Chinese, as the app's users' do (Paho's messages follow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MessageJobsTest extends AppTestBase {
    /**
     * The id the broker knows the push client by; startBroker pairs it with TOKEN, and push()
     * encrypts every payload with that same TOKEN.
     */
    private static final String CLIENT = "u1001-ANDROID@jiuhao";
    private static final String TOKEN = "token-1001";
    /**
     * Static and shared by every test in the class, so whatever is allowed on it outlives a test;
     * refusedTokenLogsOutEvenWhenLogoutFails restores TOKEN in its finally block for this reason.
     */
    private static Broker broker;
    /**
     * Controllers of the push services built by startPush in the current test; JUnit makes a fresh
     * instance per test, so the list starts empty each time.
     */
    private final List<ServiceController<MQTTService>> services = new ArrayList<>();
    private final Events events = new Events();
    /**
     * Set by messageCentre; tests that go back to the home screen afterwards read its views from
     * here.
     */
    private MainActivity main;

    /** Records the EventBus keys posted, as a screen subscribed to them would see them. */
    public static class Events {
        /**
         * Synchronized because EventBus adds from whatever thread posts, while the test reads from
         * its own thread.
         */
        public final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        public final List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());

        /**
         * The title is the key that seen(...) matches, e.g. "JIUHAOMSG", "MQTTEXCEPTION" or a
         * request name.
         */
        public void onEvent(EventBusInfo info) {
            seen.add(info.getTitle());
        }

        /** A subscriber that threw: EventBus only logs it, so the screen seems fine while its handler broke. */
        public void onEvent(SubscriberExceptionEvent failure) {
            // messagePushRefreshesCountUnderCategoryList asserts this stays "[]", which catches a
            // handler that threw while its screen looked unchanged.
            failures.add(failure.throwable);
        }
    }

    @BeforeClass
    public static void startBroker() throws Exception {
        // Started once before any test and allowed CLIENT with TOKEN; push() relies on this
        // pairing.
        broker = Broker.start();
        broker.allow(CLIENT, TOKEN);
    }

    @AfterClass
    public static void stopBroker() {
        broker.stop();
    }

    @After
    public void leave() throws Exception {
        // onBind(null) returns the service's binder, whose disConnect ends that service's broker
        // session.
        for (ServiceController<MQTTService> service : services) {
            ((MQTTService.MQTTBinder) service.get().onBind(null)).disConnect();
        }
        // Waits for the broker to drop CLIENT, so a later push() waiting for connected(true) sees
        // the next test's connection, not this one's. The wait also runs when no service was
        // started.
        idleUntil(connected(false));
    }

    /** The message icon on the home screen opens the centre with each category's unread count. */
    @Test
    public void messageCentreShowsUnreadCounts() throws Exception {
        MessageListActivity centre = messageCentre();
        // One row per category, each showing its label and an unread count of 1.
        assertEquals(3, rows(centre).size());
        assertEquals("[系统消息, 1]", visibleTexts(rows(centre).get(0)).toString());
        assertEquals("[促销消息, 1]", visibleTexts(rows(centre).get(1)).toString());
        assertEquals("[物流消息, 1]", visibleTexts(rows(centre).get(2)).toString());

        // Tapping row 1 starts MessageActivity with p0 2, the row plus one; the logistics row 2
        // gives 3, as the page request in the next test shows.
        tapRow(centre, 1);
        Intent opened = shadowOf(app).peekNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("p0", 0));
        // After the tap, the promotions row keeps only its label; its count badge is no longer
        // shown.
        assertEquals("[促销消息]", visibleTexts(rows(centre).get(1)).toString());
    }

    /** A category's messages; tapping one opens it, a long press deletes it after the prompt. */
    @Test
    public void categoryMessagesOpenAndDelete() throws Exception {
        MessageActivity logistics = category(2);
        assertEquals("物流消息", logistics.getTitle().toString());
        // A row shows date, title and content, in that order.
        assertEquals("[2024-06-01 10:20, 订单已发货, 您的订单 JH20240601001 已由骑手取货，预计30分钟送达。]", visibleTexts(rows(logistics).get(0)).toString());
        assertEquals(3, rows(logistics).size());
        // The first argument 3 is the logistics category, row 2 plus one.
        assertEquals("[3,1]", sent("waymem.memMsgHandler.getMessagePageMsg"));

        tapRow(logistics, 0);
        CommonTextActivity text = follow(CommonTextActivity.class);
        // Opening the first row sends 501; deleting the second row below sends 502.
        assertEquals("[501]", sent("waymem.memMsgHandler.getMemMessage"));
        assertEquals("订单已发货", text.getTitle().toString());
        assertTrue(visibleTexts(text.getWindow().getDecorView()).contains("您的订单 JH20240601001 已由骑手取货，预计30分钟送达。"));

        // Snapshot taken before the delete, so the condition below waits for exactly one more page
        // load, the list reloading after the delete.
        int loads = count("waymem.memMsgHandler.getMessagePageMsg");
        confirmDelete(logistics, 1);
        assertEquals("[502]", sent("waymem.memMsgHandler.deleteMemMessage"));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return count("waymem.memMsgHandler.getMessagePageMsg") == loads + 1;
            }
        });
    }

    /** The push service logs in to the broker as the member and shows the grab-order and coupon notices. */
    @Test
    public void pushServiceShowsNotifications() throws Exception {
        // Logging in makes the app ask for the push service, which startPush checks and builds.
        messageCentre();
        startPush();
        // Kind 9002 with an order body becomes a notification whose title and text come from
        // msgTitle and msgContent, and whose tap opens OrderDetailActivity with the order id as
        // p0.
        push("jiuhao/u1001", 9002, 1, order("JH20240601001", "骑手已接单", "您的订单已被骑手接单，正在取货"));
        Notification grab = notification("骑手已接单");
        assertEquals("您的订单已被骑手接单，正在取货", shadowOf(grab).getContentText().toString());
        Intent detail = shadowOf(grab.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("JH20240601001", detail.getStringExtra("p0"));

        // Kind 9003 opens the coupon tabs at p1 0, and kind 9004 opens them at p1 1.
        push("jiuhao/u1001", 9003, 1, notice("优惠券到账", "满30减5优惠券已放入您的账户"));
        Intent coupons = shadowOf(notification("优惠券到账").contentIntent).getSavedIntent();
        assertEquals(TabListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("我的优惠券", coupons.getStringExtra("p0"));
        assertEquals(0, coupons.getIntExtra("p1", -1));
        push("jiuhao/u1001", 9004, 1, notice("优惠券即将过期", "您有1张优惠券明天过期"));
        assertEquals(1, shadowOf(notification("优惠券即将过期").contentIntent).getSavedIntent().getIntExtra("p1", -1));

        // After the broker drops the client, the wait needs both a connection beyond the snapshot
        // and CLIENT connected again. That proves the service reconnected on its own, and the push
        // after it proves notices still arrive.
        final int connections = broker.connections.size();
        broker.drop(CLIENT);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return broker.connections.size() > connections && broker.connected(CLIENT);
            }
        });
        push("jiuhao/u1001", 9003, 1, notice("新人礼包", "新人专享优惠券已到账"));
        notification("新人礼包");
    }

    /** A session conflict pushed by the broker logs the member out to the login screen with its prompt. */
    @Test
    public void sessionConflictForcesLogout() throws Exception {
        messageCentre();
        startPush();
        // Both logout request names are summed, and after the conflict the sum must be two higher.
        int logouts = count("waymem.memLoginHandler.logout") + count("loginCall/logout");
        // Sent on the conflict topic with kind 0, m2 1 and no body.
        push("$SESSION_CONFLICT()", 0, 1, null);
        follow(UserLoginActivity.class);
        // The default is true, so only a stored false passes.
        assertFalse(SharedUtils.getBoolean("UserIsLogin", true));
        assertEquals(logouts + 2, count("waymem.memLoginHandler.logout") + count("loginCall/logout"));
        assertEquals("您的帐号已在其他设备登录，请重新登录并修改密码。", dialogText());
        assertFalse(broker.connected(CLIENT));
    }

    /** Boot and a network coming back start the push service; ActionBringToFront brings the app's screen up. */
    @Test
    public void receiverStartsServiceAndBringsAppToFront() throws Exception {
        versionSeen();
        launchTo(MainActivity.class);
        // Clears service starts left from the launch, so nextService sees only what the broadcast
        // starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MQTTService.class.getName(), nextService());

        EventBus.getDefault().register(events);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back after simulating its loss.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, no service starts, but the connectivity action is still posted
        // on EventBus.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(nextService());
        assertTrue(events.seen.contains(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(MQTTService.class.getName(), nextService());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // A running task with MainActivity on top makes the bring-to-front broadcast start
        // MainActivity. With an empty task list it starts LaunchActivity with exactly SINGLE_TOP
        // and NEW_TASK, since getFlags is compared whole.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertEquals(MainActivity.class.getName(), bringToFront().getComponent().getClassName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
        Intent launch = bringToFront();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());
    }

    /** What the server refuses shows its words; the centre keeps its rows, the list its messages. */
    @Test
    public void refusalsShowTheServersWords() throws Exception {
        // Each refused request must surface the given text. A refused count leaves the centre rows
        // showing labels only.
        server.refuse("waymem.memMsgHandler.getMemMsgCount", "未登录");
        server.refuse("waymem.memMsgHandler.getMemMessage", "消息不存在");
        server.refuse("waymem.memMsgHandler.deleteMemMessage", "消息已删除");
        MessageListActivity centre = messageCentre();
        assertEquals("[系统消息]", visibleTexts(rows(centre).get(0)).toString());
        tapRow(centre, 0);
        MessageActivity system = follow(MessageActivity.class);
        idleUntil(rowsShown(system));
        // Opening a refused message shows the server's text and keeps the list on top.
        tapRow(system, 2);
        idleUntil(toast("消息不存在"));
        assertEquals(system, top());
        confirmDelete(system, 2);
        idleUntil(toast("消息已删除"));
        // A refused delete leaves all three rows, and the progress view ends hidden.
        assertEquals(3, rows(system).size());
        assertEquals(View.GONE, system.findViewById(R.id.base_progress).getVisibility());
    }

    /** A 9001 push refreshes the message count 3 s later, also while a category list is open. */
    @Test
    public void messagePushRefreshesCountUnderCategoryList() throws Exception {
        // Row 1 opens the promotions list, which stays on top while the push arrives.
        MessageActivity sale = category(1);
        startPush();
        EventBus.getDefault().register(events);
        int counts = count("waymem.memMsgHandler.getMemMsgCount");
        // Kind 9001 without a body posts JIUHAOMSG.
        push("jiuhao/u1001", 9001, 1, null);
        idleUntil(seen("JIUHAOMSG"));
        // At 2900 ms no count request has gone out yet; 200 ms more passes the 3 s mark and the
        // request goes out. The further idleFor gives its reply time before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(counts, count("waymem.memMsgHandler.getMemMsgCount"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idleUntil(seen("waymem.memMsgHandler.getMemMsgCount"));
        idleFor(200);
        assertEquals(counts + 1, count("waymem.memMsgHandler.getMemMsgCount"));
        assertEquals(sale, top());
        assertEquals(3, rows(sale).size());
        assertEquals("[]", events.failures.toString());
    }

    /**
     * A broker refusing the member's token logs out to the login screen with the
     * "state abnormal" prompt, even when the server refuses the logout request.
     */
    @Test
    public void refusedTokenLogsOutEvenWhenLogoutFails() throws Exception {
        server.refuse("waymem.memLoginHandler.logout", "会话已失效");
        server.refuse("loginCall/logout", "会话已失效");
        messageCentre();
        // Re-registers CLIENT with another token, so the app's token no longer matches and the
        // service reports MQTTEXCEPTION.
        broker.allow(CLIENT, "token-other");
        try {
            EventBus.getDefault().register(events);
            startPush();
            idleUntil(seen("MQTTEXCEPTION"));
            follow(UserLoginActivity.class);
            assertEquals("您的帐号登录状态异常，请重新登录。", dialogText());
            // The home screen's loading view must end hidden, and the refused logout's words still
            // show as a toast.
            assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
            assertTrue(ShadowToast.showedToast("会话已失效"));
        } finally {
            // Restores the shared broker for later tests whatever this test's outcome.
            broker.allow(CLIENT, TOKEN);
        }
    }

    /**
     * With message notices switched off in the settings no coupon notice shows; kind 0 is a session
     * conflict only with m2 0, which then logs the member out.
     */
    @Test
    public void noticesOffAndKindZeroRule() throws Exception {
        // Finishing the centre returns to the home screen, where the user tab leads to settings
        // and the notice switch.
        messageCentre().finish();
        startPush();
        tap(main.findViewById(R.id.main_user_layout));
        tap(main.findViewById(R.id.user_header_settings));
        tap(follow(SettingActivity.class).findViewById(R.id.setting_notice));
        assertFalse(SharedUtils.getBoolean("isMessageNotice", true));
        EventBus.getDefault().register(events);
        push("jiuhao/u1001", 9003, 1, notice("优惠券到账", "满30减5优惠券已放入您的账户"));
        // Kind 0 with m2 1 must not log out; only m2 0 below counts as a conflict.
        push("jiuhao/u1001", 0, 1, null);
        push("jiuhao/u1001", 9001, 1, null);
        // The 9001 push goes last, and waiting for its event gives the earlier pushes time to be
        // handled before the assertions.
        idleUntil(seen("JIUHAOMSG"));
        assertTrue(notifications().isEmpty());
        assertFalse(events.seen.contains("LOGINEXCEPTION"));
        push("jiuhao/u1001", 0, 0, null);
        follow(UserLoginActivity.class);
        assertEquals("您的帐号已在其他设备登录，请重新登录并修改密码。", dialogText());
    }

    // ---- helpers ----

    private String nextService() throws Exception {
        // The 100 ms let the broadcast's receiver run; the result is null when nothing was
        // started.
        idleFor(100);
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    private Intent bringToFront() throws Exception {
        // getNextStartedActivity consumes the intent, so each call sees only the start made by its
        // own broadcast.
        app.sendBroadcast(new Intent("ActionBringToFront"));
        idleFor(100);
        return shadowOf(app).getNextStartedActivity();
    }

    private Condition rowsShown(final Activity screen) {
        return new Condition() {
            @Override
            public boolean holds() {
                // Three is the row count the category lists show in these tests.
                return rows(screen).size() == 3;
            }
        };
    }

    private Condition toast(final String text) {
        return new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(text);
            }
        };
    }

    private Condition connected(final boolean state) {
        return new Condition() {
            @Override
            public boolean holds() {
                // Compares with state, so one helper waits for both connecting and disconnecting.
                return broker.connected(CLIENT) == state;
            }
        };
    }

    private Condition seen(final String key) {
        return new Condition() {
            @Override
            public boolean holds() {
                return events.seen.contains(key);
            }
        };
    }

    /**
     * From the launcher (the server reports nobody logged in): the home message icon asks for a login, the
     * member logs in with the password, and the message centre opens with the counts loaded.
     */
    private MessageListActivity messageCentre() throws Exception {
        versionSeen();
        main = launchTo(MainActivity.class);
        tap(main.findViewById(R.id.home_hoverbar_message));
        final UserLoginActivity login = follow(UserLoginActivity.class);
        // The tel, password and login button are looked up inside the page that holds the password
        // field.
        View page = (View) login.findViewById(R.id.password).getParent().getParent();
        ((EditText) page.findViewById(R.id.tel)).setText("13800138000");
        ((EditText) page.findViewById(R.id.password)).setText("abc123456");
        tap(page.findViewById(R.id.login_button));
        // The login screen finishing marks a successful login.
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        // The home screen started the login for a result; RESULT_OK lets it go on to open the
        // message centre.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        final MessageListActivity centre = follow(MessageListActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // Rows alone are not enough; the progress view must also be hidden before the
                // counts count as loaded.
                return centre.findViewById(R.id.base_progress).getVisibility() != View.VISIBLE && rows(centre).size() == 3;
            }
        });
        return centre;
    }

    private MessageActivity category(int position) throws Exception {
        // position is the centre row; each call logs in again from the launcher.
        tapRow(messageCentre(), position);
        MessageActivity list = follow(MessageActivity.class);
        idleUntil(rowsShown(list));
        return list;
    }

    /** The rows a list screen shows. */
    private static List<View> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.common_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps children that are shown and whose list position is below the adapter's count;
            // an empty list gives an empty result.
            if (list.getChildAt(i).isShown() && list.getPositionForView(list.getChildAt(i)) < list.getAdapter().getCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private void tapRow(Activity screen, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.common_list);
        // ListView positions include header views, so the header count is added, and the plain
        // position is passed as the id.
        list.performItemClick(rows(screen).get(position), position + list.getHeaderViewsCount(), position);
        idleFor(100);
    }

    /** A long press on the row, then the prompt's confirm button. */
    private void confirmDelete(Activity screen, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.common_list);
        // The long-press listener is called directly, with the same position offset as tapRow.
        list.getOnItemLongClickListener().onItemLongClick(list, rows(screen).get(position), position + list.getHeaderViewsCount(), position);
        idleFor(100);
        // Counted after the prompt opens, so the wait below needs the confirm button to trigger a
        // new delete request.
        final int deletes = count("waymem.memMsgHandler.deleteMemMessage");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return count("waymem.memMsgHandler.deleteMemMessage") > deletes;
            }
        });
    }

    private void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // SystemClock.sleep moves Robolectric's clock, so main-thread tasks due within a second
        // run in the following idle.
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();   // answers that came in while the user looked
        // A tap on a hidden view fails the test, as a user could not make it.
        assertTrue("not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text)).getText().toString();
    }

    /** Builds and starts the push service the app asked for, as Android would. */
    private void startPush() {
        // Consumes the app's next service start; if none was started, started is null and the call
        // fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MQTTService.class.getName(), started.getComponent().getClassName());
        // create() and startCommand(0, 0) run the service's lifecycle as Android would, and the
        // controller is kept for leave().
        services.add(Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 0));
    }

    /** What the shop's push sender sends: a ChatMessage of the kind, encrypted with the member's token. */
    private void push(String topic, int kind, int m2, Object body) throws Exception {
        // Waits until CLIENT is connected, so the broker has a client to deliver to.
        idleUntil(connected(true));
        ChatMessage message = new ChatMessage();
        message.m8 = kind;
        message.m2 = m2;
        message.m4 = "JiuhaoMsg";
        // m3 holds the body as JSON, or null when there is no body, as with 9001 and kind 0.
        message.m3 = body == null ? null : JSON.toJSONString(body);
        // The whole message is serialized to JSON, UTF-8 encoded, then encrypted with TOKEN before
        // the broker sends it on the topic.
        broker.push(CLIENT, topic, EncryptToBase64Util.encryptMessageData(JSON.toJSONString(message).getBytes("UTF-8"), TOKEN));
    }

    private static Map<String, String> order(String orderId, String title, String content) {
        Map<String, String> body = notice(title, content);
        // An order notice is a plain notice plus mOrderId, which the notification passes on as p0.
        body.put("mOrderId", orderId);
        return body;
    }

    private static Map<String, String> notice(String title, String content) {
        Map<String, String> body = new HashMap<>();
        body.put("msgTitle", title);
        body.put("msgContent", content);
        return body;
    }

    private List<Notification> notifications() {
        // Every notification posted so far, so an empty list means none was shown at all.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Waits for the notification with this title and returns it. */
    private Notification notification(final String title) throws Exception {
        // A one-element array lets the anonymous Condition hand back the match. The loop keeps the
        // last notification with the title, and String.valueOf turns a missing title into "null".
        final Notification[] found = new Notification[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                for (Notification notification : notifications()) {
                    if (title.equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                        found[0] = notification;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
