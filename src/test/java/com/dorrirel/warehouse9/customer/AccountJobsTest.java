package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.EncryptToHmacUtil;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.activity.*;
import com.dorrirel.warehouse9.customer.view.widget.RegisterActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.nio.file.*;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs run from the launcher as a user runs them, then the rules and error
 * paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {
    private static final Path AVATAR = Paths.get("stubs/server/data/dlfile/img/avatar.png");

    // ---- the jobs, from the launcher ----

    /** Mine tab → header → captcha login; a bad number gets no code, then the member is greeted. */
    @Test
    public void captchaLogin() throws Exception {
        MainActivity main = home();
        View login = login(main);
        type(login, "1380013800", R.id.tel);
        assertFalse(login.findViewById(R.id.captcha_get).isClickable());
        code(login, "13800138000", "2468");
        assertEquals("59秒后重发", text(login, R.id.captcha_get));
        tap(login, R.id.mobile_button);
        idleUntil(() -> top() == main);
        assertEquals("[\"13800138000\"]", sent("waymem.memLoginHandler.sendAuthCodeSms"));
        assertTrue(sent("waymem.memLoginHandler.quickLogin").startsWith("[\"13800138000\",\"2468\",\"ANDROID\""));
        assertEquals("u1001", lastCall("loginCall/login").form.get("p0"));
        assertEquals("token-1001", SharedUtils.getString("AUTHENTOKEN", ""));
        assertTrue(visibleTexts(mine(main)).contains("您好，小王"));
    }

    /** Goods detail → buy now, logged out → the captcha dialog; after the login the purchase goes on. */
    @Test
    public void captchaDialogBeforeBuying() throws Exception {
        MainActivity main = home();
        idleUntil(() -> visibleTexts(main.findViewById(R.id.goods_nearby_list)).contains("红富士苹果 500g"));
        tap(row((ViewGroup) main.findViewById(R.id.goods_nearby_list), "红富士苹果 500g"), R.id.goods_detail_layout);
        View detail = view(follow(GoodsDetailActivity.class));
        idleUntil(() -> "华景生鲜店".equals(text(detail, R.id.shop_name)));
        tap(detail, R.id.goods_detail_buy_now);
        tap(detail, R.id.dialog_add_cart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        assertEquals("验证一下，立即购买", text(form, R.id.dialog_title_text));
        code(form, "13800138000", "12");
        assertFalse(form.findViewById(R.id.dialog_button_right).isClickable());
        type(form, "1234", R.id.captcha);
        tap(form, R.id.dialog_button_right);
        ConfirmActivity confirm = follow(ConfirmActivity.class);
        assertFalse(dialog.isShowing());
        assertTrue(confirm.getIntent().getStringExtra("p0").contains("\"goodsId\":101"));
    }

    /** Login → register; a mistyped confirmation is caught; the new member is logged in with his own push token. */
    @Test
    public void register() throws Exception {
        SharedUtils.put("AUTHENTOKEN", "token-1001"); // left by an earlier user
        MainActivity main = home();
        View register = register(main);
        idleUntil(() -> register.findViewById(R.id.captcha_get).isClickable());
        code(register, null, "5678");
        type(register, "abc12345", R.id.password);
        type(register, "abc1234", R.id.password_confirm);
        tap(register, R.id.password_button);
        assertEquals("两次输入的密码不一致", error(register, R.id.password_confirm));
        type(register, "abc12345", R.id.password_confirm);
        tap(register, R.id.password_button);
        idleUntil(() -> top() == main);
        assertTrue(sent("waymem.memLoginHandler.memRegister").startsWith("[\"13912345678\",\"5678\","));
        assertEquals("u1002", lastCall("loginCall/login").form.get("p0"));
        assertEquals("token-1002", SharedUtils.getString("AUTHENTOKEN", ""));
        assertTrue(visibleTexts(mine(main)).contains("您好，13912345678"));
    }

    /** The new user's gift popup: a short number is not taken; phone → code → logged in, voucher received. */
    @Test
    public void registerGiftPopup() throws Exception {
        serve("jiuhao.actHandler.chickRegisterAct", "{\"success\": true}");
        home();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterActionDialog);
        Dialog gift = ShadowDialog.getLatestDialog();
        View form = gift.getWindow().getDecorView();
        type(form, "1391234567", R.id.phone_edit);
        assertFalse(form.findViewById(R.id.captcha_button).isClickable());
        type(form, "13912345678", R.id.phone_edit);
        idleUntil(() -> form.findViewById(R.id.captcha_button).isClickable());
        tap(form, R.id.captcha_button);
        type(form, "1357", R.id.captcha_edit);
        tap(form, R.id.register_button);
        idleUntil(() -> form.findViewById(R.id.know_button).isShown());
        assertEquals("新人礼包已放入您的账户", text(form, R.id.top_text));
        assertTrue(sent("waymem.memLoginHandler.quickLogin").startsWith("[\"13912345678\",\"1357\""));
        tap(form, R.id.know_button);
        assertFalse(gift.isShowing());
    }

    /** Login → forgot password: phone and code, then a new password; a too short one is caught. */
    @Test
    public void forgotPassword() throws Exception {
        tap(login(home()).getRootView(), R.id.login_text);
        UserPwdForgotActivity forgot = follow(UserPwdForgotActivity.class);
        View form = view(forgot);
        assertEquals("忘记密码", forgot.getTitle().toString());
        code(form, "13800138000", "4321");
        tap(form, R.id.mobile_button);
        type(form, "123", R.id.password, R.id.password_confirm);
        tap(form, R.id.password_button);
        assertEquals("格式不正确", error(form, R.id.password));
        type(form, "new12345", R.id.password, R.id.password_confirm);
        tap(form, R.id.password_button);
        idleUntil(forgot::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("waymem.memLoginHandler.doSetLoginPwdByMobile").startsWith("[\"13800138000\",\"4321\","));
    }

    /** Profile → account security → change password; the old one again is caught; then logged out. */
    @Test
    public void changePassword() throws Exception {
        MainActivity main = memberHome();
        UserSafetyActivity safety = safety(main);
        // The local record has no password: the row shows once the profile screen's fetch is stored and redrawn.
        idleUntil(() -> view(safety).findViewById(R.id.safety_password_update).isShown());
        tap(view(safety), R.id.safety_password_update);
        UserPwdUpdateActivity update = follow(UserPwdUpdateActivity.class);
        View form = view(update);
        type(form, "old12345", R.id.password, R.id.password_new, R.id.password_confirm);
        tap(form, R.id.password_button);
        assertEquals("新密码不能与原密码相同", error(form, R.id.password_new));
        type(form, "new12345", R.id.password_new, R.id.password_confirm);
        tap(form, R.id.password_button);
        idleUntil(() -> update.isFinishing() && safety.isFinishing() && top() == main);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("waymem.memInfoHandler.doChangeLoginPassword").contains("new12345"));
        assertTrue(visibleTexts(mine(main)).contains("注册/登录"));
    }

    /** Mine → settings → pay password; five digits are caught, six are set. */
    @Test
    public void setPayPassword() throws Exception {
        tap(mine(memberHome()), R.id.user_header_settings);
        tap(view(follow(SettingActivity.class)), R.id.setting_pay_pwd);
        UserPayPwdActivity pay = follow(UserPayPwdActivity.class);
        View form = view(pay);
        type(form, "abc12345", R.id.password);
        type(form, "24681", R.id.password_pay, R.id.password_confirm);
        tap(form, R.id.payment_password);
        assertEquals("格式不正确", error(form, R.id.password_pay));
        type(form, "246810", R.id.password_pay, R.id.password_confirm);
        tap(form, R.id.payment_password);
        idleUntil(pay::isFinishing);
        assertTrue(SharedUtils.getBoolean("UserIsPAYPwd", false));
        assertFalse(sent("waymem.accountHandler.doSetPayPwd").contains("246810"));
    }

    /** Account security → phone: a short number gets no code; the new number is bound and shown. */
    @Test
    public void bindMobile() throws Exception {
        View safety = view(safety(memberHome()));
        tap(safety, R.id.safety_tel);
        UserMobileActivity mobile = follow(UserMobileActivity.class);
        View form = view(mobile);
        type(form, "1391234", R.id.tel);
        assertFalse(form.findViewById(R.id.captcha_get).isClickable());
        type(form, "13912345678", R.id.tel);
        idleUntil(() -> form.findViewById(R.id.captcha_get).isClickable());
        code(form, null, "8642");
        tap(form, R.id.mobile_button);
        idleUntil(mobile::isFinishing);
        assertEquals("[\"13912345678\",\"8642\"]", sent("waymem.memInfoHandler.doSetMobile"));
        assertEquals("13912345678", SharedUtils.getString("UserAccount", ""));
        idleUntil(() -> text(safety, R.id.safety_tel).equals("13912345678"));
    }

    /** Account security → e-mail: half an address is not offered; the checked address is bound and shown. */
    @Test
    public void bindEmail() throws Exception {
        View safety = view(safety(memberHome()));
        tap(safety, R.id.safety_email);
        UserEmailActivity email = follow(UserEmailActivity.class);
        View form = view(email);
        assertEquals("绑定邮箱", email.getTitle().toString());
        type(form, "xiaowang@", R.id.email);
        assertFalse(form.findViewById(R.id.email_button).isClickable());
        type(form, "wang.xm@example.cn", R.id.email);
        idleUntil(() -> form.findViewById(R.id.email_button).isClickable());
        assertEquals("[\"wang.xm@example.cn\"]", sent("waymem.memInfoHandler.isEmailBindable"));
        tap(form, R.id.email_button);
        idleUntil(email::isFinishing);
        assertEquals("[\"wang.xm@example.cn\"]", sent("waymem.memInfoHandler.doSetEmail"));
        idleUntil(() -> text(safety, R.id.safety_email).equals("wang.xm@example.cn"));
    }

    /** Profile: an album photo cropped and uploaded; nickname (empty is refused), sex, birthday sent and shown. */
    @Test
    public void editProfile() throws Exception {
        UserManageActivity manage = manage(memberHome());
        View form = view(manage);
        idleUntil(() -> text(form, R.id.user_realname).equals("王小明"));
        tap(form, R.id.user_face_layout);
        pick(0);
        Intent album = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(manage).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, crop(manage).getData());
        idleUntil(() -> "[1]".equals(sent("waymem.memInfoHandler.doSetMemImage")));
        idleFor(0);   // and the member fetched again after it, before the names change

        for (String nickname : new String[]{"", "小王同学"}) {
            tap(form, R.id.user_nickname);
            View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            type(edit, nickname, R.id.dialog_edit);
            tap(edit, R.id.dialog_button_right);
        }
        assertEquals("昵称不能为空哦！", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> text(form, R.id.user_nickname).equals("小王同学"));
        tap(form, R.id.user_sex);
        pick(2);
        idleUntil(() -> text(form, R.id.user_sex).equals("女"));
        tap(form, R.id.user_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(form, R.id.user_birthday).equals("1995-05-20"));
        assertEquals("[\"小王同学\"]", sent("waymem.memInfoHandler.doSetNickName"));
        assertEquals("[2]", sent("waymem.memInfoHandler.doSetSex"));
    }

    /** Account security shows the phone; WeChat binding asks for WeChat, which is not installed. */
    @Test
    public void accountSecurityAndWeChat() throws Exception {
        View safety = view(safety(memberHome()));
        assertEquals("13800138000", text(safety, R.id.safety_tel));
        tap(safety, R.id.safety_weixin);
        assertEquals("您还未安装微信,请安装后再试.", ShadowToast.getTextOfLatestToast());
    }

    /** A member's Mine tab shows the counters the server sends; after logout it greets a stranger, no badge left. */
    @Test
    public void mineTabLoggedInThenOut() throws Exception {
        MainActivity main = memberHome();
        View mine = mine(main);
        assertTrue(visibleTexts(mine).containsAll(Arrays.asList("您好，小王", "1", "2", "3", "99+", "256.5", "推广下单赚佣金", "400-800-9009")));
        tap(mine, R.id.user_header_settings);
        SettingActivity setting = follow(SettingActivity.class);
        server.refuse("jiuhao.memOrderHandler.getMemCenterMsg", "未登录"); // the server knows no member any more
        tap(view(setting), R.id.setting_logout);
        idleUntil(() -> top() == main);
        List<String> texts = visibleTexts(mine);
        assertTrue(texts.contains("注册/登录"));
        assertFalse(texts.contains("2"));
        assertFalse(texts.contains("1") || texts.contains("3") || texts.contains("99+"));
    }

    // ---- rules and error paths ----

    /** A member's Mine tab when the order count comes back empty: no crash, the badges keep their counts. */
    @Test
    public void mineTab_emptyOrderCountKeepsTheBadges() throws Exception {
        serve("jiuhao.memOrderHandler.getMemOrderCount", "");
        View mine = mine(memberHome());
        idleUntil(() -> count("jiuhao.memOrderHandler.getMemOrderCount") > 0);
        idleFor(300);
        assertTrue(visibleTexts(mine).containsAll(Arrays.asList("1", "2", "3", "99+")));
    }

    /** A password login refreshes every column of the member's local record, and sends and stores no plain password. */
    @Test
    public void passwordLogin_refreshesTheLocalRecord() throws Exception {
        MemDetail earlier = loggedIn();
        earlier.city = "广州市";
        DBUtils.getInstance().saveOrUpdate(earlier);
        MainActivity main = home();
        View page = ((ViewGroup) login(main).getParent()).getChildAt(1);
        type(page, "13800138000", R.id.tel);
        type(page, "abc12345", R.id.password);
        tap(page, R.id.login_button);
        idleUntil(() -> top() == main);
        assertEquals("13800138000", lastCall("loginCall/getLoginToken").form.get("p0"));
        assertFalse(sent("waymem.memLoginHandler.login").contains("abc12345"));
        assertTrue(sent("waymem.memLoginHandler.login").contains(EncryptToHmacUtil.genEncryptPwd(
                SharedUtils.getString("UserOpenId", ""), SharedUtils.getString("UserEncryptToken", ""), "abc12345")));
        assertFalse(app.getSharedPreferences("shared", Context.MODE_PRIVATE).getAll().containsValue("abc12345"));
        MemDetail stored = DBUtils.getInstance().findById(MemDetail.class, "u1001");
        assertEquals(Arrays.asList("深圳市", "王小明", "xiaowang@example.com", 1, 1),
                Arrays.asList(stored.city, stored.realName, stored.email, stored.sex, stored.hasPwd));
    }

    /** The code button: a code the server refuses to send frees it at once, a sent one counts down. A refused login stays. */
    @Test
    public void loginScreen_codeButtonAndRefusedLogin() throws Exception {
        serve("waymem.memLoginHandler.sendAuthCodeSms", "{\"success\": false, \"message\": \"发送过于频繁\"}");
        open(Robolectric.buildActivity(UserLoginActivity.class).setup());
        View login = (View) top().findViewById(R.id.mobile_button).getParent();
        code(login, "13800138000", "1111");
        idleUntil(() -> "发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(login, R.id.captcha_get));
        serve("waymem.memLoginHandler.sendAuthCodeSms", "{\"success\": true}");
        tap(login, R.id.captcha_get);
        idleUntil(() -> text(login, R.id.captcha_get).equals("59秒后重发"));
        assertFalse(login.findViewById(R.id.captcha_get).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58秒后重发", text(login, R.id.captcha_get));

        server.refuse("waymem.memLoginHandler.quickLogin", "验证码错误");
        tap(login, R.id.mobile_button);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof UserLoginActivity);
        assertFalse(login.getRootView().findViewById(R.id.base_progress).isShown());
        assertFalse(SharedUtils.getBoolean("UserIsLogin", false));
    }

    /** A code send the server refuses outright frees the button too: its usual text, ready to ask again. */
    @Test
    public void loginScreen_refusedCodeSendFreesTheButton() throws Exception {
        server.refuse("waymem.memLoginHandler.sendAuthCodeSms", "短信服务维护中");
        open(Robolectric.buildActivity(UserLoginActivity.class).setup());
        View login = (View) top().findViewById(R.id.mobile_button).getParent();
        type(login, "13800138000", R.id.tel);
        tap(login, R.id.captcha_get);
        idleUntil(() -> "短信服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(top().getString(R.string.captcha_get), text(login, R.id.captcha_get));
        tap(login, R.id.captcha_get);
        idleUntil(() -> count("waymem.memLoginHandler.sendAuthCodeSms") == 2);
    }

    /** Registering a number the server already knows: its message on the number, no code, no register button. */
    @Test
    public void register_numberTaken() throws Exception {
        serve("waymem.memLoginHandler.isRegisterable", "{\"success\": false, \"message\": \"该手机号已注册\"}");
        View register = register(home());
        idleUntil(() -> "该手机号已注册".equals(error(register, R.id.tel)));
        assertFalse(register.findViewById(R.id.captcha_get).isClickable());
        assertFalse(register.findViewById(R.id.password_button).isClickable());
    }

    /** An account without a password gets "set password", which fetches a token first and sends it with the password. */
    @Test
    public void setPassword_fetchesTokenFirst() throws Exception {
        serve("waymem.memInfoHandler.getMemDetailInfo", "{\"openId\": \"u1001\", \"mobile\": \"13800138000\", \"hasPwd\": 0}");
        View safety = view(safety(memberHome()));
        assertFalse(safety.findViewById(R.id.update_pwd_layout).isShown());
        tap(safety, R.id.password_set_layout);
        UserPwdForgotActivity set = follow(UserPwdForgotActivity.class);
        assertEquals("设置密码", set.getTitle().toString());
        idleUntil(() -> SharedUtils.getString("UserEncryptToken", "").equals("7c1e9a5f2b"));
        View form = view(set);
        code(form, "13800138000", "9753");
        tap(form, R.id.mobile_button);
        type(form, "set12345", R.id.password, R.id.password_confirm);
        tap(form, R.id.password_button);
        idleUntil(set::isFinishing);
        assertTrue(sent("waymem.memLoginHandler.doSetLoginPwdByMobile").endsWith(",\"7c1e9a5f2b\"]"));
    }

    /** A camera result without data: the photo the camera was told to write is cropped and uploaded, with file Uris kept in the app as from Android 7. */
    @Test
    public void avatar_cameraPhotoIsCroppedAndUploaded() throws Exception {
        UserManageActivity manage = manage(memberHome());
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            tap(view(manage), R.id.user_face_layout);
            pick(1);
            Intent camera = shadowOf(manage).getNextStartedActivityForResult().intent;
            Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            write(manage, shot);
            shadowOf(manage).receiveResult(camera, Activity.RESULT_OK, null);
            assertEquals(shot, crop(manage).getData());
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
        idleUntil(() -> "[1]".equals(sent("waymem.memInfoHandler.doSetMemImage")));
    }

    // ---- helpers ----

    /** Taps the Mine tab and answers its view. */
    private View mine(MainActivity main) throws Exception {
        tap(view(main), R.id.main_user_layout);
        idleFor(300);
        return main.getSupportFragmentManager().findFragmentByTag("user").getView();
    }

    /** Mine tab → header, logged out: the login screen's captcha page. */
    private View login(MainActivity main) throws Exception {
        tap(mine(main), R.id.user_info_layout);
        return (View) follow(UserLoginActivity.class).findViewById(R.id.mobile_button).getParent();
    }

    /** Login screen → register, with a new number typed. */
    private View register(MainActivity main) throws Exception {
        tap(((ViewGroup) login(main).getRootView().findViewById(R.id.base_menu)).getChildAt(0));
        View register = view(follow(UserRegisterActivity.class));
        type(register, "13912345678", R.id.tel);
        return register;
    }

    private UserManageActivity manage(MainActivity main) throws Exception {
        tap(mine(main), R.id.user_info_layout);
        return follow(UserManageActivity.class);
    }

    private UserSafetyActivity safety(MainActivity main) throws Exception {
        tap(view(manage(main)), R.id.user_safety);
        return follow(UserSafetyActivity.class);
    }

    /** Types the phone (unless null), asks for a code and types the code. */
    private void code(View form, String phone, String code) throws Exception {
        if (phone != null) {
            type(form, phone, R.id.tel);
        }
        tap(form, R.id.captcha_get);
        idleUntil(() -> !text(form, R.id.captcha_get).equals("发送中…"));
        type(form, code, R.id.captcha);
    }

    /** Picks a row of the list dialog on top. */
    private void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Does the crop the screen asked for: the image goes where it was told to. */
    private Intent crop(Activity screen) throws Exception {
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(screen, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return crop;
    }

    /** Writes the photo as the camera or crop screen does, through the Uri it was given. */
    private static void write(Activity screen, Uri to) throws Exception {
        try (OutputStream out = screen.getContentResolver().openOutputStream(to)) {
            Files.copy(AVATAR, out);
        }
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View view(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** A user's tap: only on a shown, clickable view, past the double-tap guards. */
    private void tap(View root, int id) throws Exception {
        tap(root.findViewById(id));
    }

    private void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();   // answers that came in while the user looked
        assertTrue("not shown", view.isShown());
        assertTrue("not clickable", view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(View root, String text, int... ids) {
        for (int id : ids) {
            ((EditText) root.findViewById(id)).setText(text);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
