/*
 * Robolectric tests that drive the app from its launcher through settings, help, about, feedback,
 * the update check, messages, recruitment pages, profile dialogs, overflow menus and the
 * delivery-time picker, checking screens, recorded requests and toasts. Each test starts from the
 * base class's home() or memberHome(), moves between screens with click, tapTo and follow, and
 * checks traffic with sent, services and count. Stubbed answers are replaced with serve or
 * server.refuse before the screen that asks for them opens, so those calls must come first. The
 * helpers at the bottom are shared by all tests, and every tap goes through click or row so it
 * clears the screens' double-tap guard.
 */
package com.dorrirel.warehouse9.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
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
import com.dorrirel.warehouse9.customer.view.widget.RegisterActionDialog;
import com.dorrirel.warehouse9.customer.view.widget.UpdateProgressDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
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
    /**
     * The address the about and recruitment tests expect from the download-address service,
     * compared both with the decoded QR text and with the browser intent's data.
     */
    private static final String DOWNLOAD = "https://download.example/app/warehouse9.apk";
    /** Dialogs left open are closed. */
    @After
    public void leave() {
        // Walks every dialog shown during the test but dismisses only those still showing, so
        // dialogs already closed are left alone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // ---- jobs, from the launcher ----

    /** Mine → settings: notice switch, version, pay password, logout. */
    @Test
    public void settings_switchNoticeAndLogOut() throws Exception {
        MainActivity main = memberHome();
        SettingActivity setting = settings(main);
        // texts collects every visible text in the window, and containsAll ignores order and extra
        // labels; the version check relies on the app being 1.0.0, which the update tests treat as
        // the older version.
        assertTrue(texts(setting).containsAll(Arrays.asList("设置", "当前版本 1.0.0", "退出登录")));
        // performClick is called directly, without click's wait. Reading the flag with a default
        // of true passes only if a false value was actually stored.
        setting.findViewById(R.id.setting_notice).performClick();
        assertFalse(SharedUtils.getBoolean("isMessageNotice", true));
        click(find(setting, R.id.setting_pay_pwd));
        follow(UserPayPwdActivity.class);

        // Logout must call both services and clear the login flag before the screen finishes; the
        // Mine tab then shows the register/login label again.
        click(find(setting, R.id.setting_logout));
        idleUntil(() -> setting.isFinishing());
        assertTrue(services().containsAll(Arrays.asList("waymem.memLoginHandler.logout", "loginCall/logout")));
        assertFalse(SharedUtils.getBoolean("UserIsLogin", true));
        assertTrue(visibleTexts(mine(main)).contains("注册/登录"));
    }

    /** Settings → help: groups with their articles; an article is fetched and shown as HTML. */
    @Test
    public void help_listsGroupsAndShowsAnArticle() throws Exception {
        // helpList has already waited until both group rows are laid out, so getChildAt(0) and
        // getChildAt(1) are the two groups.
        ListView list = helpList(home());
        assertEquals(Arrays.asList("购物指南", "如何下单", "配送范围与时间"), visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("售后服务", "退换货说明"), visibleTexts(list.getChildAt(1)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.help_icon).getVisibility());

        // Taps the second article row of the first group. The id sent is 102, and the page title
        // comes from the detail answer rather than from the row that was tapped.
        click(((ListView) list.getChildAt(0).findViewById(R.id.help_child)).getChildAt(1));
        CommonWebActivity page = follow(CommonWebActivity.class);
        assertEquals("[102]", sent("waysale.siteHandler.getHelpDetail"));
        assertEquals("如何下单", page.getTitle().toString());   // the answer's article
        // The article is loaded as HTML data through loadDataWithBaseURL, not as a URL, so the
        // check looks for a phrase inside the loaded data.
        assertTrue(shadowOf((ProgressWebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("选好商品"));
    }

    /** Settings → about: the version and a QR code of the download address the server gives. */
    @Test
    public void about_showsVersionAndServerQrCode() throws Exception {
        AboutActivity about = about(home());
        assertEquals("版本号：1.0.0", text(about, R.id.version_code));
        // The about screen asks with the key "jiuhao"; the recruitment pages send other keys for
        // the same service.
        assertEquals("[1,\"jiuhao\"]", sent("waysale.siteHandler.getAppQrcodeUrl"));
        assertEquals(DOWNLOAD, qrText(about));
    }

    /** Mine → feedback: text and phone are sent, the screen thanks and closes. */
    @Test
    public void feedback_sendsTextAndPhone() throws Exception {
        // The counter shows typed length over the limit: the feedback text is 11 characters, four
        // before the comma, the comma, and six after it, hence "11/255".
        FeedbackActivity feedback = feedback(home(), "送货很快，希望多些水果", "13912345678");
        assertEquals("11/255", text(feedback, R.id.feedback_count));
        click(find(feedback, R.id.feedback_submit));
        idleUntil(() -> feedback.isFinishing());
        // Both fields are sent as a two-element array in form order, content first and phone
        // second.
        assertEquals("[\"送货很快，希望多些水果\",\"13912345678\"]", sent("jiuhao.siteHandler.doSaveMemSuggest"));
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    /** A newer version: the main screen offers it, downloads it with progress and installs it. */
    @Test
    public void update_fromMainDownloadsAndInstalls() throws Exception {
        // Only the revision differs from the installed 1.0.0, which makes the offer optional and
        // therefore cancelable; update_forcedStaysUp uses 1.1.0 for the opposite case.
        serveVersion("1.0.1");
        Dialog offer = offer();
        assertEquals(Arrays.asList("升级APP至版本1.0.1", "修复了若干问题", "确定"), texts(offer));
        assertTrue(shadowOf(offer).isCancelable());
        click(find(offer, R.id.dialog_button_right));
        // The progress dialog is read right after the tap, before any later dialog can replace it
        // as the latest.
        UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = installIntent();
        // The file id requested is the fileId of 1 written into the stubbed version answer by
        // serveVersion.
        assertEquals("1", lastCall("fileCall/getFilePath").form.get("p0"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Equal lengths between the stub server's file and the installed file show that the whole
        // download was written before the install intent was sent.
        assertEquals(new File("stubs/server/data/dlfile/app/warehouse9.apk").length(), new File(install.getData().getPath()).length());
        assertEquals("升级中...\t\t\t100%", text(progress, R.id.launch_loading_text));
        // For an optional update the progress dialog closes once the install starts, which
        // update_forcedStaysUp contrasts.
        assertFalse(progress.isShowing());

        // the closed dialog does not download again when the network comes back
        EventBus.getDefault().post(new EventBusInfo(ConnectivityManager.CONNECTIVITY_ACTION));
        // A connectivity event reaches the updater only through EventBus; after it, the count of
        // one shows that the closed download did not start again.
        idleFor(500);
        assertEquals(1, count("fileCall/getFilePath"));
    }

    /** Profile → club: a page given only a title loads the base address; the spinner goes once it has loaded. */
    @Test
    public void webViewer_loadsAndDropsItsSpinner() throws Exception {
        CommonWebActivity page = tapTo(manage(), R.id.user_vip, CommonWebActivity.class);
        ProgressWebView web = (ProgressWebView) page.findViewById(R.id.web_content);
        assertEquals("会员俱乐部", page.getTitle().toString());
        // The club page is opened with a title only, so the web view falls back to the base
        // address.
        assertEquals("http://shop.example", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_progress).getVisibility());
        // Calling the chrome client's onProgressChanged with 100 stands in for the page finishing,
        // which is what hides the spinner.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.base_progress).getVisibility());
    }

    /** Mine → messages → logistics → a text message opens in the text viewer. */
    @Test
    public void textViewer_showsATextMessage() throws Exception {
        // Row 2 of the message list is the logistics group, which opens the message screen for
        // that group.
        row(tapTo(mine(memberHome()), R.id.user_message, MessageListActivity.class), 2);
        MessageActivity messages = follow(MessageActivity.class);
        // The messages arrive asynchronously, so the test waits for all three rows before tapping
        // the first.
        idleUntil(() -> ((ListView) messages.findViewById(R.id.common_list)).getChildCount() == 3);
        row(messages, 0);
        CommonTextActivity page = follow(CommonTextActivity.class);
        // The id sent is that of the first message row, and the viewer's title and text come from
        // its answer.
        assertEquals("[501]", sent("waymem.memMsgHandler.getMemMessage"));
        assertEquals("订单已发货", page.getTitle().toString());
        assertEquals("您的订单 JH20240601001 已由骑手取货，预计30分钟送达。", text(page, R.id.text));
    }

    /** Mine → merchant recruitment: the intro, whose button opens the merchant app's download in the browser. */
    @Test
    public void recruitment_showsIntroAndOpensDownload() throws Exception {
        CommonScrollActivity page = tapTo(mine(home()), R.id.my_shop, CommonScrollActivity.class);
        assertEquals("商家入驻", page.getTitle().toString());
        assertEquals("下载商家版", text(page, R.id.add_button));
        assertTrue(shadowOf((ProgressWebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("提交营业执照"));
        click(find(page, R.id.add_button));
        // nextStarted waits for any started intent; here the only one expected is the browser
        // view.
        Intent browser = nextStarted();
        // The merchant button asks with the key "jhsj", unlike about's "jiuhao" and the courier
        // page's "jhsd".
        assertEquals("[1,\"jhsj\"]", sent("waysale.siteHandler.getAppQrcodeUrl"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(DOWNLOAD, browser.getDataString());
    }

    /** Profile: the edit form shows the name, 取消 sends nothing, 确定 sends; the list marks the current choice. */
    @Test
    public void dialogForms_editAndList() throws Exception {
        UserManageActivity manage = manage();
        click(find(manage, R.id.user_realname));
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the current real name, with 取消 on the left and 确定 on
        // the right.
        assertEquals(Arrays.asList("请输入真实姓名", "王小明", "取消", "确定"), texts(edit));
        // The cancel tap happens before the confirm tap, and the later count of one shows that
        // cancelling sent nothing.
        click(find(edit, R.id.dialog_button_left));
        assertFalse(edit.isShowing());
        click(find(manage, R.id.user_realname));
        edit = ShadowDialog.getLatestDialog();
        // type replaces the field's whole text, so the dialog sends only the new name.
        type(edit, R.id.dialog_edit, "王晓明");
        click(find(edit, R.id.dialog_button_right));
        idleUntil(() -> services().contains("waymem.memInfoHandler.doSetRealName"));
        assertEquals(1, count("waymem.memInfoHandler.doSetRealName"));
        assertEquals("[\"王晓明\"]", sent("waymem.memInfoHandler.doSetRealName"));

        click(find(manage, R.id.user_sex));
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.dialog_list);
        // Only the first four texts are checked: the title and the three choices.
        assertEquals(Arrays.asList("选择性别", "保密", "男", "女"), texts(list).subList(0, 4));
        // Row 1, 男, is drawn in the common red colour as the current choice; the other rows are
        // not checked.
        assertEquals(app.getResources().getColor(R.color.common_red), ((TextView) rows.getChildAt(1).findViewById(R.id.dialog_content)).getCurrentTextColor());
        // The position passed is also the value sent: row 2, 女, sends [2].
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idleUntil(() -> services().contains("waymem.memInfoHandler.doSetSex"));
        assertFalse(list.isShowing());
        assertEquals("[2]", sent("waymem.memInfoHandler.doSetSex"));
    }

    /** Mine → hot line: the call needs the phone permission first, then dials the number. */
    @Test
    public void contact_asksPermissionThenCalls() throws Exception {
        MainActivity main = home();
        click(find(mine(main), R.id.my_hot_line));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("联系商家：9号仓库", "拨打电话：", "400-800-9009"), texts(contact));
        click(find(contact, R.id.contact_phone));
        // Without the permission, the first tap only requests CALL_PHONE and dials nothing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity, and reading it here
        // consumes it so the next read returns the call intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        // With the permission granted, the same tap places an ACTION_CALL for the number and
        // closes the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(find(contact, R.id.contact_phone));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-9009", call.getDataString());
        assertFalse(contact.isShowing());
    }

    /** Top goods → overflow menu: category opens the category screen; Mine brings the Mine tab back. */
    @Test
    public void overflowMenu_opensCategoryAndMine() throws Exception {
        MainActivity main = home();
        ImageListActivity goods = topGoods(main);
        PopupWindow menu = menu(goods);
        // The goods screen's menu lists five entries; category and Mine are the two this test
        // follows.
        assertEquals(Arrays.asList("首页", "消息", "我的", "搜索", "分类"), visibleTexts(menu.getContentView()));
        click(find(menu.getContentView(), R.id.menu_category));
        // Choosing an entry closes the popup before the next screen opens.
        assertFalse(menu.isShowing());
        follow(GoodsCategoryActivity.class);

        // menu(goods) opens the menu again because the earlier choice closed it.
        click(find(menu(goods).getContentView(), R.id.menu_user));
        assertTrue(goods.isFinishing());
        // Mine finishes the goods screen and shows the main screen's fragment tagged "user".
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("user").isHidden());
    }

    /** Checkout to a saved address without its detail → arrival time a day later: the picked time is shown and sent with the order. */
    @Test
    public void deliveryTime_pickedTimeGoesWithTheOrder() throws Exception {
        // The stubbed default address loses its detail part, so going to pay later asks whether to
        // continue without a detailed address.
        serve("waymem.memInfoHandler.getDefaultMemAddress", read("waymem.memInfoHandler.getDefaultMemAddress").replace("3栋1202", ""));
        ConfirmActivity confirm = checkout();
        AlertDialog picker = picker(confirm);
        assertEquals("请选择送达时间", shadowOf(picker).getTitle().toString());
        NumberPicker date = (NumberPicker) picker.findViewById(R.id.np_date);
        // Moves the arrival one step later. On the last day the date spinner cannot go up, so the
        // month spinner is turned instead.
        spin(picker, date.getValue() < date.getMaxValue() ? R.id.np_date : R.id.np_month, 1);
        // The shown time is read before confirming, because the row and the order are both
        // compared with it.
        String picked = pickedTime(picker);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idleFor(200);
        assertFalse(picker.isShowing());
        assertEquals("预计送达：" + picked, text(confirm, R.id.arrive_time));

        // This dialog appears because of the address stripped above; its left button continues the
        // order.
        click(find(confirm, R.id.confirm_go_to_pay));
        click(find(ShadowDialog.getLatestDialog(), R.id.dialog_button_left));   // 继续下单 without a detailed address
        idleUntil(() -> services().contains("jiuhao.cartOrderHandler.createOrder"));
        // The order carries the time as a four-digit year, a hyphen, and the picked month-day
        // hour:minute, so the regex fixes only the year's form.
        assertTrue(sent("jiuhao.cartOrderHandler.createOrder").matches(".*\"expectDeliveryTime\":\"\\d{4}-" + picked + "\".*"));
    }

    // ---- rules and error paths the jobs rest on ----

    /** Logged out: no logout, the pay password asks to log in; the check's answer (newest, or the failure) shows here only. */
    @Test
    public void settings_loggedOutAndUpdateCheck() throws Exception {
        SettingActivity setting = settings(home());
        // A logged-out user has no logout row.
        assertFalse(texts(setting).contains("退出登录"));
        click(find(setting, R.id.setting_update));
        waitToast("当前已是最新版本了");
        // The update check's spinner is hidden once the "already newest" toast has shown.
        assertEquals(View.GONE, find(setting, R.id.base_progress).getVisibility());
        // The pay-password row opens login instead of the pay-password screen when logged out.
        tapTo(setting, R.id.setting_pay_pwd, UserLoginActivity.class);

        // Toasts from the first half are cleared so that assertNull sees only toasts raised after
        // the new launch.
        ShadowToast.reset();
        server.refuse("waymem.memLoginHandler.getAndroidReleaseVersion", "版本服务维护中");
        MainActivity main = home();
        // The main screen's own check on launch fails against the refused service, yet it raises
        // no toast.
        idleFor(500);
        assertNull(toast());
        // The same failure checked from settings does show the server's message.
        click(find(settings(main), R.id.setting_update));
        waitToast("版本服务维护中");
    }

    /** Major or minor differ: the offer can't be dismissed and the progress stays up while the install starts. */
    @Test
    public void update_forcedStaysUp() throws Exception {
        serveVersion("1.1.0");
        Dialog offer = offer();
        // 1.1.0 changes the minor number, so the offer cannot be dismissed.
        assertFalse(shadowOf(offer).isCancelable());
        click(find(offer, R.id.dialog_button_right));
        UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        installIntent();
        // A forced update keeps the progress dialog showing, and not cancelable, after the install
        // intent is sent.
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
    }

    /** Cancelling an optional update tells the main screen "no update", which then checks the gift offer. */
    @Test
    public void update_cancelledOfferChecksTheGift() throws Exception {
        serveVersion("1.0.1");
        Dialog offer = offer();
        // The gift check has not been requested while the offer is up; it follows only after the
        // offer is cancelled.
        assertFalse(services().contains("jiuhao.actHandler.chickRegisterAct"));
        offer.cancel();
        idleUntil(() -> services().contains("jiuhao.actHandler.chickRegisterAct"));
    }

    /** The download address can't be had: the update asks whether to try again, and trying asks again; failing
     *  again, the prompt with its retry comes back. */
    @Test
    public void update_failureOffersRetry() throws Exception {
        serveVersion("1.0.1");
        // Refusing the file path makes every download attempt fail at its first step.
        server.refuse("fileCall/getFilePath", "文件不存在");
        click(find(offer(), R.id.dialog_button_right));
        // The progress dialog appears first, so the wait skips it until a dialog of another kind
        // is the latest.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("更新提示", "准备应用程序时出错啦,是否继续尝试?", "确定"), texts(retry));
        click(find(retry, R.id.dialog_button_right));
        idleUntil(() -> count("fileCall/getFilePath") == 2);
        // After the second request, the wait gives the second failure time to raise its prompt
        // before the latest dialog is read.
        idleFor(300);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(Arrays.asList("更新提示", "准备应用程序时出错啦,是否继续尝试?", "确定"), texts(again));
        click(find(again, R.id.dialog_button_right));
        // Each retry asks for the file path again, so three requests mean two retries.
        idleUntil(() -> count("fileCall/getFilePath") == 3);
    }

    /** The closed gift popup no longer listens for logins. */
    @Test
    public void giftPopup_closedStopsListening() throws Exception {
        // Answering success to the gift check makes the launch show the register gift popup.
        serve("jiuhao.actHandler.chickRegisterAct", "{\"success\": true}");
        home();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterActionDialog);
        Dialog gift = ShadowDialog.getLatestDialog();
        click(find(gift, R.id.back));
        assertFalse(gift.isShowing());
        // Closing the popup must unregister it from EventBus, otherwise it would still receive
        // login events.
        assertFalse(EventBus.getDefault().isRegistered(gift));
    }

    /** Empty text, emoji and a bad phone are refused before sending; the phone may be left out; text stops at 255. */
    @Test
    public void feedback_checksBeforeSending() throws Exception {
        FeedbackActivity feedback = feedback(home(), "", "");
        // Each row holds the content, the phone and the expected toast. The escaped surrogate pair
        // forms a single emoji, and the seven-digit phone is too short to pass.
        String[][] mistakes = {{"", "", "请输入反馈内容"}, {"好评\uD83D\uDE00", "", "暂不支持输入表情"}, {"好评", "1380013", "手机号格式不正确"}};
        for (String[] mistake : mistakes) {
            type(feedback, R.id.feedback_content, mistake[0]);
            type(feedback, R.id.feedback_mobile, mistake[1]);
            click(find(feedback, R.id.feedback_submit));
            assertEquals(mistake[2], toast());
        }
        // None of the refused attempts reached the service.
        assertFalse(services().contains("jiuhao.siteHandler.doSaveMemSuggest"));

        // Builds a 300-character string by filling NUL characters and replacing them; the counter
        // reading 255/255 shows that input stops at the limit.
        type(feedback, R.id.feedback_content, new String(new char[300]).replace('\0', '好'));
        assertEquals("255/255", text(feedback, R.id.feedback_count));
        // An empty phone is accepted, so the sent array ends with the last content character
        // followed by an empty string.
        type(feedback, R.id.feedback_mobile, "");
        click(find(feedback, R.id.feedback_submit));
        idleUntil(() -> feedback.isFinishing());
        assertTrue(sent("jiuhao.siteHandler.doSaveMemSuggest").endsWith("好\",\"\"]"));
    }

    /** An article refused: its message shows and help stays; help refused: its message shows, the spinner goes. */
    @Test
    public void help_failuresShowTheirMessage() throws Exception {
        server.refuse("waysale.siteHandler.getHelpDetail", "文章已下线");
        MainActivity main = home();
        click(((ListView) helpList(main).getChildAt(0).findViewById(R.id.help_child)).getChildAt(0));
        waitToast("文章已下线");
        // A refused article leaves the help screen on top and opens no web page.
        assertTrue(top() instanceof HelpActivity);

        server.refuse("waysale.siteHandler.listHelpMsg", "帮助中心维护中");
        HelpActivity help = tapTo(settings(main), R.id.setting_help, HelpActivity.class);
        waitToast("帮助中心维护中");
        // A refused help list still hides the loading spinner after its message.
        assertEquals(View.GONE, help.findViewById(R.id.base_progress).getVisibility());
    }

    /** A refused download address: about keeps its own in the QR code, the courier page's button shows the message
     *  and opens nothing; a refused intro opens no page. */
    @Test
    public void recruitment_courierAndFailures() throws Exception {
        server.refuse("waysale.siteHandler.getAppQrcodeUrl", "暂无下载地址");
        MainActivity main = home();
        // With the download address refused, the about screen's QR code carries an address the app
        // holds itself instead of DOWNLOAD.
        assertEquals("http://shouji.baidu.com/software/9456887.html", qrText(about(main)));
        CommonScrollActivity page = tapTo(mine(main), R.id.my_express, CommonScrollActivity.class);
        assertEquals(Arrays.asList("配送人员入驻", "下载配送版"), Arrays.asList(page.getTitle().toString(), text(page, R.id.add_button)));
        click(find(page, R.id.add_button));
        waitToast("暂无下载地址");
        assertEquals("[1,\"jhsd\"]", sent("waysale.siteHandler.getAppQrcodeUrl"));
        // The courier button shows the refusal as a toast and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        server.refuse("jiuhao.siteHandler.getJhsjIntro", "暂未开放");
        click(find(mine(main), R.id.my_shop));
        // Refusing the merchant intro stops the page from opening at all, so only the toast
        // appears.
        waitToast("暂未开放");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Messages in the menu ask to log in first; the shop search's menu keeps follows behind login too and goes home. */
    @Test
    public void overflowMenus_loginGateAndHome() throws Exception {
        MainActivity main = home();
        // Messages in the goods screen's menu need a login, so a logged-out tap opens the login
        // screen.
        click(find(menu(topGoods(main)).getContentView(), R.id.menu_layout_message));
        follow(UserLoginActivity.class);

        SearchActivity search = shopSearch(main);
        click(find(search, R.id.actionbar_more));
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.common_list);
        assertEquals(Arrays.asList("首页", "搜索", "关注"), visibleTexts(items));
        // Row 2, 关注, also needs a login.
        items.performItemClick(items.getChildAt(2), 2, 2);
        follow(UserLoginActivity.class);
        click(find(search, R.id.actionbar_more));
        // Row 0, 首页, finishes the search and shows the main screen's fragment tagged "home".
        items.performItemClick(items.getChildAt(0), 0, 0);
        idleFor(300);
        assertTrue(search.isFinishing());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }

    /** A time less than about an hour ahead is refused and the picker stays; 取消 closes it unchanged. */
    @Test
    public void deliveryTime_tooSoonIsRefused() throws Exception {
        ConfirmActivity confirm = checkout();
        // The row's text is kept to prove that cancelling leaves it unchanged.
        String shown = text(confirm, R.id.arrive_time);
        AlertDialog picker = picker(confirm);
        NumberPicker minute = (NumberPicker) picker.findViewById(R.id.np_minute);
        spin(picker, minute.getValue() > 0 ? R.id.np_minute : R.id.np_hour, -1);   // 15 or 60 minutes before the offer
        picker.getButton(BUTTON_POSITIVE).performClick();
        idleFor(200);
        // The picker refuses the earlier time with a toast and stays open.
        assertEquals("请选择至少1小时后的时间", toast());
        assertTrue(picker.isShowing());
        picker.getButton(BUTTON_NEGATIVE).performClick();
        idleFor(200);
        assertFalse(picker.isShowing());
        assertEquals(shown, text(confirm, R.id.arrive_time));
    }

    // ---- helpers ----

    /** Taps the Mine tab and answers its view. */
    private View mine(MainActivity main) throws Exception {
        // Taps the Mine tab, then returns the view of the fragment tagged "user".
        click(find(main, R.id.main_user_layout));
        return main.getSupportFragmentManager().findFragmentByTag("user").getView();
    }

    private SettingActivity settings(MainActivity main) throws Exception {
        return tapTo(mine(main), R.id.user_header_settings, SettingActivity.class);
    }

    private ListView helpList(MainActivity main) throws Exception {
        ListView list = (ListView) tapTo(settings(main), R.id.setting_help, HelpActivity.class).findViewById(R.id.common_list);
        // Waits until both help groups are laid out as rows of the list.
        idleUntil(() -> list.getChildCount() == 2);
        return list;
    }

    private AboutActivity about(MainActivity main) throws Exception {
        AboutActivity about = tapTo(settings(main), R.id.setting_about, AboutActivity.class);
        // Waits for the download-address request, then gives the answer time to draw the QR image
        // that qrText reads.
        idleUntil(() -> services().contains("waysale.siteHandler.getAppQrcodeUrl"));
        idleFor(300);
        return about;
    }

    private FeedbackActivity feedback(MainActivity main, String content, String mobile) throws Exception {
        FeedbackActivity feedback = tapTo(mine(main), R.id.my_opinion, FeedbackActivity.class);
        // Both fields are set through type, so each field's text watchers run, including the
        // counter.
        type(feedback, R.id.feedback_content, content);
        type(feedback, R.id.feedback_mobile, mobile);
        return feedback;
    }

    /** Mine → the profile of a logged-in member. */
    private UserManageActivity manage() throws Exception {
        UserManageActivity manage = tapTo(mine(memberHome()), R.id.user_info_layout, UserManageActivity.class);
        // Waits for the profile answer to fill the real name before any dialog is opened from it.
        idleUntil(() -> "王小明".equals(text(manage, R.id.user_realname)));
        return manage;
    }

    private ImageListActivity topGoods(MainActivity main) throws Exception {
        // The top-goods entry sits on the home fragment's view, tagged "home".
        ImageListActivity goods = tapTo(main.getSupportFragmentManager().findFragmentByTag("home").getView(), R.id.action_goods_layout, ImageListActivity.class);
        idleFor(300);
        return goods;
    }

    private PopupWindow menu(ImageListActivity goods) throws Exception {
        // On the goods screen the view with this id opens the overflow popup; the assert fails
        // early if no popup is showing.
        click(find(goods, R.id.user_message));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Home → top shops → the first shop → its search box: the shop's goods search. */
    private SearchActivity shopSearch(MainActivity main) throws Exception {
        ImageListActivity shops = tapTo(main.getSupportFragmentManager().findFragmentByTag("home").getView(), R.id.action_shop_layout, ImageListActivity.class);
        // Waits for both shops to load, then opens the first shop's goods screen from its row.
        idleUntil(() -> ((AdapterView<?>) shops.findViewById(R.id.nest_list)).getChildCount() == 2);
        GoodsBuyActivity shop = tapTo(((AdapterView<?>) shops.findViewById(R.id.nest_list)).getChildAt(0), R.id.shop_layout, GoodsBuyActivity.class);
        idleFor(500);
        // Typing into the shop's search box is what opens the search screen.
        type(shop, R.id.search_edit, "奶");
        SearchActivity search = follow(SearchActivity.class);
        idleFor(500);
        return search;
    }

    /** Member home → cart tab, everything settled: the checkout screen, loaded. */
    private ConfirmActivity checkout() throws Exception {
        MainActivity main = memberHome();
        // Opens the cart tab, waits for the cart answer, ticks every item and goes to settlement;
        // the final wait lets the default address load.
        click(find(main, R.id.main_shop_layout));
        idleUntil(() -> services().contains("jiuhao.cartOrderHandler.getCartInfo"));
        idleFor(300);
        View cart = main.getSupportFragmentManager().findFragmentByTag("shop").getView();
        click(find(cart, R.id.all_checkbox));
        ConfirmActivity confirm = tapTo(cart, R.id.shop_settlement, ConfirmActivity.class);
        idleUntil(() -> services().contains("waymem.memInfoHandler.getDefaultMemAddress"));
        idleFor(300);
        return confirm;
    }

    /** The first shop's arrival time row, tapped: the time picker. */
    private AlertDialog picker(ConfirmActivity confirm) throws Exception {
        click(find(confirm, R.id.arrive_time_layout));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Turns a spinner as a finger does: the picker hears the change. */
    private static void spin(Dialog picker, int id, int step) {
        NumberPicker p = (NumberPicker) picker.findViewById(id);
        // Calls NumberPicker's private setValueInternal with notify set to true, so the
        // value-change listener fires, which the public setValue does not do.
        ReflectionHelpers.callInstanceMethod(p, "setValueInternal", ClassParameter.from(int.class, p.getValue() + step),
                ClassParameter.from(boolean.class, true));
    }

    /** The time the picker shows, as the checkout row writes it (MM-dd HH:mm). */
    private static String pickedTime(Dialog picker) {
        // The order of ids fixes the order of parts: month, date, hour, minute.
        int[] ids = {R.id.np_month, R.id.np_date, R.id.np_hour, R.id.np_minute};
        String[] parts = new String[4];
        for (int i = 0; i < 4; i++) {
            NumberPicker p = (NumberPicker) picker.findViewById(ids[i]);
            // Month and date labels are indexed by value minus the minimum, and hour and minute by
            // value alone; the first two characters are kept, dropping any suffix. For example, a
            // month spinner with minimum 6 and value 6 reads label 0.
            parts[i] = p.getDisplayedValues()[i < 2 ? p.getValue() - p.getMinValue() : p.getValue()].substring(0, 2);
        }
        // Joins the parts as MM-dd HH:mm, the form compared with the checkout row and the order's
        // time.
        return parts[0] + "-" + parts[1] + " " + parts[2] + ":" + parts[3];
    }

    /** Launches with the update offer showing. */
    private Dialog offer() throws Exception {
        home();
        // Treats the first dialog that is showing as the offer; tests that use this have stubbed a
        // newer version beforehand.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A tap past the screens' double-tap guard (800 ms), then the answers it asks for. */
    private void click(View view) throws Exception {
        // Waiting longer than the guard keeps back-to-back taps from being ignored as double taps;
        // the idle afterwards lets the answers the tap triggers arrive.
        SystemClock.sleep(1000);
        view.performClick();
        idleFor(200);
    }

    private <T extends Activity> T tapTo(Object screen, int id, Class<T> next) throws Exception {
        click(find(screen, id));
        // follow returns the screen of the given class that the tap opened.
        return follow(next);
    }

    /** Taps a row of the screen's list. */
    private void row(Activity screen, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.common_list);
        // The same wait as click, so row taps also clear the double-tap guard; the position also
        // serves as the item id.
        SystemClock.sleep(1000);
        list.performItemClick(list.getChildAt(position), position, position);
        idleFor(200);
    }

    /** The view of that id in a screen, dialog or view. */
    private static View find(Object root, int id) {
        // Dispatches on the root's type; anything that is neither an activity nor a dialog is cast
        // to View.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static List<String> texts(Object screen) {
        // Reads from the window's decor view, so dialog titles and buttons are included along with
        // the content.
        return visibleTexts((screen instanceof Activity ? ((Activity) screen).getWindow() : ((Dialog) screen).getWindow()).getDecorView());
    }

    /**
     * setText runs the field's text watchers, which is what updates the feedback counter and opens
     * the shop search.
     */
    private static void type(Object root, int id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void waitToast(String text) throws Exception {
        // Polls until the latest toast is exactly the given text; an earlier, different toast does
        // not satisfy it.
        idleUntil(() -> text.equals(toast()));
    }

    private void serveVersion(String name) throws IOException {
        // The version name must have three dot-separated parts, each filling one of major, minor
        // and revision: "1.0.1" gives "1", "0" and "1"; fewer parts throw an index error.
        String[] parts = name.split("\\.");
        // fileId is always 1, which the download test expects as p0 of the file-path request.
        serve("waymem.memLoginHandler.getAndroidReleaseVersion", String.format("{\"versionNo\":\"%s\",\"versionDesc\":\"修复了若干问题\","
                + "\"version\":{\"major\":\"%s\",\"minor\":\"%s\",\"revision\":\"%s\"},\"fileSize\":\"1M\",\"fileId\":1}", name, parts[0], parts[1], parts[2]));
    }

    private Intent installIntent() throws Exception {
        // The one-element array lets the lambda keep the intent it read. Each poll consumes one
        // started intent, so intents that are not ACTION_VIEW are skipped until the install
        // arrives.
        Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(got[0].getAction()));
        return got[0];
    }

    private Intent nextStarted() throws Exception {
        Intent[] got = new Intent[1];
        // Accepts the first started intent of any kind.
        idleUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Decodes the QR code the about screen shows. */
    private static String qrText(AboutActivity about) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.about_qrcode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the bitmap's ARGB pixels row by row, with stride equal to the width, into the
        // luminance source ZXing reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The hybrid binarizer turns luminance into black and white before QR decoding; decode
        // throws if no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
