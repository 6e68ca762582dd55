package com.dorrirel.warehouse9.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.stub.server.ShopServer;
import com.dorrirel.warehouse9.customer.view.activity.AboutActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommonScrollActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommonTextActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommonWebActivity;
import com.dorrirel.warehouse9.customer.view.activity.ConfirmActivity;
import com.dorrirel.warehouse9.customer.view.activity.FeedbackActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsCategoryActivity;
import com.dorrirel.warehouse9.customer.view.activity.HelpActivity;
import com.dorrirel.warehouse9.customer.view.activity.ImageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.SearchActivity;
import com.dorrirel.warehouse9.customer.view.activity.SettingActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserManageActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserPayPwdActivity;
import com.dorrirel.warehouse9.customer.view.widget.UpdateProgressDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, help, about, feedback, the update check and the common screens, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends AppTestBase {
    private ShopServer own;
    private File data;
    private int seen;

    /** The shared server's calls before this test are not this test's. */
    @Before
    public void mark() {
        seen = server.calls().size();
    }

    @After
    public void leave() throws IOException {
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        if (own != null) {
            own.stop();
        }
        System.clearProperty("shop.server.data");
        if (data != null) {
            try (Stream<Path> files = Files.walk(data.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    // ---- jobs, from the launcher ----

    /** I1: Mine → settings: notice switch, version, pay password, logout. */
    @Test
    public void settings_switchNoticeAndLogOut() throws Exception {
        MainActivity main = memberHome();
        SettingActivity setting = settings(main);
        assertTrue(texts(setting).containsAll(Arrays.asList("设置", "当前版本 1.0.0", "退出登录")));
        setting.findViewById(R.id.setting_notice).performClick();
        assertFalse(SharedUtils.getBoolean("isMessageNotice", true));
        click(setting.findViewById(R.id.setting_pay_pwd));
        follow(UserPayPwdActivity.class);

        click(setting.findViewById(R.id.setting_logout));
        idleUntil(() -> setting.isFinishing());
        assertTrue(services().containsAll(Arrays.asList("waymem.memLoginHandler.logout", "loginCall/logout")));
        assertFalse(SharedUtils.getBoolean("UserIsLogin", true));
        assertTrue(visibleTexts(mine(main)).contains("注册/登录"));
    }

    /** I2: settings → help: groups with their articles; an article is fetched and opens as HTML. */
    @Test
    public void help_listsGroupsAndOpensAnArticle() throws Exception {
        ListView list = helpList(home());
        assertEquals(Arrays.asList("购物指南", "如何下单", "配送范围与时间"), visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("售后服务", "退换货说明"), visibleTexts(list.getChildAt(1)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.help_icon).getVisibility());

        click(((ListView) list.getChildAt(0).findViewById(R.id.help_child)).getChildAt(1));
        CommonWebActivity page = follow(CommonWebActivity.class);
        assertEquals("[102]", lastCall("waysale.siteHandler.getHelpDetail").form.get("p1"));
        assertEquals("如何下单", page.getTitle().toString());   // the answer's article
    }

    /** K1: the web viewer shows the article's HTML and drops its spinner once the page has loaded. */
    @Test
    public void webViewer_showsHtmlAndHidesSpinnerWhenLoaded() throws Exception {
        ListView list = helpList(home());
        click(((ListView) list.getChildAt(1).findViewById(R.id.help_child)).getChildAt(0));
        CommonWebActivity page = follow(CommonWebActivity.class);
        ProgressWebView web = (ProgressWebView) page.findViewById(R.id.web_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("选好商品加入购物车"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_progress).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.base_progress).getVisibility());
    }

    /** I3: settings → about: the version and a QR code of the download address the server gives. */
    @Test
    public void about_showsVersionAndServerQrCode() throws Exception {
        AboutActivity about = about(home());
        assertEquals("版本号：1.0.0", text(about, R.id.version_code));
        assertEquals("[1,\"jiuhao\"]", lastCall("waysale.siteHandler.getAppQrcodeUrl").form.get("p1"));
        assertEquals("https://download.example/app/warehouse9.apk", qrText(about));
    }

    /** I4: Mine → feedback: text and phone are sent, the screen thanks and closes. */
    @Test
    public void feedback_sendsTextAndPhone() throws Exception {
        FeedbackActivity feedback = feedback(home(), "送货很快，希望多些水果", "13912345678");
        assertEquals("11/255", text(feedback, R.id.feedback_count));
        click(feedback.findViewById(R.id.feedback_submit));
        idleUntil(() -> feedback.isFinishing());
        assertEquals("[\"送货很快，希望多些水果\",\"13912345678\"]", lastCall("jiuhao.siteHandler.doSaveMemSuggest").form.get("p1"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** A4: a newer version: the main screen offers it, downloads it with progress and installs it. */
    @Test
    public void update_fromMainDownloadsAndInstalls() throws Exception {
        serveVersion("1.0.1");
        Dialog offer = offer();
        assertEquals(Arrays.asList("升级APP至版本1.0.1", "修复了若干问题", "确定"), visibleTexts(offer.getWindow().getDecorView()));
        assertTrue(shadowOf(offer).isCancelable());
        click(offer.findViewById(R.id.dialog_button_right));
        UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = installIntent();
        assertEquals("1", lastCall("fileCall/getFilePath").form.get("p0"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File("stubs/server/data/dlfile/app/warehouse9.apk").length(), new File(install.getData().getPath()).length());
        assertEquals("升级中...\t\t\t100%", text(progress, R.id.launch_loading_text));
        assertFalse(progress.isShowing());

        // F9: the closed dialog does not download again when the network comes back
        EventBus.getDefault().post(new EventBusInfo(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(500);
        assertEquals(1, count("fileCall/getFilePath"));
    }

    /** K2: Mine → messages → logistics → a text message opens in the text viewer. */
    @Test
    public void textViewer_showsATextMessage() throws Exception {
        click(mine(memberHome()).findViewById(R.id.user_message));
        row(follow(MessageListActivity.class), 2);
        MessageActivity messages = follow(MessageActivity.class);
        idleUntil(() -> ((ListView) messages.findViewById(R.id.common_list)).getChildCount() == 3);
        row(messages, 0);
        CommonTextActivity page = follow(CommonTextActivity.class);
        assertEquals("[501]", lastCall("waymem.memMsgHandler.getMemMessage").form.get("p1"));
        assertEquals("订单已发货", page.getTitle().toString());
        assertEquals("您的订单 JH20240601001 已由骑手取货，预计30分钟送达。", text(page, R.id.text));
    }

    /** K3: Mine → merchant recruitment: the intro, whose button opens the merchant app's download in the browser. */
    @Test
    public void recruitment_showsIntroAndOpensDownload() throws Exception {
        CommonScrollActivity page = recruitment(home(), R.id.my_shop);
        assertEquals("商家入驻", page.getTitle().toString());
        assertEquals("下载商家版", text(page, R.id.add_button));
        assertTrue(shadowOf((ProgressWebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("提交营业执照"));
        click(page.findViewById(R.id.add_button));
        Intent browser = nextStarted();
        assertEquals("[1,\"jhsj\"]", lastCall("waysale.siteHandler.getAppQrcodeUrl").form.get("p1"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://download.example/app/warehouse9.apk", browser.getDataString());
    }

    /** K4: profile → real name: the edit form shows the name; 取消 sends nothing, 确定 sends the new one. */
    @Test
    public void dialogForms_editAndList() throws Exception {
        UserManageActivity manage = manage();
        click(manage.findViewById(R.id.user_realname));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("请输入真实姓名", "王小明", "取消", "确定"), visibleTexts(edit.getWindow().getDecorView()));
        click(edit.findViewById(R.id.dialog_button_left));
        assertFalse(edit.isShowing());
        click(manage.findViewById(R.id.user_realname));
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit)).setText("王晓明");
        click(edit.findViewById(R.id.dialog_button_right));
        idleUntil(() -> count("waymem.memInfoHandler.doSetRealName") == 1);
        assertEquals("[\"王晓明\"]", lastCall("waymem.memInfoHandler.doSetRealName").form.get("p1"));

        click(manage.findViewById(R.id.user_sex));
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.dialog_list);
        assertEquals(Arrays.asList("选择性别", "保密", "男", "女"), visibleTexts(list.getWindow().getDecorView()).subList(0, 4));
        assertEquals(app.getResources().getColor(R.color.common_red), ((TextView) rows.getChildAt(1).findViewById(R.id.dialog_content)).getCurrentTextColor());
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idleFor(300);
        assertFalse(list.isShowing());
        assertEquals("[2]", lastCall("waymem.memInfoHandler.doSetSex").form.get("p1"));
    }

    /** K5: Mine → hot line: the call needs the phone permission first, then dials the number. */
    @Test
    public void contact_asksPermissionThenCalls() throws Exception {
        MainActivity main = home();
        click(mine(main).findViewById(R.id.my_hot_line));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("联系商家：9号仓库", "拨打电话：", "400-800-9009"), visibleTexts(contact.getWindow().getDecorView()));
        click(contact.findViewById(R.id.contact_phone));
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact.findViewById(R.id.contact_phone));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-9009", call.getDataString());
        assertFalse(contact.isShowing());
    }

    /** K6: top goods → overflow menu: category opens the category screen; Mine brings the Mine tab back. */
    @Test
    public void overflowMenu_opensCategoryAndMine() throws Exception {
        MainActivity main = home();
        ImageListActivity goods = topGoods(main);
        PopupWindow menu = menu(goods);
        assertEquals(Arrays.asList("首页", "消息", "我的", "搜索", "分类"), visibleTexts(menu.getContentView()));
        click(menu.getContentView().findViewById(R.id.menu_category));
        assertFalse(menu.isShowing());
        follow(GoodsCategoryActivity.class);

        click(menu(goods).getContentView().findViewById(R.id.menu_user));
        assertTrue(goods.isFinishing());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("user").isHidden());
    }

    /** K7: checkout → arrival time: the picked time is shown and sent with the order. */
    @Test
    public void deliveryTime_pickedTimeGoesWithTheOrder() throws Exception {
        ConfirmActivity confirm = checkout();
        click(confirm.findViewById(R.id.arrive_time_layout));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择送达时间", shadowOf(picker).getTitle().toString());
        NumberPicker date = (NumberPicker) picker.findViewById(R.id.np_date);
        spin(picker, date.getValue() < date.getMaxValue() ? R.id.np_date : R.id.np_month, 1);   // a day (or month) later
        String picked = pickedTime(picker);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(200);
        assertFalse(picker.isShowing());
        assertEquals("预计送达：" + picked, text(confirm, R.id.arrive_time));

        click(confirm.findViewById(R.id.confirm_go_to_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));   // 继续下单 without a detailed address
        idleUntil(() -> services().contains("jiuhao.cartOrderHandler.createOrder"));
        assertTrue(lastCall("jiuhao.cartOrderHandler.createOrder").form.get("p1").matches(".*\"expectDeliveryTime\":\"\\d{4}-" + picked + "\".*"));
    }

    // ---- rules and error paths the jobs rest on ----

    /** Logged out, settings offer no logout and the pay password asks to log in first. */
    @Test
    public void settings_loggedOutPayPasswordAsksLogin() throws Exception {
        SettingActivity setting = settings(home());
        assertFalse(texts(setting).contains("退出登录"));
        click(setting.findViewById(R.id.setting_pay_pwd));
        follow(UserLoginActivity.class);
    }

    /** The check's answer is reported on the settings screen only: the newest version, or the failure. */
    @Test
    public void updateCheck_reportsOnSettingsOnly() throws Exception {
        SettingActivity setting = settings(home());
        click(setting.findViewById(R.id.setting_update));
        idleUntil(() -> "当前已是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, setting.findViewById(R.id.base_progress).getVisibility());

        ShadowToast.reset();
        refuse("waymem.memLoginHandler.getAndroidReleaseVersion", "版本服务维护中");
        MainActivity main = home();
        idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(settings(main).findViewById(R.id.setting_update));
        idleUntil(() -> "版本服务维护中".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Major or minor differ: the offer can't be dismissed and the progress stays up while the install starts. */
    @Test
    public void update_forcedStaysUp() throws Exception {
        serveVersion("1.1.0");
        Dialog offer = offer();
        assertFalse(shadowOf(offer).isCancelable());
        click(offer.findViewById(R.id.dialog_button_right));
        UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        installIntent();
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
    }

    /** Cancelling an optional update tells the main screen "no update", which then checks the gift offer. */
    @Test
    public void update_cancelledOfferChecksTheGift() throws Exception {
        serveVersion("1.0.1");
        Dialog offer = offer();
        assertEquals(0, count("jiuhao.actHandler.chickRegisterAct"));
        offer.cancel();
        idleUntil(() -> count("jiuhao.actHandler.chickRegisterAct") == 1);
    }

    /** The download address can't be had: the update asks whether to try again, and trying asks again. */
    @Test
    public void update_failureOffersRetry() throws Exception {
        serveVersion("1.0.1");
        refuse("fileCall/getFilePath", "文件不存在");
        click(offer().findViewById(R.id.dialog_button_right));
        idleUntil(() -> count("fileCall/getFilePath") == 1);
        idleFor(300);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("更新提示", "准备应用程序时出错啦,是否继续尝试?", "确定"), visibleTexts(retry.getWindow().getDecorView()));
        click(retry.findViewById(R.id.dialog_button_right));
        idleUntil(() -> count("fileCall/getFilePath") == 2);
    }

    /** Empty text, emoji and a bad phone are refused before sending; the phone may be left out; text stops at 255. */
    @Test
    public void feedback_checksBeforeSending() throws Exception {
        FeedbackActivity feedback = feedback(home(), "", "");
        String[][] mistakes = {{"", "", "请输入反馈内容"}, {"好评\uD83D\uDE00", "", "暂不支持输入表情"}, {"好评", "1380013", "手机号格式不正确"}};
        for (String[] mistake : mistakes) {
            ((EditText) feedback.findViewById(R.id.feedback_content)).setText(mistake[0]);
            ((EditText) feedback.findViewById(R.id.feedback_mobile)).setText(mistake[1]);
            click(feedback.findViewById(R.id.feedback_submit));
            assertEquals(mistake[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, count("jiuhao.siteHandler.doSaveMemSuggest"));

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(new String(new char[300]).replace('\0', '好'));
        assertEquals("255/255", text(feedback, R.id.feedback_count));
        ((EditText) feedback.findViewById(R.id.feedback_mobile)).setText("");
        click(feedback.findViewById(R.id.feedback_submit));
        idleUntil(() -> feedback.isFinishing());
        assertTrue(lastCall("jiuhao.siteHandler.doSaveMemSuggest").form.get("p1").endsWith("好\",\"\"]"));
    }

    /** Help refused: its message shows; an article refused: its message shows and help stays. */
    @Test
    public void help_failuresShowTheirMessage() throws Exception {
        refuse("waysale.siteHandler.getHelpDetail", "文章已下线");
        ListView list = helpList(home());
        click(((ListView) list.getChildAt(0).findViewById(R.id.help_child)).getChildAt(0));
        idleUntil(() -> "文章已下线".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof HelpActivity);

        refuse("waysale.siteHandler.listHelpMsg", "帮助中心维护中");
        HelpActivity help = tapTo(settings(home()), R.id.setting_help, HelpActivity.class);
        idleUntil(() -> "帮助中心维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, help.findViewById(R.id.base_progress).getVisibility());
    }

    /** Without the server's address the about screen keeps its own download address in the QR code. */
    @Test
    public void about_keepsItsOwnQrCodeWhenRefused() throws Exception {
        refuse("waysale.siteHandler.getAppQrcodeUrl", "暂无下载地址");
        assertEquals("http://shouji.baidu.com/software/9456887.html", qrText(about(home())));
    }

    /** The courier page asks for the courier app; a refused address or intro shows its message and opens nothing. */
    @Test
    public void recruitment_courierAndFailures() throws Exception {
        refuse("waysale.siteHandler.getAppQrcodeUrl", "暂无下载地址");
        MainActivity main = home();
        CommonScrollActivity page = recruitment(main, R.id.my_express);
        assertEquals("配送人员入驻", page.getTitle().toString());
        assertEquals("下载配送版", text(page, R.id.add_button));
        click(page.findViewById(R.id.add_button));
        idleUntil(() -> "暂无下载地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[1,\"jhsd\"]", lastCall("waysale.siteHandler.getAppQrcodeUrl").form.get("p1"));
        assertNull(shadowOf(app).getNextStartedActivity());

        page.finish();
        refuse("jiuhao.siteHandler.getJhsjIntro", "暂未开放");
        click(mine(main).findViewById(R.id.my_shop));
        idleUntil(() -> "暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A page opened with a title only (profile → club) loads the base address. */
    @Test
    public void webViewer_titleOnlyLoadsBaseAddress() throws Exception {
        click(manage().findViewById(R.id.user_vip));
        CommonWebActivity page = follow(CommonWebActivity.class);
        assertEquals("会员俱乐部", page.getTitle().toString());
        assertEquals("http://shop.example", shadowOf((ProgressWebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    /** Messages in the menu: logged out it asks to log in; the shop search's menu keeps follows behind login too and goes home. */
    @Test
    public void overflowMenus_loginGateAndHome() throws Exception {
        MainActivity main = home();
        click(menu(topGoods(main)).getContentView().findViewById(R.id.menu_layout_message));
        follow(UserLoginActivity.class);

        SearchActivity search = shopSearch(main);
        click(search.findViewById(R.id.actionbar_more));
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.common_list);
        assertEquals(Arrays.asList("首页", "搜索", "关注"), visibleTexts(items));
        items.performItemClick(items.getChildAt(2), 2, 2);
        follow(UserLoginActivity.class);
        click(search.findViewById(R.id.actionbar_more));
        items.performItemClick(items.getChildAt(0), 0, 0);
        idleFor(300);
        assertTrue(search.isFinishing());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }

    /** A time less than about an hour ahead is refused and the picker stays; 取消 closes it unchanged. */
    @Test
    public void deliveryTime_tooSoonIsRefused() throws Exception {
        ConfirmActivity confirm = checkout();
        String shown = text(confirm, R.id.arrive_time);
        click(confirm.findViewById(R.id.arrive_time_layout));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker minute = (NumberPicker) picker.findViewById(R.id.np_minute);
        spin(picker, minute.getValue() > 0 ? R.id.np_minute : R.id.np_hour, -1);   // 15 or 60 minutes earlier than offered
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(200);
        assertEquals("请选择至少1小时后的时间", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(200);
        assertFalse(picker.isShowing());
        assertEquals(shown, text(confirm, R.id.arrive_time));
    }

    // ---- helpers ----

    private MainActivity home() throws Exception {
        versionSeen();
        return launchTo(MainActivity.class);
    }

    /** Home with a member logged in: the state and the event a login leaves. */
    private MainActivity memberHome() throws Exception {
        MainActivity main = home();
        loggedIn();
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        idleFor(300);
        return main;
    }

    /** Taps the Mine tab and answers its view. */
    private View mine(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_user_layout));
        return main.getSupportFragmentManager().findFragmentByTag("user").getView();
    }

    private SettingActivity settings(MainActivity main) throws Exception {
        return tapTo(mine(main), R.id.user_header_settings, SettingActivity.class);
    }

    private ListView helpList(MainActivity main) throws Exception {
        final ListView list = (ListView) tapTo(settings(main), R.id.setting_help, HelpActivity.class).findViewById(R.id.common_list);
        idleUntil(() -> list.getChildCount() == 2);
        return list;
    }

    private AboutActivity about(MainActivity main) throws Exception {
        AboutActivity about = tapTo(settings(main), R.id.setting_about, AboutActivity.class);
        idleUntil(() -> services().contains("waysale.siteHandler.getAppQrcodeUrl"));
        idleFor(300);
        return about;
    }

    private FeedbackActivity feedback(MainActivity main, String content, String mobile) throws Exception {
        FeedbackActivity feedback = tapTo(mine(main), R.id.my_opinion, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.feedback_mobile)).setText(mobile);
        return feedback;
    }

    private CommonScrollActivity recruitment(MainActivity main, int entry) throws Exception {
        return tapTo(mine(main), entry, CommonScrollActivity.class);
    }

    /** Mine → the profile of a logged-in member. */
    private UserManageActivity manage() throws Exception {
        UserManageActivity manage = tapTo(mine(memberHome()), R.id.user_info_layout, UserManageActivity.class);
        idleUntil(() -> "王小明".equals(text(manage, R.id.user_realname)));
        return manage;
    }

    private ImageListActivity topGoods(MainActivity main) throws Exception {
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        ImageListActivity goods = tapTo(home, R.id.action_goods_layout, ImageListActivity.class);
        idleFor(300);
        return goods;
    }

    private PopupWindow menu(ImageListActivity goods) throws Exception {
        click(goods.findViewById(R.id.user_message));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Home → nearby shops → the first shop → its search box: the shop's goods search. */
    private SearchActivity shopSearch(MainActivity main) throws Exception {
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        AdapterView<?> menus = (AdapterView<?>) home.findViewById(R.id.home_menu_grid);
        menus.performItemClick(null, 0, 0);   // 附近
        final RecyclerView shops = (RecyclerView) follow(GoodsBuyActivity.class).findViewById(R.id.goods_list);
        idleUntil(() -> shops.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = shops.getAdapter().createViewHolder(shops, shops.getAdapter().getItemViewType(0));
        shops.getAdapter().bindViewHolder(first, 0);
        GoodsBuyActivity shop = tapTo(first.itemView, R.id.shop_layout, GoodsBuyActivity.class);
        idleFor(500);
        ((EditText) shop.findViewById(R.id.search_edit)).setText("奶");
        SearchActivity search = follow(SearchActivity.class);
        idleFor(500);
        return search;
    }

    /** Mine → cart tab, everything settled: the checkout screen, loaded. */
    private ConfirmActivity checkout() throws Exception {
        MainActivity main = memberHome();
        click(main.findViewById(R.id.main_shop_layout));
        idleUntil(() -> services().contains("jiuhao.cartOrderHandler.getCartInfo"));
        idleFor(300);
        View cart = main.getSupportFragmentManager().findFragmentByTag("shop").getView();
        click(cart.findViewById(R.id.all_checkbox));
        ConfirmActivity confirm = tapTo(cart, R.id.shop_settlement, ConfirmActivity.class);
        idleUntil(() -> services().contains("waymem.memInfoHandler.getDefaultMemAddress"));
        idleFor(300);
        return confirm;
    }

    /** The time the picker shows, as the checkout row writes it (MM-dd HH:mm). */
    private static String pickedTime(Dialog picker) {
        int[] ids = {R.id.np_month, R.id.np_date, R.id.np_hour, R.id.np_minute};
        String[] parts = new String[4];
        for (int i = 0; i < 4; i++) {
            NumberPicker p = (NumberPicker) picker.findViewById(ids[i]);
            parts[i] = p.getDisplayedValues()[i < 2 ? p.getValue() - p.getMinValue() : p.getValue()].substring(0, 2);
        }
        return parts[0] + "-" + parts[1] + " " + parts[2] + ":" + parts[3];
    }

    /** Turns a spinner as a finger does: the picker hears the change. */
    private static void spin(Dialog picker, int id, int step) {
        NumberPicker p = (NumberPicker) picker.findViewById(id);
        ReflectionHelpers.callInstanceMethod(p, "setValueInternal", ClassParameter.from(int.class, p.getValue() + step),
                ClassParameter.from(boolean.class, true));
    }

    /** Launches with the update offer showing. */
    private Dialog offer() throws Exception {
        home();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A tap past the screens' double-tap guard (800 ms), then the answers it asks for. */
    private void click(View view) throws Exception {
        SystemClock.sleep(1000);
        view.performClick();
        idleFor(200);
    }

    private <T extends Activity> T tapTo(Object screen, int id, Class<T> next) throws Exception {
        click(screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id));
        return follow(next);
    }

    /** Taps a row of the screen's list. */
    private void row(Activity screen, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.common_list);
        SystemClock.sleep(1000);
        list.performItemClick(list.getChildAt(position), position, position);
        idleFor(200);
    }

    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static List<String> texts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    private List<ShopServer.Call> calls() {
        return own != null ? own.calls() : server.calls().subList(seen, server.calls().size());
    }

    private List<String> services() {
        List<String> names = new ArrayList<>();
        for (ShopServer.Call call : calls()) {
            names.add(call.service);
        }
        return names;
    }

    private int count(String service) {
        return Collections.frequency(services(), service);
    }

    private ShopServer.Call lastCall(String service) {
        List<ShopServer.Call> calls = calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).service.equals(service)) {
                return calls.get(i);
            }
        }
        throw new AssertionError("no call of " + service);
    }

    /** The shared server stand-in never lifts a refusal, so a refusing test gets a server of its own. */
    private void refuse(String service, String message) throws IOException {
        if (own == null) {
            own = new ShopServer();
            own.start();
            System.setProperty("shop.server", own.url());
        }
        own.refuse(service, message);
    }

    /** Data files are shared: a test that answers another version serves a copy of its own. */
    private void serveVersion(String name) throws IOException {
        data = Files.createTempDirectory("a12-data").toFile();
        Path from = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        String[] parts = name.split("\\.");
        String json = String.format("{\"versionNo\":\"%s\",\"versionDesc\":\"修复了若干问题\",\"version\":{\"major\":\"%s\",\"minor\":\"%s\",\"revision\":\"%s\"},\"fileSize\":\"1M\",\"fileId\":1}",
                name, parts[0], parts[1], parts[2]);
        Files.write(new File(data, "waymem.memLoginHandler.getAndroidReleaseVersion.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("shop.server.data", data.getPath());
    }

    private Intent installIntent() throws Exception {
        final Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(got[0].getAction()));
        return got[0];
    }

    private Intent nextStarted() throws Exception {
        final Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Decodes the QR code the about screen shows. */
    private static String qrText(AboutActivity about) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.about_qrcode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
