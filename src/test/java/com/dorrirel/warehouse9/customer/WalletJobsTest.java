package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.stub.server.ShopServer;
import com.dorrirel.library.bean.EventBusInfo;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area G: the wallet and its withdrawal, the verification, the take-cash form, top-up, my coupons and red
 * packets, my follows, inviting friends and receiving a shop's coupons, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestBase {
    private static final String WALLET = "jiuhao.memOrderHandler.getMemWalletMsg";
    private File overlay;
    /** A server of this test's own once it refuses something (the shared one never lifts a refusal). */
    private ShopServer own;
    /** The shared server's calls made before this test. */
    private int before;

    @Before
    public void mark() {
        before = server.calls().size();
    }

    @After
    public void leave() {
        System.clearProperty("shop.server.data");
        if (own != null) own.stop();
        // Screens of this test stop listening, so they don't answer the next test's events.
        for (Activity screen : screens) {
            List<Object> subscribers = new ArrayList<>();
            subscribers.add(screen);
            if (screen instanceof FragmentActivity) {
                subscribers.addAll(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
            }
            for (Object subscriber : subscribers) {
                if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    @Test
    public void g1_wallet_balancesTransactionsLoadMoreFaqAndWithdrawal() throws Exception {
        final WalletActivity wallet = open(R.id.my_wallet, WalletActivity.class);
        idleUntil(() -> text(wallet, R.id.wallet_total_balance).equals("总余额￥345.00"));
        assertEquals("88.50", text(wallet, R.id.wallet_spread_balance));
        assertEquals("256.50", text(wallet, R.id.wallet_charge_balance));
        AbsListView list = (AbsListView) wallet.findViewById(R.id.wallet_balance_list);
        View first = row(list, 4, 0);
        assertEquals(list("充值", "单号：C1001", "余额：256.50"), visibleTexts(first).subList(0, 3));
        assertEquals("+100.00", text(first, R.id.item_balance_detail_money));
        assertEquals("-27.70", text(row(list, 4, 1), R.id.item_balance_detail_money));
        assertEquals(list("加载更多"), visibleTexts(row(list, 4, 3)));

        int pages = count("jiuhao.memOrderHandler.pageAccountTrans");
        click(row(list, 4, 3).findViewById(R.id.wallet_load_more_layout));
        assertEquals("[2,10]", awaitCall("jiuhao.memOrderHandler.pageAccountTrans", pages));
        assertEquals("单号：C1001", text(row(list, 6, 3), R.id.item_balance_detail_order_number));

        click(wallet.findViewById(R.id.wallet_common_question));
        CommonWebActivity faq = follow(CommonWebActivity.class);
        assertEquals("常见问题", faq.getIntent().getStringExtra("p0"));
        assertTrue(faq.getIntent().getStringExtra("p1").contains("推广余额来自邀请好友的奖励"));
        faq.finish();

        // More than the promotion balance is refused in the dialog; an amount within it is ordered.
        click(wallet.findViewById(R.id.wallet_take_cash));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TakeCashDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.layout_take_cash_number)).setText("88.51");
        click(dialog.findViewById(R.id.dialog_button_right));
        assertEquals("提现金额不能超过推广余额", toast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.layout_take_cash_number)).setText("50");
        click(dialog.findViewById(R.id.dialog_button_right));
        assertEquals("[50.0]", awaitCall("jiuhao.memOrderHandler.createWithDrawOrder", 0));
        idleUntil(() -> !dialog.isShowing());
        assertEquals("提现成功，请等待工作人员的处理", toast());
    }

    @Test
    public void g2_verification_refusesABadIdNumberThenSubmitsOnce() throws Exception {
        answer(WALLET, "{\"chargeBalance\": 0, \"popularizeBalance\": 0, \"totalAmount\": 0, \"credited\": false}");
        final WalletActivity wallet = open(R.id.my_wallet, WalletActivity.class);
        final View verify = wallet.findViewById(R.id.wallet_take_cash_no);
        idleUntil(() -> verify.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_take_cash).getVisibility());
        click(verify);
        AuthenActivity authen = follow(AuthenActivity.class);
        type(authen, R.id.authen_real_name, "张伟");
        type(authen, R.id.authen_number, "4403011990010112");
        type(authen, R.id.authen_alipay_account, "zhangwei@example.com");
        type(authen, R.id.authen_alipay_real_name, "张伟");
        click(authen.findViewById(R.id.authen_submit));
        assertEquals("身份证号格式不正确", toast());
        assertEquals(0, count("jiuhao.memOrderHandler.requestCreditAuth"));

        type(authen, R.id.authen_number, "44030119900101123X");
        answer(WALLET, "{\"chargeBalance\": 0, \"popularizeBalance\": 0, \"totalAmount\": 0, \"credited\": true}");
        click(authen.findViewById(R.id.authen_submit));
        assertEquals("[{\"alipayAccount\":\"zhangwei@example.com\",\"alipayName\":\"张伟\",\"certId\":\"44030119900101123X\",\"custName\":\"张伟\"}]",
                awaitCall("jiuhao.memOrderHandler.requestCreditAuth", 0));
        idleUntil(() -> "认证成功".equals(toast()));
        click(authen.findViewById(R.id.authen_submit));
        assertEquals("您已经提交过资料了，请勿重复提交", toast());
        assertEquals(1, count("jiuhao.memOrderHandler.requestCreditAuth"));

        // The wallet reloads: verified now, but with no promotion balance to draw on.
        authen.finish();
        idleUntil(() -> verify.getVisibility() == View.GONE);
        click(wallet.findViewById(R.id.wallet_take_cash));
        assertEquals("对不起，您没有可提现的推广余额", toast());
        assertEquals(0, count("jiuhao.memOrderHandler.judgeHasWithDrawOrder"));
    }

    /** G3: nothing starts the take-cash form, so it is opened as the manifest allows, by an explicit intent. */
    @Test
    public void g3_takeCashForm_checksTheAmountAndShowsTheResultPage() throws Exception {
        MainActivity main = home();
        main.startActivity(new Intent(main, TakeCashActivity.class));
        TakeCashActivity form = follow(TakeCashActivity.class);
        click(form.findViewById(R.id.take_cash));
        assertEquals("提现金额不能为空", toast());
        String[][] mistakes = {{"1.234", "提现金额格式错误"}, {"0", "提现金额不能为零"}, {"60.01", "提现金额不能超过余额"}};
        for (String[] mistake : mistakes) {
            type(form, R.id.cash_amount, mistake[0]);
            click(form.findViewById(R.id.take_cash));
            assertEquals(mistake[1], toast());
        }
        click(form.findViewById(R.id.all_takecash));
        assertEquals("60.0", text(form, R.id.cash_amount));
        click(form.findViewById(R.id.take_cash));
        TakeCashDetailActivity result = follow(TakeCashDetailActivity.class);
        assertEquals("提现明细", result.getTitle().toString());
        click(result.findViewById(R.id.finish));
        assertTrue(result.isFinishing());
        assertTrue(calls().stream().noneMatch(c -> c.service.contains("WithDraw")));
    }

    @Test
    public void g4_topUp_picksAnAmountAndTheSheetChargesItUnpaid() throws Exception {
        final ChargeActivity charge = open(R.id.my_charge, ChargeActivity.class);
        final GridView options = (GridView) charge.findViewById(R.id.charge_list);
        idleUntil(() -> options.getChildCount() == 3);
        assertEquals("256.50", text(charge, R.id.charge_balance));
        assertEquals(list("100", "赠：10元"), visibleTexts(options.getChildAt(0)));
        assertEquals("充值金额（￥100）", text(charge, R.id.charge_tip_left));
        options.performItemClick(options.getChildAt(2), 2, 2);
        idleUntil(() -> "充值金额（￥500）".equals(text(charge, R.id.charge_tip_left)));
        assertEquals("实际到账（￥600）", text(charge, R.id.charge_tip_right));
        click(charge.findViewById(R.id.charge_now));
        final PaymentDialog pay = (PaymentDialog) ShadowDialog.getLatestDialog();
        final ListView types = (ListView) pay.findViewById(R.id.pay_type_list);
        idleUntil(() -> types.getChildCount() == 3);
        assertEquals(View.GONE, pay.findViewById(R.id.dialog_payment_pay_money).getVisibility());
        click(types.getChildAt(1).findViewById(R.id.pay_type_layout));
        click(pay.findViewById(R.id.confirm_pay));
        idleUntil(() -> "支付取消".equals(toast()));
        assertEquals("[\"alipay\",500.0]", awaitCall("waymem.accountHandler.requestCharge", 0));
    }

    @Test
    public void g5_coupons_listsUsableAndUsed_opensTheShop_deletesAUsedOne_redPackets() throws Exception {
        TabListActivity coupons = open(R.id.my_coupont, TabListActivity.class);
        assertEquals("我的优惠券", coupons.getTitle().toString());
        View page = pager(coupons).getChildAt(0);
        ListView usable = (ListView) page.findViewById(R.id.common_list);
        ListView used = (ListView) page.findViewById(R.id.useless_list);
        assertEquals(list("华景生鲜店", "使用期限：2024-06-01 - 2030-12-31", "￥5", "满30使用"), visibleTexts(row(usable, 2, 0)));
        assertEquals("科苑便利店", text(row(used, 2, 1), R.id.shop_name));
        assertEquals(View.VISIBLE, row(used, 2, 1).findViewById(R.id.use_remark).getVisibility());
        usable.performItemClick(row(usable, 2, 1), 1, 1);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsBuyActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(12L, shop.getLongExtra("p3", 0));

        // Deleting a used coupon asks first; cancel sends nothing.
        used.getOnItemLongClickListener().onItemLongClick(used, row(used, 2, 0), 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        used.getOnItemLongClickListener().onItemLongClick(used, row(used, 2, 0), 0, 0);
        int loads = count("jiuhao.memOrderHandler.getMemCouponPageMsg");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertEquals("[401]", awaitCall("jiuhao.memOrderHandler.removeCoupon", 0));
        idleUntil(() -> "删除成功".equals(toast()));
        awaitCall("jiuhao.memOrderHandler.getMemCouponPageMsg", loads);
        assertEquals(1, count("jiuhao.memOrderHandler.removeCoupon"));

        assertEquals(0, count("jiuhao.memOrderHandler.getRedpacketData"));
        click(tab(coupons, 1));
        View redPage = pager(coupons).getChildAt(1);
        assertEquals(list("新人红包", "使用期限：2024-06-01 - 2030-12-31", "￥15", "满59使用"),
                visibleTexts(row((ListView) redPage.findViewById(R.id.common_list), 2, 0)));
        ListView usedRed = (ListView) redPage.findViewById(R.id.useless_list);
        assertEquals("周年庆红包", text(row(usedRed, 2, 1), R.id.shop_name));
        usedRed.getOnItemLongClickListener().onItemLongClick(usedRed, row(usedRed, 2, 1), 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertEquals("[702]", awaitCall("jiuhao.memOrderHandler.removeRedpacket", 0));
    }

    @Test
    public void g6_follows_goodsAndShops_openAndUnfollow() throws Exception {
        final TabListActivity follows = open(R.id.my_focus, TabListActivity.class);
        assertEquals("我的关注", follows.getTitle().toString());
        ListView goods = (ListView) pager(follows).getChildAt(0).findViewById(R.id.common_list);
        assertEquals(list("有机西红柿", "500g/袋", "￥12.50"), visibleTexts(row(goods, 2, 0)));
        goods.performItemClick(row(goods, 2, 1), 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, detail.getLongExtra("p0", 0));
        assertEquals(2002L, detail.getLongExtra("p1", 0));

        // Unfollowing asks first; cancel sends nothing, confirm removes the goods and reloads.
        goods.getOnItemLongClickListener().onItemLongClick(goods, row(goods, 2, 1), 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_left));
        assertEquals(0, count("waysale.cartOrderHandler.removeMemFav"));
        goods.getOnItemLongClickListener().onItemLongClick(goods, row(goods, 2, 1), 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertEquals("[802]", awaitCall("waysale.cartOrderHandler.removeMemFav", 0));
        idleUntil(() -> "已取消关注".equals(toast()));

        click(tab(follows, 1));
        ListView shops = (ListView) pager(follows).getChildAt(1).findViewById(R.id.common_list);
        assertEquals(list("华景生鲜店", "水果 / 蔬菜", "成交：1280 / 距离：1.2km"), visibleTexts(row(shops, 2, 0)));
        shops.getOnItemLongClickListener().onItemLongClick(shops, row(shops, 2, 1), 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertEquals("[12]", awaitCall("waysale.merchantHandler.removeMemFav", 0));

        final View dot = follows.findViewById(R.id.message_has);
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        click(follows.findViewById(R.id.user_message));
        assertEquals(MessageListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void g7_invite_showsTheOfferCopiesTheLinkSharesAndPagesTheInvited() throws Exception {
        final InviteActivity invite = open(R.id.my_invitation, InviteActivity.class);
        idleUntil(() -> text(invite, R.id.invited_num).equals("12"));
        assertEquals("每邀请一位好友注册，可得2个红包共10元，红包总额60元", text(invite, R.id.invitation_describe));
        assertEquals("24", text(invite, R.id.invited_price));
        ListView invited = (ListView) invite.findViewById(R.id.invited_list);
        assertEquals(list("138****1234", "2024-06-02 10:20"), visibleTexts(row(invited, 3, 0)));
        click(row(invited, 3, 2).findViewById(R.id.wallet_load_more_layout));
        assertEquals("[2,10]", awaitCall("jiuhao.memOrderHandler.getInvitationRecordPageMsg", 1));
        assertEquals("159****5678", text(row(invited, 4, 3), R.id.user_phone));

        click(invite.findViewById(R.id.copy_button));
        assertEquals("复制成功", toast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/invite?code=u1001", clip.getText().toString());

        // Every share ends in the stand-in's error, which the screen ignores: it stays, with no new message.
        for (int id : new int[]{R.id.weixin_friends, R.id.friends_circle, R.id.qq_friends, R.id.qq_zone}) {
            click(invite.findViewById(id));
        }
        assertEquals("复制成功", toast());
        assertFalse(invite.isFinishing());

        click(invite.findViewById(R.id.action_rule));
        CommonWebActivity rules = follow(CommonWebActivity.class);
        assertEquals("活动规则", rules.getIntent().getStringExtra("p0"));
        assertTrue(rules.getIntent().getStringExtra("p1").contains("红包有效期30天"));
    }

    /** G8 from a followed shop: receiving a coupon there reaches the follows screen still open behind it (F4). */
    @Test
    public void g8_receiveCoupon_inAShopOpenedFromMyFollows() throws Exception {
        TabListActivity follows = open(R.id.my_focus, TabListActivity.class);
        click(tab(follows, 1));
        ListView shops = (ListView) pager(follows).getChildAt(1).findViewById(R.id.common_list);
        shops.performItemClick(row(shops, 2, 0), 0, 0);
        final GoodsBuyActivity shop = follow(GoodsBuyActivity.class);
        assertEquals(11L, shop.getIntent().getLongExtra("p3", 0));
        idleUntil(() -> shop.findViewById(R.id.shop_vouchers_receive).getVisibility() == View.VISIBLE);
        click(shop.findViewById(R.id.shop_vouchers_receive));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoucherDialog);
        ListView list = (ListView) dialog.findViewById(R.id.voucher_list);
        View second = row(list, 2, 1);
        assertEquals(list("12.0", "满60元可用", "有效期：null-2030-12-31", "立即领取"), visibleTexts(second));
        int lists = count("waysale.memCouponHandler.listCouponSendData");
        click(second.findViewById(R.id.coupon_receive));
        assertEquals("[32]", awaitCall("waysale.memCouponHandler.receiveMemCoupon", 0));
        idleUntil(() -> count("waysale.memCouponHandler.listCouponSendData") == lists + 2); // the dialog and the shop
        idleFor(300);
        assertEquals(0, count("jiuhao.memOrderHandler.getMerCouponData"));
    }

    // ---- rules and error paths ----

    @Test
    public void withdrawal_dialogChecksTheAmount_serverRefusalAndPendingOrder() throws Exception {
        refuse("jiuhao.memOrderHandler.createWithDrawOrder", "提现服务维护中");
        WalletActivity wallet = open(R.id.my_wallet, WalletActivity.class);
        idleUntil(() -> wallet.findViewById(R.id.wallet_take_cash).getVisibility() == View.VISIBLE);
        click(wallet.findViewById(R.id.wallet_take_cash));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TakeCashDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[][] mistakes = {{"", "提现金额不能为空"}, {"1.234", "提现金额格式错误"}, {"0.00", "提现金额不能为零"}};
        for (String[] mistake : mistakes) {
            ((TextView) dialog.findViewById(R.id.layout_take_cash_number)).setText(mistake[0]);
            click(dialog.findViewById(R.id.dialog_button_right));
            assertEquals(mistake[1], toast());
        }
        ((TextView) dialog.findViewById(R.id.layout_take_cash_number)).setText("88.5");
        click(dialog.findViewById(R.id.dialog_button_right));
        idleUntil(() -> "提现服务维护中".equals(toast()));
        assertFalse(dialog.isShowing());
        assertEquals("[88.5]", awaitCall("jiuhao.memOrderHandler.createWithDrawOrder", 0));

        answer("jiuhao.memOrderHandler.judgeHasWithDrawOrder", "{\"success\": true}");
        click(wallet.findViewById(R.id.wallet_take_cash));
        idleUntil(() -> "已有提现订单，请等待提现完成后重试".equals(toast()));
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void verification_checksEachFieldInTurn_andCanBeSentAgainAfterARefusal() throws Exception {
        answer(WALLET, "{\"credited\": false}");
        WalletActivity wallet = open(R.id.my_wallet, WalletActivity.class);
        idleUntil(() -> wallet.findViewById(R.id.wallet_take_cash_no).getVisibility() == View.VISIBLE);
        click(wallet.findViewById(R.id.wallet_take_cash_no));
        AuthenActivity authen = follow(AuthenActivity.class);
        String[][] steps = {{"", "", "", "", "请填写真实姓名"}, {"李娜", "", "", "", "请填写身份证号"},
                {"李娜", "440301199001011234", "", "", "请填写支付宝账号"}, {"李娜", "440301199001011234", "lina", "", "支付宝账号格式不正确"},
                {"李娜", "440301199001011234", "13900139000", "", "请填写支付宝实名"}};
        for (String[] step : steps) {
            type(authen, R.id.authen_real_name, step[0]);
            type(authen, R.id.authen_number, step[1]);
            type(authen, R.id.authen_alipay_account, step[2]);
            type(authen, R.id.authen_alipay_real_name, step[3]);
            click(authen.findViewById(R.id.authen_submit));
            assertEquals(step[4], toast());
        }
        assertEquals(0, count("jiuhao.memOrderHandler.requestCreditAuth"));
        type(authen, R.id.authen_alipay_real_name, "李娜");
        refuse("jiuhao.memOrderHandler.requestCreditAuth", "身份证号与姓名不符");
        click(authen.findViewById(R.id.authen_submit));
        idleUntil(() -> "身份证号与姓名不符".equals(toast()));
        click(authen.findViewById(R.id.authen_submit));
        awaitCall("jiuhao.memOrderHandler.requestCreditAuth", 1);
    }

    /** A coupon notice (MQTTService) names the tab: logged out it asks for a login; logged in the other tab loads on its first visit. */
    @Test
    public void couponNotice_opensItsTab_loggedOutAsksToLogIn() throws Exception {
        versionSeen();
        MainActivity main = launchTo(MainActivity.class);
        Intent notice = new Intent(main, TabListActivity.class).putExtra("p0", "我的优惠券").putExtra("p1", 1);
        main.startActivity(notice);
        follow(UserLoginActivity.class);
        Activity refused = screens.get(screens.size() - 2);
        assertTrue(refused instanceof TabListActivity && refused.isFinishing());

        loggedIn();
        main.startActivity(notice);
        TabListActivity coupons = follow(TabListActivity.class);
        ListView red = (ListView) pager(coupons).getChildAt(1).findViewById(R.id.common_list);
        assertEquals("新人红包", text(row(red, 2, 0), R.id.shop_name));
        assertEquals(0, count("jiuhao.memOrderHandler.getMerCouponData"));
        click(tab(coupons, 0));
        click(tab(coupons, 1));
        click(tab(coupons, 0));
        row((ListView) pager(coupons).getChildAt(0).findViewById(R.id.common_list), 2, 0);
        assertEquals(1, count("jiuhao.memOrderHandler.getMerCouponData"));
        assertEquals(1, count("jiuhao.memOrderHandler.getRedpacketData"));
    }

    @Test
    public void coupons_noneShowsTheHint_andReceivingInTheirShopRefreshesThem() throws Exception {
        answer("jiuhao.memOrderHandler.getMemCouponPageMsg", "{\"totalPageNo\": 1, \"pageNo\": 1, \"merCouponDatas\": []}");
        TabListActivity coupons = open(R.id.my_coupont, TabListActivity.class);
        View page = pager(coupons).getChildAt(0);
        ListView usable = (ListView) page.findViewById(R.id.common_list);
        row(usable, 2, 0);
        assertEquals(View.GONE, page.findViewById(R.id.useless_title_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_voucher_layout).getVisibility());
        usable.performItemClick(row(usable, 2, 0), 0, 0);
        GoodsBuyActivity shop = follow(GoodsBuyActivity.class);
        idleUntil(() -> shop.findViewById(R.id.shop_vouchers_receive).getVisibility() == View.VISIBLE);
        click(shop.findViewById(R.id.shop_vouchers_receive));
        answer("jiuhao.memOrderHandler.getMerCouponData", "[]");
        click(row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.voucher_list), 2, 0).findViewById(R.id.coupon_receive));
        assertEquals("[31]", awaitCall("waysale.memCouponHandler.receiveMemCoupon", 0));
        idleUntil(() -> page.findViewById(R.id.no_voucher_layout).getVisibility() == View.VISIBLE);
        assertEquals("您暂无优惠券", text(page, R.id.no_voucher_text));
    }

    @Test
    public void invite_withNobodyInvitedShowsTheAdvice_andAnEmptyLinkCopiesNothing() throws Exception {
        answer("jiuhao.memOrderHandler.getInvitationMsg", "{\"shareTitle\": \"送你红包\", \"invitationNum\": 0}");
        InviteActivity invite = open(R.id.my_invitation, InviteActivity.class);
        idleUntil(() -> invite.findViewById(R.id.invite_advice).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invite.findViewById(R.id.invited_list).getVisibility());
        click(invite.findViewById(R.id.copy_button));
        assertEquals(null, toast());
        assertEquals(0, count("jiuhao.memOrderHandler.getInvitationRecordPageMsg"));
    }

    @Test
    public void refusedLoads_showTheServersMessage_andKeepTheContentHidden() throws Exception {
        refuse(WALLET, "钱包服务维护中");
        refuse("jiuhao.memOrderHandler.getChargeMsg", "充值服务维护中");
        refuse("jiuhao.memOrderHandler.getInvitationMsg", "活动已结束");
        MainActivity main = home();
        WalletActivity wallet = enter(main, R.id.my_wallet, WalletActivity.class);
        idleUntil(() -> "钱包服务维护中".equals(toast()));
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_head_layout).getVisibility());
        wallet.finish();
        ChargeActivity charge = enter(main, R.id.my_charge, ChargeActivity.class);
        idleUntil(() -> "充值服务维护中".equals(toast()));
        assertEquals(View.GONE, charge.findViewById(R.id.all_layout).getVisibility());
        click(charge.findViewById(R.id.charge_now));
        assertEquals(null, ShadowDialog.getLatestDialog());
        charge.finish();
        enter(main, R.id.my_invitation, InviteActivity.class);
        idleUntil(() -> "活动已结束".equals(toast()));
    }

    // ---- helpers ----

    private MainActivity home() throws Exception {
        versionSeen();
        MainActivity main = launchTo(MainActivity.class);
        loggedIn();
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        return main;
    }

    /** Home, then Mine, then the given entry: the screen it opens. */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        return enter(home(), entry, screen);
    }

    private <T extends Activity> T enter(MainActivity main, int entry, Class<T> screen) throws Exception {
        click(main.findViewById(R.id.main_user_layout));
        click(main.findViewById(entry));
        return follow(screen);
    }

    /** Lets the clock run past the double-tap guard and layout happen, then clicks. */
    private static void click(View view) {
        settle();
        assertTrue(view.performClick());
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    /** The row at position, as the list draws it, once the list holds count rows. */
    private View row(final AbsListView list, final int count, int position) throws Exception {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
        return list.getAdapter().getView(position, null, list);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static ViewGroup pager(TabListActivity screen) {
        return ((TabPagerView) screen.findViewById(R.id.navigator_tab_view)).getViewPager();
    }

    /** The title of the tab at position. */
    private static View tab(TabListActivity screen, int position) {
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.navigator_tab_view)).getChildAt(0)).getChildAt(position);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> list(String... texts) {
        return java.util.Arrays.asList(texts);
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void refuse(String service, String message) throws Exception {
        if (own == null) {
            own = new ShopServer();
            own.start();
            System.setProperty("shop.server", own.url());
        }
        own.refuse(service, message);
    }

    /** The calls this test made. */
    private List<ShopServer.Call> calls() {
        List<ShopServer.Call> calls = own != null ? own.calls() : server.calls();
        return own != null ? calls : calls.subList(before, calls.size());
    }

    private int count(String service) {
        return (int) calls().stream().filter(c -> c.service.equals(service)).count();
    }

    /** Waits for more calls of the service than given and gives the last one's argument list (p1). */
    private String awaitCall(final String service, final int seen) throws Exception {
        idleUntil(() -> count(service) > seen);
        List<ShopServer.Call> calls = calls();
        for (int i = calls.size() - 1; ; i--) {
            if (calls.get(i).service.equals(service)) return calls.get(i).form.get("p1");
        }
    }

    /** From now on the server answers the service with this target (a copy of the data folder holds it). */
    private void answer(String service, String target) throws Exception {
        if (overlay == null) {
            overlay = Files.createTempDirectory("a10-data").toFile();
            overlay.deleteOnExit();
            for (File file : new File("stubs/server/data").listFiles()) {
                Path to = new File(overlay, file.getName()).toPath();
                if (file.isDirectory()) {
                    Files.createSymbolicLink(to, file.getAbsoluteFile().toPath());
                } else {
                    Files.copy(file.toPath(), to);
                }
            }
            System.setProperty("shop.server.data", overlay.getPath());
        }
        Files.write(new File(overlay, service + ".json").toPath(), target.getBytes(StandardCharsets.UTF_8));
    }
}
