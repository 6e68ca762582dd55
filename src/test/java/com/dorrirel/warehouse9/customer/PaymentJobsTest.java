/*
 * Drives the customer app's payment dialog and WeChat callback screens through Robolectric the way
 * a user would: tapping shown, clickable views, then idling the main looper until the expected
 * toast, dialog or recorded server call appears. Each test starts from a logged-out or member home
 * screen and reaches a pay, login or bind flow. It then checks dialog texts, toasts, stored
 * preferences and the form parameters of the last recorded call. WeChatPhone and UnionPayPlugin
 * pass state to the tests through static fields, so noApps resets them before every test.
 * frontAnswers puts a local HTTP server in front that forwards each call and overrides one
 * service's reply; leave stops it.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.AbsS;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.activity.ChargeActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserManageActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserRegisterActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserSafetyActivity;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;
import com.dorrirel.warehouse9.customer.wxapi.WXEntryActivity;
import com.dorrirel.warehouse9.customer.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment and the WeChat entry points run from the launcher as a user runs them, and the rules
 * they rest on. WeChat and the UnionPay plugin are missing unless a test installs them (WeChatPhone,
 * UnionPayPlugin.installed); a test-side front answers where a test needs another answer (paid, unknown user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentJobsTest.UnionPayPlugin.class, instrumentedPackages = "com.unionpay")
public class PaymentJobsTest extends AppTestBase {
    /**
     * Set only by frontAnswers and stays null in the other tests, which is why leave checks it
     * before stopping.
     */
    private HttpServer front;

    @Before
    public void noApps() {
        // JUnit makes a new test object per test, but static fields persist; without this reset, a
        // request, install count or opened intent left by an earlier test could satisfy this
        // test's waits at once.
        WeChatPhone.sent.clear();
        UnionPayPlugin.installs = 0;
        UnionPayPlugin.installed = false;
        UnionPayPlugin.opened = null;
    }

    /** The front would stay (AppTestBase gives a fresh stand-in and EventBus). */
    @After
    public void leave() {
        if (front != null) {
            // A delay of zero stops the server at once, without waiting for exchanges still in
            // progress.
            front.stop(0);
        }
    }

    /** Orders tab → a pending order → pay; WeChat is missing, so the balance with the pay password, which the server finds unpaid. */
    @Test
    public void payPendingOrderFromOrderList() throws Exception {
        final ListView list = orderList();
        // The red button on the first row is the pending order's pay action, which opens the
        // payment dialog.
        tap(list.getChildAt(0).findViewById(R.id.order_button_red));
        PaymentDialog pay = paymentDialog(4);
        assertEquals(Arrays.asList("应付金额", "￥20.4"), visibleTexts(pay.findViewById(R.id.dialog_payment_pay_money)));
        assertEquals(Arrays.asList("微信支付", "支付宝支付", "银联支付", "余额支付"), visibleTexts(pay.findViewById(R.id.pay_type_list)));

        // Row 0 is WeChat; the default application reports WeChat as not installed, so only the
        // toast follows.
        pickAndPay(pay, 0);
        idleUntil(() -> "您还未安装微信,请安装后再试.".equals(ShadowToast.getTextOfLatestToast()));
        // The missing-app check has to come before the WeChat prepay request; otherwise this call
        // would be recorded.
        assertFalse(called("waymem.accountHandler.prepareWxpayForApp"));

        // Row 3 is balance, which asks for the pay password in a second dialog, so the wait is for
        // a dialog other than pay.
        pickAndPay(pay, 3);
        idleUntil(() -> ShadowDialog.getLatestDialog() != pay);
        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(password.getWindow().getDecorView()).contains("支付密码"));
        ((EditText) password.findViewById(R.id.dialog_edit)).setText("246810");
        tap(password.findViewById(R.id.dialog_button_right));
        idleUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        // p1 is a JSON array of the pay type and the order number, here "local" with P1001.
        assertEquals("[\"local\",\"P1001\"]", lastCall("jiuhao.cartOrderHandler.requestPay").form.get("p1"));
        // The typed password must not appear in doLocalpay's p1.
        assertFalse(lastCall("waymem.accountHandler.doLocalpay").form.get("p1").contains("246810"));
        // After the server reports unpaid, the dialog stays open for another choice, and no
        // payment-status polling starts.
        assertTrue(pay.isShowing());
        assertFalse(called("waymem.accountHandler.isPaySuccess"));
    }

    /** Tip: order detail → 打赏 → an amount; the dialog pays the tip order the server made, with no rest-hours notice at any hour. */
    @Test
    public void tipFromOrderDetail() throws Exception {
        final ListView list = orderList();
        // setSelection scrolls so position 3 is laid out; a ListView holds child views only for
        // visible rows, so the child index is the position minus the first visible position, e.g.
        // first visible 1 gives child 2.
        list.setSelection(3);
        idleUntil(() -> list.getLastVisiblePosition() == 3);
        tap(list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.order_layout));
        final OrderDetailActivity detail = follow(OrderDetailActivity.class);
        final TextView tipButton = detail.findViewById(R.id.order_button_red);
        // Waits until the detail has loaded and the red button carries the reward label, not
        // another action.
        idleUntil(() -> tipButton.isShown() && tipButton.getText().toString().equals(detail.getString(R.string.user_order_button_reward)));
        tap(tipButton);
        Dialog reward = ShadowDialog.getLatestDialog();
        EditText amount = (EditText) reward.findViewById(R.id.order_reward_price);
        // An amount of 0 must leave the confirm button unclickable; tap would also refuse it
        // through its assertion.
        amount.setText("0");
        assertFalse(reward.findViewById(R.id.order_reward).isClickable());
        amount.setText("5");
        tap(reward.findViewById(R.id.order_reward));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        PaymentDialog pay = paymentDialog(4);
        // The tip order is created from the member order number and the amount as a double, so "5"
        // is sent as 5.0.
        assertEquals("[\"M1004\",5.0]", lastCall("jiuhao.memOrderHandler.createTipFeeOrder").form.get("p1"));
        assertEquals(Arrays.asList("应付金额", "￥5.0"), visibleTexts(pay.findViewById(R.id.dialog_payment_pay_money)));
        assertEquals(View.GONE, pay.findViewById(R.id.shop_rest).getVisibility());
        // Row 1 is Alipay; in this environment the attempt ends with the cancelled-payment toast.
        pickAndPay(pay, 1);
        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // requestPay carries the tip order number returned by createTipFeeOrder, not the member
        // order it was made from.
        assertEquals("[\"alipay\",\"T3001\"]", lastCall("jiuhao.cartOrderHandler.requestPay").form.get("p1"));
    }

    /** Top-up: Mine → 充值 → an amount; Alipay is cancelled; UnionPay's install prompt installs on its button, not on cancel. */
    @Test
    public void topUpRoutesAndUnionPayInstallPrompt() throws Exception {
        ChargeActivity charge = chargeScreen();
        // A top-up lists three pay types; balance is not offered for charging the balance itself.
        PaymentDialog pay = paymentDialog(3);
        // A top-up shows no amount-due row.
        assertEquals(View.GONE, pay.findViewById(R.id.dialog_payment_pay_money).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.shop_rest).getVisibility());
        assertEquals(Arrays.asList("微信支付", "支付宝支付", "银联支付"), visibleTexts(pay.findViewById(R.id.pay_type_list)));

        pickAndPay(pay, 1);
        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // For a top-up, p1 carries the pay type and the amount 200.0 where an order payment
        // carries an order number.
        assertEquals("[\"alipay\",200.0]", lastCall("waymem.accountHandler.requestCharge").form.get("p1"));

        // Row 2 is UnionPay; with the plugin not installed, startPay returns PLUGIN_NOT_FOUND and
        // the app shows the install prompt.
        pickAndPay(pay, 2);
        idleUntil(() -> ShadowDialog.getLatestDialog() != pay);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains("完成购买需要安装银联支付控件，是否安装？"));
        // Cancelling the prompt must not ask for an install, so the count stays 0.
        prompt.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UnionPayPlugin.installs);
        // Back closes the payment dialog, so 立即充值 can open a fresh one for the second try.
        pay.onBackPressed();
        tap(charge.findViewById(R.id.charge_now));
        pickAndPay(paymentDialog(3), 2);
        // The install prompt is the dialog with a message text view; its right button is the
        // install action.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertEquals(1, UnionPayPlugin.installs);
    }

    /** The plugin's answer reaches the dialog through the host; a signed success is verified, an unsigned one polled until paid. */
    @Test
    public void unionPayPluginAnswers() throws Exception {
        // With the plugin installed, startPay opens the plugin for a result instead of returning
        // PLUGIN_NOT_FOUND.
        UnionPayPlugin.installed = true;
        ChargeActivity charge = chargeScreen();
        PaymentDialog pay = paymentDialog(3);
        pluginAnswers(charge, pay, new Intent().putExtra("pay_result", "cancel"));
        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        // A success with signed result_data is sent for verification; the reply given here leads
        // to the failure toast, and no status polling starts.
        pluginAnswers(charge, pay, new Intent().putExtra("pay_result", "success").putExtra("result_data", "{\"sign\":\"c2lnbg==\",\"data\":\"pay_result=success\"}"));
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // p1 holds the plugin's result_data string unchanged, as the only element of a JSON array.
        assertEquals("[\"{\\\"sign\\\":\\\"c2lnbg==\\\",\\\"data\\\":\\\"pay_result=success\\\"}\"]",
                lastCall("waymem.accountHandler.verifyUnionpayAppJson").form.get("p1"));
        assertFalse(called("waymem.accountHandler.isPaySuccess"));

        // From here isPaySuccess reports paid, so the next poll succeeds.
        frontAnswers("waymem.accountHandler.isPaySuccess", "{\"success\":true}");
        // The charge info is loaded again once after a successful payment; counting first lets the
        // wait detect exactly one new load.
        int loads = count("jiuhao.memOrderHandler.getChargeMsg");
        // A success without result_data is not verified; the dialog polls isPaySuccess with the
        // charge number instead.
        pluginAnswers(charge, pay, new Intent().putExtra("pay_result", "success"));
        idleUntil(() -> !pay.isShowing() && count("jiuhao.memOrderHandler.getChargeMsg") == loads + 1);
        assertEquals("[\"C20240520100002\"]", lastCall("waymem.accountHandler.isPaySuccess").form.get("p1"));
        // Closing the dialog after payment also takes it off the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(pay));
    }

    /** WeChat pay with WeChat there; WeChat's answer comes back through WXPayEntryActivity and the dialog polls until it gives up. */
    @Test
    @Config(application = WeChatPhone.class)
    public void weChatPayAnswerPollsUntilGivingUp() throws Exception {
        chargeScreen();
        PaymentDialog pay = paymentDialog(3);
        pickAndPay(pay, 0);
        // WeChatPhone records each request the app sends instead of opening WeChat.
        idleUntil(() -> !WeChatPhone.sent.isEmpty());
        PayReq req = (PayReq) WeChatPhone.sent.get(0);
        // The PayReq is filled from the server's prepay reply: prepay id, partner id and the fixed
        // package value.
        assertEquals(Arrays.asList("wx20240520100001a1b2c3", "1230000109", "Sign=WXPay"), Arrays.asList(req.prepayId, req.partnerId, req.packageValue));

        // Error code 0 is a success; the callback screen finishes right after passing the answer
        // on.
        ActivityController<WXPayEntryActivity> entry = weChatOpens(WXPayEntryActivity.class, payResp(0, null));
        assertTrue(entry.get().isFinishing());
        // Each round waits 50 in the test's own idleFor, then moves the main looper clock five
        // seconds, so delayed polls fire; at most 400 rounds before the final check.
        for (int i = 0; i < 400 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idleFor(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The dialog gives up after exactly 32 polls and shows the failure toast while staying
        // open.
        assertEquals(32, count("waymem.accountHandler.isPaySuccess"));
        assertEquals("[\"C20240520100002\"]", lastCall("waymem.accountHandler.isPaySuccess").form.get("p1"));
        assertTrue(pay.isShowing());
    }

    /** A cancel and an error answer; an answer WeChat hands to the open screen as a new intent is the one handled. */
    @Test
    @Config(application = WeChatPhone.class)
    public void cancelErrorAndNewIntent() throws Exception {
        chargeScreen();
        pickAndPay(paymentDialog(3), 0);
        idleUntil(() -> !WeChatPhone.sent.isEmpty());
        // Error code -2 is a user cancel and shows the cancelled toast.
        weChatOpens(WXPayEntryActivity.class, payResp(-2, null));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // An intent carrying no response leaves the callback screen open.
        ActivityController<WXPayEntryActivity> entry = weChatOpens(WXPayEntryActivity.class, new Intent());
        assertFalse(entry.get().isFinishing());
        // The response delivered to the already open screen as a new intent is handled; its errStr
        // becomes the toast text.
        entry.newIntent(payResp(-1, "签名错误"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.get().isFinishing());
    }

    /** Logged out, Mine → login → WeChat; a refusal leaves the login screen, the next grant logs in (token, wxLogin, login). */
    @Test
    @Config(application = WeChatPhone.class)
    public void weChatLoginFromLoginScreen() throws Exception {
        MainActivity main = home();
        tap(mine(main).findViewById(R.id.user_info_layout));
        UserLoginActivity login = follow(UserLoginActivity.class);
        tap(login.findViewById(R.id.weixin_login));
        // Tapping WeChat login sends an auth request with the user-info scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WeChatPhone.sent.get(0)).scope);
        // Error code -4 is a refused authorisation: a toast appears, and the login screen stays
        // for a retry.
        weChatOpens(WXEntryActivity.class, authResp(-4, null));
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        tap(login.findViewById(R.id.weixin_login));
        // A granted code starts wxLogin; both the login screen and the callback screen finish once
        // login completes.
        WXEntryActivity entry = weChatOpens(WXEntryActivity.class, authResp(0, "wxcode-81f3")).get();
        idleUntil(() -> login.isFinishing() && entry.isFinishing());
        // p1 carries the platform, the granted code and the app version.
        assertEquals("[\"ANDROID\",\"wxcode-81f3\",\"1.0.0\"]", lastCall("waymem.memLoginHandler.wxLogin").form.get("p1"));
        // After wxLogin, the app logs in with the user id u1001 as p0.
        assertEquals("u1001", lastCall("loginCall/login").form.get("p0"));
        assertTrue(SharedUtils.getBoolean("UserIsLogin", false));
        assertEquals("token-1001", SharedUtils.getString("AUTHENTOKEN", ""));
    }

    /** Logged in, account security → WeChat binds it; a refused bind ends the flow and leaves the binding as it was. */
    @Test
    @Config(application = WeChatPhone.class)
    public void loggedInBindsWeChat() throws Exception {
        MainActivity main = memberHome();
        tap(mine(main).findViewById(R.id.user_info_layout));
        tap(follow(UserManageActivity.class).findViewById(R.id.user_safety));
        UserSafetyActivity safety = follow(UserSafetyActivity.class);
        tap(safety.findViewById(R.id.safety_weixin));
        WXEntryActivity entry = weChatOpens(WXEntryActivity.class, authResp(0, "wxcode-1")).get();
        // Binding ends when the member's stored row has WeChat login info, which the wait reads
        // from the database.
        idleUntil(() -> entry.isFinishing() && wxLoginInfo() != null);
        // The bind sends only the granted code.
        assertEquals("[\"wxcode-1\"]", lastCall("waymem.memLoginHandler.doSetWeixin").form.get("p1"));
        assertEquals("小王的微信", JSON.parseObject(wxLoginInfo()).getString("userNickName"));
        // Binding while logged in must not go through the login service.
        assertFalse(called("waymem.memLoginHandler.wxLogin"));

        // From here doSetWeixin fails with this message, which the toast then shows.
        server.refuse("waymem.memLoginHandler.doSetWeixin", "该微信已绑定其他账号");
        // Saved so the test can check that the refused bind leaves the stored binding unchanged.
        String bound = wxLoginInfo();
        tap(safety.findViewById(R.id.safety_weixin));
        WXEntryActivity refused = weChatOpens(WXEntryActivity.class, authResp(0, "wxcode-2")).get();
        idleUntil(refused::isFinishing);
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertEquals(bound, wxLoginInfo());
        assertFalse(safety.isFinishing());
    }

    /** An unknown WeChat user (1001) goes to registration with the code, from a response handed over as a new intent. */
    @Test
    public void unknownUserRegistersWithTheCode() throws Exception {
        home();
        // An errCode of 1001 in the wxLogin reply marks the WeChat user as unregistered.
        frontAnswers("waymem.memLoginHandler.wxLogin", "{\"success\":false,\"errCode\":\"1001\",\"message\":\"未注册\"}");
        ActivityController<WXEntryActivity> entry = weChatOpens(WXEntryActivity.class, new Intent());
        // The empty first intent must not start a login.
        assertFalse(called("loginCall/getLoginToken"));
        entry.newIntent(authResp(0, "wxcode-new"));
        UserRegisterActivity register = follow(UserRegisterActivity.class);
        // The registration screen receives the granted code as extra p0.
        assertEquals("wxcode-new", register.getIntent().getStringExtra("p0"));
        assertTrue(entry.get().isFinishing());
        assertFalse(SharedUtils.getBoolean("UserIsLogin", false));
    }

    // ---- helpers ----

    private View mine(MainActivity main) throws Exception {
        // Switches to the Mine tab; the fragment tagged "user" only has a view after the switch
        // has run, hence the wait before looking it up.
        tap(main.findViewById(R.id.main_user_layout));
        idleFor(300);
        return main.getSupportFragmentManager().findFragmentByTag("user").getView();
    }

    /** The Orders tab of a member, once its rows are in. */
    private ListView orderList() throws Exception {
        // Only a logged-in member has orders to list.
        MainActivity main = memberHome();
        tap(main.findViewById(R.id.main_order_layout));
        // The Orders tab's fragment is tagged "sort".
        final ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("sort").getView().findViewById(R.id.common_list);
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** Mine → 充值 → the second amount (200) → 立即充值. */
    private ChargeActivity chargeScreen() throws Exception {
        tap(mine(memberHome()).findViewById(R.id.my_charge));
        final ChargeActivity charge = follow(ChargeActivity.class);
        final GridView options = (GridView) charge.findViewById(R.id.charge_list);
        // Waits for all three top-up amounts before clicking one.
        idleUntil(() -> options.getChildCount() == 3);
        // Index 1 is the second amount, 200, as the tip label then confirms.
        options.performItemClick(options.getChildAt(1), 1, 1);
        idleUntil(() -> visibleTexts(charge.findViewById(R.id.charge_tip_left)).equals(Collections.singletonList("充值金额（￥200）")));
        tap(charge.findViewById(R.id.charge_now));
        return charge;
    }

    /** The payment dialog just opened, once it lists the server's pay types. */
    private PaymentDialog paymentDialog(final int types) throws Exception {
        // Casts the latest dialog, so calling this while another dialog is on top throws
        // ClassCastException.
        final PaymentDialog pay = (PaymentDialog) ShadowDialog.getLatestDialog();
        // The row count equals the number of pay types the server returned, so waiting on it means
        // the list has loaded.
        idleUntil(() -> ((ListView) pay.findViewById(R.id.pay_type_list)).getChildCount() == types);
        return pay;
    }

    private void pickAndPay(PaymentDialog pay, int row) throws Exception {
        // The tap goes on the row's own layout, which must be shown and clickable.
        tap(((ListView) pay.findViewById(R.id.pay_type_list)).getChildAt(row).findViewById(R.id.pay_type_layout));
        tap(pay.findViewById(R.id.confirm_pay));
    }

    /** UnionPay (row 2) is paid in the plugin, which answers the host with data. */
    private void pluginAnswers(Activity host, PaymentDialog pay, Intent data) throws Exception {
        pickAndPay(pay, 2);
        idleUntil(() -> UnionPayPlugin.opened != null);
        // The trade number the app passed to startPay is kept in the plugin intent.
        assertEquals("201405200100001234567", UnionPayPlugin.opened.getStringExtra("tn"));
        // Delivers the plugin's answer to the host's onActivityResult, the same path a real plugin
        // result takes.
        shadowOf(host).receiveResult(UnionPayPlugin.opened, Activity.RESULT_OK, data);
        // Cleared so the next pluginAnswers waits for a newly opened plugin rather than the old
        // one.
        UnionPayPlugin.opened = null;
    }

    /** WeChat starts its callback screen with its response in the intent's extras. */
    private <T extends Activity> ActivityController<T> weChatOpens(Class<T> screen, Intent intent) throws Exception {
        // setClass points the given intent at the callback screen; setup runs it through creation,
        // start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        open(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Builds the intent WeChat would send after an auth request; code is null when the user
     * refuses.
     */
    private static Intent authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return respIntent(resp);
    }

    private static Intent payResp(int errCode, String errStr) {
        // Builds a payment answer; errStr is the text the app shows on an error.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        return respIntent(resp);
    }

    private static Intent respIntent(BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes itself into the extras the way the SDK's handleIntent reads it back.
        resp.toBundle(extras);
        return new Intent().putExtras(extras);
    }

    /**
     * A test-side front for the stand-in: passes each call on (the stand-in records it), then answers the
     * given service itself with the given target.
     */
    private void frontAnswers(final String service, final String target) throws Exception {
        final String back = server.url();
        // Port 0 lets the system pick a free local port.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // Forwards the same path and raw query to the server; the delimiter matching the start
            // of input makes next return the whole body.
            String body = new Scanner(new URL(back + exchange.getRequestURI().getRawPath() + "?" + query).openStream(), "UTF-8").useDelimiter("\\A").next();
            // Padding the query with & matches only a whole p0 value; for example, query
            // "p0=waymem.accountHandler.isPaySuccess&p1=x" becomes
            // "&p0=waymem.accountHandler.isPaySuccess&p1=x&", which contains the pattern, while a
            // longer service name sharing that prefix would not match.
            if (("&" + query + "&").contains("&p0=" + service + "&")) {
                // Replaces the forwarded reply with a serialized AbsS that wraps the given target.
                body = JSON.toJSONString(new AbsS(true, null, target));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is known in advance, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        front.start();
        // Points the app's server address at the front; calls made after this pass through it.
        System.setProperty("shop.server", "http://127.0.0.1:" + front.getAddress().getPort());
    }

    private static String wxLoginInfo() throws Exception {
        // The member row is looked up by the id u1001, the one the login test expects as well.
        return DBUtils.getInstance().findById(MemDetail.class, "u1001").wxLoginInfo;
    }

    private boolean called(String service) {
        return count(service) > 0;
    }

    /** A user's tap: only on a shown, clickable view, past the double-tap guards. */
    private void tap(View view) throws Exception {
        // Runs pending work first, so the checks below see the current screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the clock a second on, so a guard that ignores taps in quick succession lets this
        // one through.
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();   // answers that came in while the user looked
        assertTrue("not shown", view.isShown());
        assertTrue("not clickable", view.isClickable());
        // performClick calls the click listener directly, which is why the shown and clickable
        // checks come first.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone with WeChat installed (test only): the stand-in's IWXAPI, reporting WeChat there and keeping what the app sends. */
    public static class WeChatPhone extends MyApplication {
        /**
         * Static so tests can read what the app sent; noApps clears it.
         */
        static final List<BaseReq> sent = new ArrayList<>();
        /**
         * Cached so each call returns the same wrapper, keeping registration and intent handling
         * on one object.
         */
        private IWXAPI api;

        @Override
        public IWXAPI getIWXAPI() {
            // Registration and intent handling still go to the application's own IWXAPI; only the
            // install check and sending are replaced.
            final IWXAPI standIn = super.getIWXAPI();
            if (api == null) {
                api = new IWXAPI() {
                    public boolean registerApp(String appId) {
                        return standIn.registerApp(appId);
                    }

                    public boolean isWXAppInstalled() {
                        // Always reports WeChat installed, so pay and login reach sendReq instead
                        // of showing the not-installed toast.
                        return true;
                    }

                    public boolean sendReq(BaseReq req) {
                        // Records the request and reports it sent; WeChat never opens, so tests
                        // start the callback screens themselves.
                        sent.add(req);
                        return true;
                    }

                    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                        return standIn.handleIntent(intent, handler);
                    }
                };
            }
            return api;
        }
    }

    /** The UnionPay plugin (test only): counts the installs asked for; installed, startPay opens it for a result. */
    @Implements(UPPayAssistEx.class)
    public static class UnionPayPlugin {
        /**
         * Counted install requests, the installed flag, and the last plugin intent opened, all
         * read and reset by the tests.
         */
        static int installs;
        static boolean installed;
        static Intent opened;

        @Implementation
        protected static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
            if (!installed) {
                // This result makes the app show its install prompt.
                return UPPayAssistEx.PLUGIN_NOT_FOUND;
            }
            // Keeps the intent so tests can check the trade number and return a result for it with
            // request code 10.
            opened = new Intent("com.unionpay.uppay.PAY").putExtra("tn", tn);
            activity.startActivityForResult(opened, 10);
            return 0;
        }

        @Implementation
        protected static boolean installUPPayPlugin(Context context) {
            // Counts the request; returning false installs nothing, so installed stays as the test
            // set it.
            installs++;
            return false;
        }
    }
}
