/*
 * Robolectric tests for the wallet family of screens, each reached from the member home's Mine tab
 * and driven through clicks, list rows and dialogs. Before a screen loads, a test sets its server
 * replies with serve or server.refuse. It then checks the views it sees and the service calls it
 * records, reading those back through count and awaitCall. Order matters: a reply or refusal set
 * after a screen has already loaded does not affect that load. Most helpers wait before acting.
 * click and row idle the main looper around each step, row waits until the adapter holds the
 * expected number of rows, and awaitCall waits until one more call has been made.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.warehouse9.customer.view.activity.AuthenActivity;
import com.dorrirel.warehouse9.customer.view.activity.ChargeActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommonWebActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.InviteActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.TabListActivity;
import com.dorrirel.warehouse9.customer.view.activity.TakeCashActivity;
import com.dorrirel.warehouse9.customer.view.activity.TakeCashDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.activity.WalletActivity;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;
import com.dorrirel.warehouse9.customer.view.widget.TakeCashDialog;
import com.dorrirel.warehouse9.customer.view.widget.VoucherDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and its withdrawal, the verification, the take-cash form, top-up, my coupons and red
 * packets, my follows, inviting friends and receiving a shop's coupons, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestBase {
    /**
     * This service name is served with different bodies by the verification tests, so it is kept
     * in one constant.
     */
    private static final String WALLET = "jiuhao.memOrderHandler.getMemWalletMsg";
    /**
     * The wallet's balances, transaction list, load-more row, FAQ link, and the withdrawal
     * dialog's limit and success path.
     */
    @Test
    public void wallet_balancesTransactionsLoadMoreFaqAndWithdrawal() throws Exception {
        final WalletActivity wallet = open(R.id.my_wallet, WalletActivity.class);
        // The balances arrive asynchronously, so the test waits for the total before checking
        // anything else.
        idleUntil(() -> text(wallet, R.id.wallet_total_balance).equals("总余额￥345.00"));
        // The two balances add up to the total: 88.50 + 256.50 = 345.00.
        assertEquals(asList("88.50", "256.50"), asList(text(wallet, R.id.wallet_spread_balance), text(wallet, R.id.wallet_charge_balance)));
        AbsListView list = (AbsListView) wallet.findViewById(R.id.wallet_balance_list);
        // The first load holds 4 rows: three transactions plus the load-more row at position 3.
        assertEquals(asList("充值", "单号：C1001", "余额：256.50"), visibleTexts(row(list, 4, 0)).subList(0, 3));
        assertEquals("+100.00", text(row(list, 4, 0), R.id.item_balance_detail_money));
        assertEquals(asList("加载更多"), visibleTexts(row(list, 4, 3)));
        click(row(list, 4, 3).findViewById(R.id.wallet_load_more_layout));
        // An argument of [2,10] asks for page 2 with a page size of 10. A seen value of 1 waits
        // past the first-page call.
        assertEquals("[2,10]", awaitCall("jiuhao.memOrderHandler.pageAccountTrans", 1));
        // After page 2 arrives the adapter holds six rows, and the C1001 row sits at position 3.
        assertEquals("单号：C1001", text(row(list, 6, 3), R.id.item_balance_detail_order_number));

        click(wallet.findViewById(R.id.wallet_common_question));
        CommonWebActivity faq = follow(CommonWebActivity.class);
        assertEquals("常见问题", faq.getIntent().getStringExtra("p0"));
        faq.finish();

        // More than the promotion balance is refused in the dialog; an amount within it is ordered.
        Dialog dialog = takeCash(wallet);
        // 88.51 is one cent over the 88.50 spread balance, so the dialog refuses it and stays
        // open.
        withdraw(dialog, "88.51");
        assertEquals("提现金额不能超过推广余额", toast());
        assertTrue(dialog.isShowing());
        withdraw(dialog, "50");
        // The amount is sent as a double, so typing "50" results in [50.0].
        assertEquals("[50.0]", awaitCall("jiuhao.memOrderHandler.createWithDrawOrder", 0));
        idleUntil(() -> !dialog.isShowing());
        assertEquals("提现成功，请等待工作人员的处理", toast());
    }

    @Test
    public void verification_refusesABadIdNumberThenSubmitsOnce() throws Exception {
        AuthenActivity authen = verification("{\"credited\": false}");
        // The wallet sits one screen below the verification form in screens.
        final WalletActivity wallet = (WalletActivity) screens.get(screens.size() - 2);
        // A 16-digit ID number is refused before any call; the 18-character one below is accepted.
        fill(authen, "张伟", "4403011990010112", "zhangwei@example.com", "张伟");
        assertEquals("身份证号格式不正确", toast());
        // Serving credited true before submitting means the wallet reloads as verified afterwards.
        serve(WALLET, "{\"credited\": true}");
        fill(authen, "张伟", "44030119900101123X", "zhangwei@example.com", "张伟");
        assertEquals("[{\"alipayAccount\":\"zhangwei@example.com\",\"alipayName\":\"张伟\",\"certId\":\"44030119900101123X\",\"custName\":\"张伟\"}]",
                awaitCall("jiuhao.memOrderHandler.requestCreditAuth", 0));
        idleUntil(() -> "认证成功".equals(toast()));
        // Once verification has succeeded, a second submit is refused on the device, so the
        // service count stays at 1.
        click(authen.findViewById(R.id.authen_submit));
        assertEquals("您已经提交过资料了，请勿重复提交", toast());
        assertEquals(1, count("jiuhao.memOrderHandler.requestCreditAuth"));

        // The wallet reloads: verified now, but with no promotion balance to draw on.
        authen.finish();
        // When the wallet comes back into view it reloads, and the verify link disappears.
        idleUntil(() -> wallet.findViewById(R.id.wallet_take_cash_no).getVisibility() == View.GONE);
        click(wallet.findViewById(R.id.wallet_take_cash));
        assertEquals("对不起，您没有可提现的推广余额", toast());
        // The served body has no balances, so the wallet refuses the withdrawal itself and never
        // asks whether an order is pending.
        assertEquals(0, count("jiuhao.memOrderHandler.judgeHasWithDrawOrder"));
    }

    /** Nothing starts the take-cash form, so it is opened as the manifest allows, by an explicit intent. */
    @Test
    public void takeCashForm_checksTheAmountAndShowsTheResultPage() throws Exception {
        MainActivity main = memberHome();
        main.startActivity(new Intent(main, TakeCashActivity.class));
        TakeCashActivity form = follow(TakeCashActivity.class);
        // Each pair is an amount and its expected toast: empty, three decimals, zero, and 60.01
        // against a 60 balance.
        String[][] mistakes = {{"", "提现金额不能为空"}, {"1.234", "提现金额格式错误"}, {"0", "提现金额不能为零"}, {"60.01", "提现金额不能超过余额"}};
        for (String[] mistake : mistakes) {
            ((TextView) form.findViewById(R.id.cash_amount)).setText(mistake[0]);
            click(form.findViewById(R.id.take_cash));
            assertEquals(mistake[1], toast());
        }
        click(form.findViewById(R.id.all_takecash));
        // The take-all button fills in the whole balance, shown as 60.0.
        assertEquals("60.0", text(form, R.id.cash_amount));
        click(form.findViewById(R.id.take_cash));
        TakeCashDetailActivity result = follow(TakeCashDetailActivity.class);
        assertEquals("提现明细", result.getTitle().toString());
        click(result.findViewById(R.id.finish));
        assertTrue(result.isFinishing());
        // The form reaches its result page without calling any withdrawal service.
        assertTrue(server.calls().stream().noneMatch(c -> c.service.contains("WithDraw")));
    }

    @Test
    public void topUp_picksAnAmountAndTheSheetChargesItUnpaid() throws Exception {
        final ChargeActivity charge = open(R.id.my_charge, ChargeActivity.class);
        final GridView options = (GridView) charge.findViewById(R.id.charge_list);
        // The grid is expected to show three amount options.
        idleUntil(() -> options.getChildCount() == 3);
        assertEquals("256.50", text(charge, R.id.charge_balance));
        // The first option, 100 with a bonus of 10, is selected on entry.
        assertEquals(asList("100", "赠：10元"), visibleTexts(options.getChildAt(0)));
        assertEquals("充值金额（￥100）", text(charge, R.id.charge_tip_left));
        // Choosing position 2 selects 500, and the received amount then reads 600.
        options.performItemClick(options.getChildAt(2), 2, 2);
        idleUntil(() -> "充值金额（￥500）".equals(text(charge, R.id.charge_tip_left)));
        assertEquals("实际到账（￥600）", text(charge, R.id.charge_tip_right));
        click(charge.findViewById(R.id.charge_now));
        PaymentDialog pay = (PaymentDialog) ShadowDialog.getLatestDialog();
        // In this payment sheet the line showing the amount to pay is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.dialog_payment_pay_money).getVisibility());
        // Row 1 of the three pay types is the one charged as "alipay" in the request checked
        // below.
        click(row((ListView) pay.findViewById(R.id.pay_type_list), 3, 1).findViewById(R.id.pay_type_layout));
        click(pay.findViewById(R.id.confirm_pay));
        // The payment ends with a payment-cancelled toast, while the charge request itself was
        // already sent with 500.0.
        idleUntil(() -> "支付取消".equals(toast()));
        assertEquals("[\"alipay\",500.0]", awaitCall("waymem.accountHandler.requestCharge", 0));
    }

    @Test
    public void coupons_listsUsableAndUsed_opensTheShop_deletesAUsedOne_redPackets() throws Exception {
        TabListActivity coupons = open(R.id.my_coupont, TabListActivity.class);
        assertEquals("我的优惠券", coupons.getTitle().toString());
        // Tab 0's page holds two lists: usable coupons in common_list and used ones in
        // useless_list.
        ListView usable = list(coupons, 0, R.id.common_list);
        ListView used = list(coupons, 0, R.id.useless_list);
        assertEquals(asList("华景生鲜店", "使用期限：2024-06-01 - 2030-12-31", "￥5", "满30使用"), visibleTexts(row(usable, 2, 0)));
        assertEquals("科苑便利店", text(row(used, 2, 1), R.id.shop_name));
        // Used coupons show the use_remark view.
        assertEquals(View.VISIBLE, row(used, 2, 1).findViewById(R.id.use_remark).getVisibility());

        // Deleting a used coupon asks first; cancel sends nothing.
        longPress(used, 2, 0, R.id.dialog_button_left);
        longPress(used, 2, 0, R.id.dialog_button_right);
        assertEquals("[401]", awaitCall("jiuhao.memOrderHandler.removeCoupon", 0));
        idleUntil(() -> "删除成功".equals(toast()));
        // A successful delete reloads the coupon page, which is the second getMemCouponPageMsg
        // call.
        awaitCall("jiuhao.memOrderHandler.getMemCouponPageMsg", 1);
        assertEquals(1, count("jiuhao.memOrderHandler.removeCoupon"));

        // Red packets are not loaded until their tab is opened.
        assertEquals(0, count("jiuhao.memOrderHandler.getRedpacketData"));
        click(tab(coupons, 1));
        assertEquals(asList("新人红包", "使用期限：2024-06-01 - 2030-12-31", "￥15", "满59使用"),
                visibleTexts(row(list(coupons, 1, R.id.common_list), 2, 0)));
        ListView usedRed = list(coupons, 1, R.id.useless_list);
        assertEquals("周年庆红包", text(row(usedRed, 2, 1), R.id.shop_name));
        longPress(usedRed, 2, 1, R.id.dialog_button_right);
        assertEquals("[702]", awaitCall("jiuhao.memOrderHandler.removeRedpacket", 0));
    }

    @Test
    public void follows_goodsAndShops_openAndUnfollow() throws Exception {
        final TabListActivity follows = open(R.id.my_focus, TabListActivity.class);
        assertEquals("我的关注", follows.getTitle().toString());
        ListView goods = list(follows, 0, R.id.common_list);
        assertEquals(asList("有机西红柿", "500g/袋", "￥12.50"), visibleTexts(row(goods, 2, 0)));
        // Tapping row 1 opens goods detail with the goods and shop ids passed as extras p0 and p1.
        goods.performItemClick(row(goods, 2, 1), 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(asList(1002L, 2002L), asList(detail.getLongExtra("p0", 0), detail.getLongExtra("p1", 0)));

        // Unfollowing asks first; cancel sends nothing, confirm removes the goods.
        longPress(goods, 2, 1, R.id.dialog_button_left);
        assertEquals(0, count("waysale.cartOrderHandler.removeMemFav"));
        longPress(goods, 2, 1, R.id.dialog_button_right);
        assertEquals("[802]", awaitCall("waysale.cartOrderHandler.removeMemFav", 0));
        idleUntil(() -> "已取消关注".equals(toast()));

        click(tab(follows, 1));
        ListView shops = list(follows, 1, R.id.common_list);
        assertEquals(asList("华景生鲜店", "水果 / 蔬菜", "成交：1280 / 距离：1.2km"), visibleTexts(row(shops, 2, 0)));
        longPress(shops, 2, 1, R.id.dialog_button_right);
        // Unfollowing the shop at row 1 sends its id, 12.
        assertEquals("[12]", awaitCall("waysale.merchantHandler.removeMemFav", 0));

        final View dot = follows.findViewById(R.id.message_has);
        // The unread-message dot appears once its data arrives; opening the message list hides it.
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        click(follows.findViewById(R.id.user_message));
        assertEquals(MessageListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** Where the decimal separator is a comma, my followed goods still show their price. */
    @Test
    public void follows_showTheGoodsPriceUnderACommaLocale() throws Exception {
        // The default locale is saved and restored in finally so that the other tests still run
        // under it.
        Locale before = Locale.getDefault();
        try {
            MainActivity main = memberHome();
            // German is set only after home has loaded, so that only the follows screen formats
            // under a comma decimal.
            Locale.setDefault(Locale.GERMANY);
            TabListActivity follows = enter(main, R.id.my_focus, TabListActivity.class);
            ListView goods = list(follows, 0, R.id.common_list);
            assertEquals("￥12,50", text(row(goods, 2, 0), R.id.goods_price));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void invite_showsTheOfferCopiesTheLinkSharesAndPagesTheInvited() throws Exception {
        final InviteActivity invite = open(R.id.my_invitation, InviteActivity.class);
        // The invited count arrives asynchronously, so the test waits for it before reading the
        // other fields.
        idleUntil(() -> text(invite, R.id.invited_num).equals("12"));
        assertEquals("每邀请一位好友注册，可得2个红包共10元，红包总额60元", text(invite, R.id.invitation_describe));
        assertEquals("24", text(invite, R.id.invited_price));
        ListView invited = (ListView) invite.findViewById(R.id.invited_list);
        // The list holds 3 rows: two invited users plus the load-more row at position 2.
        assertEquals(asList("138****1234", "2024-06-02 10:20"), visibleTexts(row(invited, 3, 0)));
        click(row(invited, 3, 2).findViewById(R.id.wallet_load_more_layout));
        assertEquals("[2,10]", awaitCall("jiuhao.memOrderHandler.getInvitationRecordPageMsg", 1));
        // After page 2 the list holds 4 rows, and the new user is at position 3.
        assertEquals("159****5678", text(row(invited, 4, 3), R.id.user_phone));

        click(invite.findViewById(R.id.copy_button));
        assertEquals("复制成功", toast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/invite?code=u1001", clip.getText().toString());

        // Every share ends in the stand-in's error, which the screen ignores: it stays, with no new message.
        for (int id : new int[]{R.id.weixin_friends, R.id.friends_circle, R.id.qq_friends, R.id.qq_zone}) {
            click(invite.findViewById(id));
        }
        // The toast is still the copy confirmation, which proves that none of the four shares
        // posted a new message.
        assertEquals("复制成功", toast());
        assertFalse(invite.isFinishing());

        click(invite.findViewById(R.id.action_rule));
        CommonWebActivity rules = follow(CommonWebActivity.class);
        assertEquals("活动规则", rules.getIntent().getStringExtra("p0"));
        // The rules page gets its title in p0 and its text in p1.
        assertTrue(rules.getIntent().getStringExtra("p1").contains("红包有效期30天"));
    }

    /** From a followed shop: receiving a coupon there reaches the follows screen still open behind it. */
    @Test
    public void receiveCoupon_inAShopOpenedFromMyFollows() throws Exception {
        TabListActivity follows = open(R.id.my_focus, TabListActivity.class);
        click(tab(follows, 1));
        ListView shops = list(follows, 1, R.id.common_list);
        // Shop row 0 opens that shop's buying screen.
        shops.performItemClick(row(shops, 2, 0), 0, 0);
        ListView coupons = shopCoupons();
        View second = row(coupons, 2, 1);
        assertEquals(asList("12.0", "满60元可用", "有效期：2024-06-01-2030-12-31", "立即领取"), visibleTexts(second));
        // The count is taken first so that the wait below can look for exactly two more list
        // calls.
        int lists = count("waysale.memCouponHandler.listCouponSendData");
        click(second.findViewById(R.id.coupon_receive));
        assertEquals("[32]", awaitCall("waysale.memCouponHandler.receiveMemCoupon", 0));
        idleUntil(() -> count("waysale.memCouponHandler.listCouponSendData") == lists + 2); // the dialog and the shop reload
        idleFor(300);
        // Receiving the coupon sends no getMerCouponData call.
        assertEquals(0, count("jiuhao.memOrderHandler.getMerCouponData"));
    }

    // ---- rules and error paths ----

    @Test
    public void withdrawal_dialogChecksTheAmount_serverRefusalAndPendingOrder() throws Exception {
        // The refusal is set before the wallet opens; the amount checks below still run on the
        // device first.
        server.refuse("jiuhao.memOrderHandler.createWithDrawOrder", "提现服务维护中");
        WalletActivity wallet = open(R.id.my_wallet, WalletActivity.class);
        Dialog dialog = takeCash(wallet);
        // The same amount rules apply here as on the take-cash form, except that "0.00" counts as
        // zero.
        String[][] mistakes = {{"", "提现金额不能为空"}, {"1.234", "提现金额格式错误"}, {"0.00", "提现金额不能为零"}};
        for (String[] mistake : mistakes) {
            withdraw(dialog, mistake[0]);
            assertEquals(mistake[1], toast());
        }
        // 88.5 equals the spread balance, so it passes the local check and is refused only by the
        // server, which also closes the dialog.
        withdraw(dialog, "88.5");
        idleUntil(() -> "提现服务维护中".equals(toast()));
        assertFalse(dialog.isShowing());
        assertEquals("[88.5]", awaitCall("jiuhao.memOrderHandler.createWithDrawOrder", 0));

        // When the server reports a pending order, the wallet shows a toast and opens no new
        // dialog, so the latest dialog is still the old one.
        serve("jiuhao.memOrderHandler.judgeHasWithDrawOrder", "{\"success\": true}");
        click(wallet.findViewById(R.id.wallet_take_cash));
        idleUntil(() -> "已有提现订单，请等待提现完成后重试".equals(toast()));
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void verification_checksEachFieldInTurn_andCanBeSentAgainAfterARefusal() throws Exception {
        AuthenActivity authen = verification("{\"credited\": false}");
        // Each step fills one more field, and the toast names the first field that is empty or in
        // the wrong form. Here "lina" is refused as an account, while a phone-style number is
        // accepted.
        String[][] steps = {{"", "", "", "", "请填写真实姓名"}, {"李娜", "", "", "", "请填写身份证号"},
                {"李娜", "440301199001011234", "", "", "请填写支付宝账号"}, {"李娜", "440301199001011234", "lina", "", "支付宝账号格式不正确"},
                {"李娜", "440301199001011234", "13900139000", "", "请填写支付宝实名"}};
        for (String[] step : steps) {
            fill(authen, step[0], step[1], step[2], step[3]);
            assertEquals(step[4], toast());
        }
        // None of the failed steps reached the server.
        assertEquals(0, count("jiuhao.memOrderHandler.requestCreditAuth"));
        server.refuse("jiuhao.memOrderHandler.requestCreditAuth", "身份证号与姓名不符");
        fill(authen, "李娜", "440301199001011234", "13900139000", "李娜");
        idleUntil(() -> "身份证号与姓名不符".equals(toast()));
        click(authen.findViewById(R.id.authen_submit));
        // After a refusal the same form can be sent again, and a second call is made.
        awaitCall("jiuhao.memOrderHandler.requestCreditAuth", 1);
    }

    /** A coupon notice (MQTTService) names the tab: logged out it asks for a login; logged in the other tab loads on its first visit. */
    @Test
    public void couponNotice_opensItsTab_loggedOutAsksToLogIn() throws Exception {
        versionSeen();
        MainActivity main = launchTo(MainActivity.class);
        // The notice opens the coupon screen with title p0 on tab p1, here tab 1, the red packets.
        Intent notice = new Intent(main, TabListActivity.class).putExtra("p0", "我的优惠券").putExtra("p1", 1);
        main.startActivity(notice);
        follow(UserLoginActivity.class);
        Activity refused = screens.get(screens.size() - 2);
        // When logged out, the coupon screen finishes and hands over to the login screen.
        assertTrue(refused instanceof TabListActivity && refused.isFinishing());

        loggedIn();
        main.startActivity(notice);
        TabListActivity coupons = follow(TabListActivity.class);
        assertEquals("新人红包", text(row(list(coupons, 1, R.id.common_list), 2, 0), R.id.shop_name));
        // Tab 0 is not loaded while tab 1 is the one opened.
        assertEquals(0, count("jiuhao.memOrderHandler.getMerCouponData"));
        click(tab(coupons, 0));
        click(tab(coupons, 1));
        click(tab(coupons, 0));
        row(list(coupons, 0, R.id.common_list), 2, 0);
        // Switching back and forth loads each tab only on its first visit, so each count is 1.
        assertEquals(asList(1, 1), asList(count("jiuhao.memOrderHandler.getMerCouponData"), count("jiuhao.memOrderHandler.getRedpacketData")));
    }

    @Test
    public void coupons_noneShowsTheHint_andReceivingInTheirShopRefreshesThem() throws Exception {
        // An empty first page of coupons is served before the screen opens.
        serve("jiuhao.memOrderHandler.getMemCouponPageMsg", "{\"totalPageNo\": 1, \"pageNo\": 1, \"merCouponDatas\": []}");
        TabListActivity coupons = open(R.id.my_coupont, TabListActivity.class);
        View page = page(coupons, 0);
        ListView usable = (ListView) page.findViewById(R.id.common_list);
        usable.performItemClick(row(usable, 2, 1), 1, 1);
        assertEquals(View.GONE, page.findViewById(R.id.useless_title_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_voucher_layout).getVisibility());
        ListView shopCoupons = shopCoupons();
        // The shop opened from a coupon is passed in extra p3.
        assertEquals(12L, top().getIntent().getLongExtra("p3", 0)); // the coupon's shop
        // Served before the receive, so the page reloads empty and shows its hint.
        serve("jiuhao.memOrderHandler.getMerCouponData", "[]");
        click(row(shopCoupons, 2, 0).findViewById(R.id.coupon_receive));
        assertEquals("[31]", awaitCall("waysale.memCouponHandler.receiveMemCoupon", 0));
        idleUntil(() -> page.findViewById(R.id.no_voucher_layout).getVisibility() == View.VISIBLE);
        assertEquals("您暂无优惠券", text(page, R.id.no_voucher_text));
    }

    @Test
    public void invite_withNobodyInvitedShowsTheAdvice_andAnEmptyLinkCopiesNothing() throws Exception {
        // The reply has no link and no invited users.
        serve("jiuhao.memOrderHandler.getInvitationMsg", "{\"shareTitle\": \"送你红包\", \"invitationNum\": 0}");
        InviteActivity invite = open(R.id.my_invitation, InviteActivity.class);
        idleUntil(() -> invite.findViewById(R.id.invite_advice).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invite.findViewById(R.id.invited_list).getVisibility());
        click(invite.findViewById(R.id.copy_button));
        // With no link, copying shows no toast.
        assertEquals(null, toast());
        // No invited users means no record page is asked for.
        assertEquals(0, count("jiuhao.memOrderHandler.getInvitationRecordPageMsg"));
    }

    @Test
    public void refusedLoads_showTheServersMessage_andKeepTheContentHidden() throws Exception {
        // The three refusals are set before any of the screens opens.
        server.refuse(WALLET, "钱包服务维护中");
        server.refuse("jiuhao.memOrderHandler.getChargeMsg", "充值服务维护中");
        server.refuse("jiuhao.memOrderHandler.getInvitationMsg", "活动已结束");
        MainActivity main = memberHome();
        WalletActivity wallet = enter(main, R.id.my_wallet, WalletActivity.class);
        idleUntil(() -> "钱包服务维护中".equals(toast()));
        // A refused wallet load keeps its header hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_head_layout).getVisibility());
        // A refused load-more leaves the load-more row, and tapping it again asks for the same page.
        AbsListView list = (AbsListView) wallet.findViewById(R.id.wallet_balance_list);
        server.refuse("jiuhao.memOrderHandler.pageAccountTrans", "账单服务维护中");
        click(row(list, 4, 3).findViewById(R.id.wallet_load_more_layout));
        idleUntil(() -> "账单服务维护中".equals(toast()));
        assertEquals(asList("加载更多"), visibleTexts(row(list, 4, 3)));
        click(row(list, 4, 3).findViewById(R.id.wallet_load_more_layout));
        // A seen value of 2 counts the first page and the refused load-more, so the retry is the
        // third call, again asking for page 2.
        assertEquals("[2,10]", awaitCall("jiuhao.memOrderHandler.pageAccountTrans", 2));
        wallet.finish();
        ChargeActivity charge = enter(main, R.id.my_charge, ChargeActivity.class);
        idleUntil(() -> "充值服务维护中".equals(toast()));
        assertEquals(View.GONE, charge.findViewById(R.id.all_layout).getVisibility());
        click(charge.findViewById(R.id.charge_now));
        // With the charge page refused, the pay button opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        charge.finish();
        enter(main, R.id.my_invitation, InviteActivity.class);
        idleUntil(() -> "活动已结束".equals(toast()));
    }

    // ---- helpers ----

    /** Home, then Mine, then the given entry: the screen it opens. */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        return enter(memberHome(), entry, screen);
    }

    /**
     * Opens the Mine tab, taps the entry, and returns the screen it starts.
     */
    private <T extends Activity> T enter(MainActivity main, int entry, Class<T> screen) throws Exception {
        click(main.findViewById(R.id.main_user_layout));
        click(main.findViewById(entry));
        return follow(screen);
    }

    /** The wallet (its balances as given) when not verified, then its verify link: the verification form. */
    private AuthenActivity verification(String wallet) throws Exception {
        // The reply is served before the wallet opens, so its first load reads it.
        serve(WALLET, wallet);
        WalletActivity screen = open(R.id.my_wallet, WalletActivity.class);
        View verify = screen.findViewById(R.id.wallet_take_cash_no);
        // An unverified wallet shows the verify link and hides the withdraw button.
        idleUntil(() -> verify.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.wallet_take_cash).getVisibility());
        click(verify);
        return follow(AuthenActivity.class);
    }

    /**
     * Sets the four fields in form order and then submits. The caller reads the toast, whose idle
     * lets the check's message post.
     */
    private void fill(AuthenActivity authen, String name, String id, String account, String accountName) {
        int[] fields = {R.id.authen_real_name, R.id.authen_number, R.id.authen_alipay_account, R.id.authen_alipay_real_name};
        String[] values = {name, id, account, accountName};
        for (int i = 0; i < fields.length; i++) ((TextView) authen.findViewById(fields[i])).setText(values[i]);
        click(authen.findViewById(R.id.authen_submit));
    }

    /** The withdraw button, once the balances are in: the amount dialog. */
    private Dialog takeCash(WalletActivity wallet) throws Exception {
        // The withdraw button is shown only once the balances are in.
        idleUntil(() -> wallet.findViewById(R.id.wallet_take_cash).getVisibility() == View.VISIBLE);
        click(wallet.findViewById(R.id.wallet_take_cash));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TakeCashDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void withdraw(Dialog dialog, String amount) {
        ((TextView) dialog.findViewById(R.id.layout_take_cash_number)).setText(amount);
        click(dialog.findViewById(R.id.dialog_button_right));
    }

    /** The shop just opened (shop 11 in the data), its coupon button: the coupon list of VoucherDialog. */
    private ListView shopCoupons() throws Exception {
        GoodsBuyActivity shop = follow(GoodsBuyActivity.class);
        // The coupon button appears only once the shop's coupons have loaded.
        idleUntil(() -> shop.findViewById(R.id.shop_vouchers_receive).getVisibility() == View.VISIBLE);
        click(shop.findViewById(R.id.shop_vouchers_receive));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoucherDialog);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.voucher_list);
    }

    /** Long-presses the row and answers the confirmation with the given button. */
    private void longPress(ListView list, int count, int position, int button) throws Exception {
        // Calls the list's long-click listener directly, with the row built by row() and the
        // position used for both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, count, position), position, position);
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Lets the clock run past the double-tap guard and layout happen, then clicks. */
    private static void click(View view) {
        settle();
        // A false result would mean that no click listener handled the tap.
        assertTrue(view.performClick());
        settle();
    }

    private static void settle() {
        // Each settle runs the main looper 900 ms ahead, so that delayed tasks and layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    /** The row at position, as the list draws it, once the list holds count rows. */
    private View row(final AbsListView list, final int count, int position) throws Exception {
        // The adapter is polled until it exists and holds exactly count rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
        // getView with a null convertView builds a fresh row from the adapter's data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The page of the tab at position (the pager adds its pages in the order it builds them, so by place). */
    private static View page(TabListActivity screen, int position) {
        settle();
        ViewGroup pager = ((TabPagerView) screen.findViewById(R.id.navigator_tab_view)).getViewPager();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        // Child order in the pager is not page order, so pages are sorted by their left edge; for
        // example, lefts of 1080 and 0 give page 0 at left 0.
        pages.sort((a, b) -> a.getLeft() - b.getLeft());
        return pages.get(position);
    }

    private static ListView list(TabListActivity screen, int page, int id) {
        return (ListView) page(screen, page).findViewById(id);
    }

    /** The title of the tab at position. */
    private static View tab(TabListActivity screen, int position) {
        // The tab view's first child holds the tab titles in order.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.navigator_tab_view)).getChildAt(0)).getChildAt(position);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Idling first lets any toast that has been posted appear before it is read; null means no
        // toast was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for more calls of the service than given and gives the last one's argument list (p1). */
    private String awaitCall(final String service, final int seen) throws Exception {
        // seen is the number of calls already expected, so 0 waits for the first call and 1 waits
        // for a second.
        idleUntil(() -> count(service) > seen);
        return sent(service);
    }
}
