/*
 * Drives the customer app's shopping flows end to end under Robolectric: each test starts at the
 * main screen and taps real views, then checks both the screen text and the arguments the app sent
 * to named backend services. A tap goes through click, which pauses, performs the click and idles
 * so queued work runs. waitFor then idles until a service has been called and its answer handled,
 * and returns the recorded arguments as a string. Views are located by id and visible text through
 * find and search, which walk only the visible views of an activity, dialog or fragment view.
 * Canned answers can be replaced with serve, or a call made to fail with server.refuse, before the
 * flow that uses them begins, so that setup must come before home.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.warehouse9.customer.view.activity.CartActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommentCourierActivity;
import com.dorrirel.warehouse9.customer.view.activity.ConfirmActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.ImageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.InvoiceActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderCommentActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.SelectVoucherActivity;
import com.dorrirel.warehouse9.customer.view.activity.ShippingTypeActivity;
import com.dorrirel.warehouse9.customer.view.widget.ContactDialog;
import com.dorrirel.warehouse9.customer.view.widget.KindDialog;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;
import com.dorrirel.warehouse9.customer.view.widget.RewardDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods detail, cart, checkout and orders, each run from the launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // a tall phone: every row of the carts and lists below is on screen
public class OrderJobsTest extends AppTestBase {
    /** Home list → goods detail; promotions, coupons, follow, cart within the limit, buy now. */
    @Test
    public void goodsDetail_couponsFollowCartAndBuyNow() throws Exception {
        // home(true) starts as a logged-in member. find picks the home row whose visible texts
        // include the goods name.
        MainActivity main = home(true);
        click(find(main, R.id.goods_detail_layout, "红富士苹果 500g"));
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        // The detail screen loads the goods asynchronously, so waiting for getGoodsMsg before
        // reading the banner keeps the checks off a half-filled layout.
        waitFor("jiuhao.goodsHandler.getGoodsMsg");
        // The banner counter reads current/total, so the first of two pictures shows as 1/2.
        assertEquals("1/2", text(detail, R.id.goods_banner_number));
        assertTrue(visibleTexts(root(detail)).containsAll(Arrays.asList("红富士苹果 500g", "￥12.8",
                "满30减5", "第二件半价", "3个活动", "已选：500g  / 1件", "华景生鲜店", "很新鲜，个头均匀")));
        // The new-member promotion is looked for under goods_action only after action_click has
        // been tapped.
        click(detail.findViewById(R.id.action_click));
        assertTrue(visibleTexts(detail.findViewById(R.id.goods_action)).contains("新人首单立减3元"));

        click(detail.findViewById(R.id.goods_voucher_receive));
        Dialog coupons = ShadowDialog.getLatestDialog();
        // The receive button is searched for next to the coupon whose threshold text is 满30元可用,
        // widening upward from that row until one is found. That coupon's id 31 is what the
        // service must receive.
        click(find(coupons, R.id.coupon_receive, null, find(coupons, R.id.coupon_full, "满30元可用")));
        assertEquals("[31]", waitFor("waysale.memCouponHandler.receiveMemCoupon"));
        assertEquals("已领取", text(coupons, R.id.coupon_receive));
        assertEquals(2, count("waysale.memCouponHandler.listGoodsCouponData"));   // the dialog and, by the event, the screen
        coupons.dismiss();

        // The count is taken before following, so the check below proves exactly one extra reload
        // after the follow and not just any reload.
        int reloads = count("jiuhao.goodsHandler.getGoodsCartFav");
        click(detail.findViewById(R.id.goods_detail_collection));
        assertEquals("[101,1011]", waitFor("waysale.cartOrderHandler.addMemFav"));
        assertEquals("关注成功", toast());
        assertEquals(reloads + 1, count("jiuhao.goodsHandler.getGoodsCartFav"));   // the follow event reached the screen

        click(detail.findViewById(R.id.goods_detail_add_cart));
        // Six taps from 1 would reach 7 without a cap. The quantity stops at 5, and the add below
        // sends that 5 as the third argument.
        for (int i = 0; i < 6; i++) {
            click(detail.findViewById(R.id.dialog_goods_increase));
        }
        assertEquals("5", text(detail, R.id.dialog_goods_number));   // at most maxNum
        click(detail.findViewById(R.id.dialog_add_cart));
        assertEquals("[101,1011,5]", waitFor("jiuhao.cartOrderHandler.addMemCart"));

        // Buy now reuses the same spec sheet and its confirm button and keeps the quantity of 5.
        // It goes straight to checkout with cartId 0 rather than a cart line id.
        click(detail.findViewById(R.id.goods_detail_buy_now));
        click(detail.findViewById(R.id.dialog_add_cart));
        assertEquals("[{\"cartId\":0,\"goodsId\":101,\"goodsKindId\":1011,\"goodsNum\":5}]",
                follow(ConfirmActivity.class).getIntent().getStringExtra("p0"));
    }

    /** The spec sheet reloads the goods for another spec; each comment filter, with pictures too, asks its level. */
    @Test
    public void goodsDetail_specSheetAndCommentFilters() throws Exception {
        // Runs as a guest, so the spec sheet and comment filters are exercised without a login.
        MainActivity main = home(false);
        click(find(main, R.id.goods_detail_layout, "纯牛奶 250ml×12"));
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        waitFor("jiuhao.goodsHandler.getCommentBase");
        click(detail.findViewById(R.id.has_selected));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dialog_kind_layout).getVisibility());
        // Tapping the chip tagged 1 reloads the goods with kind 1012 instead of 1011; only the
        // leading arguments are checked.
        click(((SearchTipsView) detail.findViewById(R.id.kind_view)).findViewWithTag(1));
        assertTrue(sent("jiuhao.goodsHandler.getGoodsMsg").startsWith("[101,1012,"));
        click(detail.findViewById(R.id.dialog_kind_close));

        click(detail.findViewById(R.id.goods_detail_comment));
        // The filter bar's parent holds label and count pairs. The counts 9, 2 and 1 add up to the
        // 12 shown for all, while the picture count 4 stands apart.
        assertEquals(Arrays.asList("全部", "12", "好评", "9", "中评", "2", "差评", "1", "有图", "4"),
                visibleTexts((View) detail.findViewById(R.id.evaluation_all_layout).getParent()));
        int[] filters = {R.id.evaluation_good_layout, R.id.evaluation_med_layout, R.id.evaluation_poor_layout,
                R.id.evaluation_pic_layout, R.id.evaluation_all_layout};
        // Each filter sends its level as the third argument, computed as (level + 1) % 5: good
        // gives 1, medium 2, poor 3 and pictures 4, and all wraps round to 0. The first and last
        // arguments stay 0 and 1.
        for (int level = 0; level < filters.length; level++) {
            click(detail.findViewById(filters[level]));
            assertEquals("[0,101," + (level + 1) % 5 + ",1]", sent("jiuhao.goodsHandler.getCommentPageMsg"));
        }
        // After the last filter, all, the list must show a comment from the served answer.
        assertTrue(visibleTexts(detail.findViewById(R.id.common_list)).contains("有一个磕碰了，其他还好"));
    }

    /** Home → top goods → the spec button of goods with kinds; another spec, quantity, add to cart. */
    @Test
    public void kindDialog_switchesSpecAndAdds() throws Exception {
        MainActivity main = home(true);
        // The top-goods entry on the home screen opens the image list, where goods with kinds
        // carry a spec button.
        click(main.findViewById(R.id.action_goods_layout));
        ImageListActivity list = follow(ImageListActivity.class);
        waitFor("jiuhao.goodsHandler.getGoodsTopMsg");
        // The kind button is found inside the 矿泉水 row, so the dialog opens for goods 106 and not
        // for another listed goods.
        click(find(list, R.id.goods_layout, "矿泉水 550ml").findViewById(R.id.goods_kind));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KindDialog);
        assertEquals("矿泉水 单瓶", text(dialog, R.id.dialog_goods_name));
        click(dialog.findViewById(R.id.dialog_goods_decrease));
        assertEquals("1", text(dialog, R.id.dialog_goods_number));   // not below the minimum

        // The spec chip view is found by its 整箱24瓶 text, then its child tagged 1 is tapped. The
        // dialog asks getGoodsMsgForSpec for goods 106, kind 1062, and takes the new name.
        click(((SearchTipsView) find(dialog, R.id.kind_view, "整箱24瓶")).findViewWithTag(1));
        assertEquals("[106,1062]", waitFor("jiuhao.goodsHandler.getGoodsMsgForSpec"));
        assertEquals("矿泉水 整箱24瓶", text(dialog, R.id.dialog_goods_name));
        click(dialog.findViewById(R.id.dialog_goods_increase));
        // Two boxes show ￥72.00, so one box is ￥36.00; the price field shows the line total, not
        // the unit price.
        assertEquals("￥72.00", text(dialog, R.id.dialog_goods_price));
        click(dialog.findViewById(R.id.dialog_add_cart));
        // addMemCartWithNum carries the chosen quantity 2, and the dialog closes once it is
        // answered.
        assertEquals("[106,1062,2]", waitFor("jiuhao.cartOrderHandler.addMemCartWithNum"));
        assertFalse(dialog.isShowing());

        // A spec of which the cart already holds 3 shows 3 and the total for 3, not one unit's price.
        String spec = "jiuhao.goodsHandler.getGoodsMsgForSpec";
        // Only the spec answer is changed, so the 1062 spec reports 3 already in the cart and the
        // next dialog must start from that count.
        serve(spec, read(spec).replace("\"cartNum\": 0", "\"cartNum\": 3"));
        click(find(list, R.id.goods_layout, "矿泉水 550ml").findViewById(R.id.goods_kind));
        Dialog again = ShadowDialog.getLatestDialog();
        click(((SearchTipsView) find(again, R.id.kind_view, "整箱24瓶")).findViewWithTag(1));
        // Waits for the second spec call, the first having been made above, and for the count 3 to
        // show, since the answer is handled asynchronously. The total 3 × ￥36.00 gives the ￥108.00
        // checked next.
        idleUntil(() -> count(spec) == 2 && "3".equals(text(again, R.id.dialog_goods_number)));
        assertEquals("￥108.00", text(again, R.id.dialog_goods_price));
    }

    /** The cart tab: select lines, quantity within its limits, settle (nothing selected is refused). */
    @Test
    public void cartTab_selectsCountsAndSettles() throws Exception {
        // Settling before anything is selected is refused with a toast and opens no checkout.
        View cart = cartTab(home(true));
        click(cart.findViewById(R.id.shop_settlement));
        assertEquals("请先选择商品", toast());

        View apple = find(cart, R.id.goods_layout, "红富士苹果 500g");
        // The apple's own checkbox is found beside its row, while the shop checkbox selects every
        // line of 福华粮油行. Together that makes two lines.
        click(find(cart, R.id.shop_goods_checkbox, null, apple));
        click(find(cart, R.id.shop_checkbox, null, find(cart, R.id.shop_name, "福华粮油行")));
        assertEquals("结算(2)", text(cart, R.id.shop_settlement));
        assertEquals("合计:￥22.20", text(cart, R.id.shop_price));

        // The apple line starts at the minimum quantity of 1.
        click(find(cart, R.id.shop_goods_decrease, null, apple));
        assertNull(sent("jiuhao.cartOrderHandler.decrMemCartNum"));   // already at the minimum
        click(find(cart, R.id.shop_goods_increase, null, apple));
        // Raising the apple to 2 sends its cart id 3001. The total moves from 22.20 to 32.10, so
        // one more apple adds ￥9.90.
        assertEquals("[3001]", waitFor("jiuhao.cartOrderHandler.incrMemCartNum"));
        assertEquals("合计:￥32.10", text(cart, R.id.shop_price));   // the new line total, selection kept

        click(cart.findViewById(R.id.shop_settlement));
        // Only the two selected lines go to checkout, in cart order, each with its cart id, goods,
        // kind and quantity.
        String settled = follow(ConfirmActivity.class).getIntent().getStringExtra("p0");
        assertEquals("[{\"cartId\":3001,\"goodsId\":101,\"goodsKindId\":1011,\"goodsNum\":2},"
                + "{\"cartId\":3003,\"goodsId\":105,\"goodsKindId\":1051,\"goodsNum\":1}]", settled);
    }

    /** The cart screen: goods detail → cart icon → CartActivity; select all and settle. */
    @Test
    public void cartScreen_fromGoodsDetail_settlesAll() throws Exception {
        MainActivity main = home(true);
        click(find(main, R.id.goods_detail_layout, "东北大米 5kg"));
        // The cart icon on the detail screen opens the standalone CartActivity, not the main
        // screen's cart tab.
        click(follow(GoodsDetailActivity.class).findViewById(R.id.main_shop_icon));
        CartActivity cart = follow(CartActivity.class);
        waitFor("jiuhao.cartOrderHandler.getCartInfo");
        // Select all covers every line of every shop, which is three lines in the served cart.
        click(cart.findViewById(R.id.all_checkbox));
        assertEquals("结算(3)", text(cart, R.id.shop_settlement));
        click(cart.findViewById(R.id.shop_settlement));
        assertEquals(3, JSON.parseArray(follow(ConfirmActivity.class).getIntent().getStringExtra("p0")).size());
    }

    /** The cart's edit mode: move to follows, delete with its count, clear; a typed quantity past the limit is not sent. */
    @Test
    public void cartEditing_movesDeletesClearsAndKeepsLimits() throws Exception {
        MainActivity main = home(true);
        View cart = cartTab(main);
        View egg = find(cart, R.id.goods_layout, "土鸡蛋 10枚");
        ((EditText) find(cart, R.id.shop_goods_number, null, egg)).setText("4");   // max 3
        // A quantity of 4 is past the egg line's maximum of 3, so after a short idle nothing has
        // been sent. Typing 3 then sends cart id 3003 with the new count.
        idleFor(200);
        assertNull(sent("jiuhao.cartOrderHandler.changeMemCartNum"));
        ((EditText) find(cart, R.id.shop_goods_number, null, egg)).setText("3");
        assertEquals("[3003,3]", waitFor("jiuhao.cartOrderHandler.changeMemCartNum"));

        // Selects the egg line, then switches to edit mode through the TextView reading 编辑; id -1
        // matches any TextView.
        click(find(cart, R.id.shop_goods_checkbox, null, find(cart, R.id.goods_layout, "土鸡蛋 10枚")));
        click(find(cart, -1, "编辑"));
        // In edit mode the move-to-follows action sends the selected cart ids as a nested array.
        click(cart.findViewById(R.id.shop_collection));
        assertEquals("[[3003]]", waitFor("waysale.cartOrderHandler.addMemFavFormCart"));
        assertEquals("关注成功", toast());

        click(cart.findViewById(R.id.shop_delete));
        // The confirmation names the number of selected lines, here 1.
        assertEquals("确定删除这1件商品吗？", text(ShadowDialog.getLatestDialog(), R.id.dialog_message_text));
        answerDialog(R.id.dialog_button_right);
        assertEquals("[[3003]]", waitFor("jiuhao.cartOrderHandler.removeMemCarts"));
        // The shop's header disappears once its only line is removed.
        assertFalse(visibleTexts(cart).contains("福华粮油行"));

        // In edit mode the shop_share button asks to clear the cart, and clearMemCart must be
        // called after the confirm.
        click(cart.findViewById(R.id.shop_share));
        answerDialog(R.id.dialog_button_right);
        waitFor("waysale.cartOrderHandler.clearMemCart");
    }

    /** Cart → checkout; the saved default address, detail and all, goes with the order, and payment opens on it. */
    @Test
    public void checkout_createsTheOrderAndOpensPayment() throws Exception {
        // checkout() settles the whole cart: three lines from two shops, with the default address
        // loaded.
        ConfirmActivity confirm = checkout();
        assertTrue(visibleTexts(root(confirm)).containsAll(Arrays.asList("收货人：张伟",
                "华景生鲜店", "红富士苹果 500g", "海南香蕉 1kg", "福华粮油行", "土鸡蛋 10枚", "￥35.7")));
        ((EditText) confirm.findViewById(R.id.order_remark)).setText("放门口");
        // The remark typed above must reach createOrder together with the address fields.
        click(confirm.findViewById(R.id.confirm_go_to_pay));
        String order = waitFor("jiuhao.cartOrderHandler.createOrder");
        // The address detail 3栋1202 and the latitude 22.5365 come from the default address answer.
        // Passing order as the message prints the whole argument string on failure.
        assertTrue(order, order.contains("\"consignee\":\"张伟\"") && order.contains("\"remark\":\"放门口\"")
                && order.contains("\"merchantId\":12") && order.contains("\"address\":\"3栋1202\"") && order.contains("\"latitude\":\"22.5365\""));
        // The payment sheet opens only after createOrder is answered, so the test idles before
        // reading the latest dialog.
        idleFor(300);
        PaymentDialog payment = (PaymentDialog) ShadowDialog.getLatestDialog();
        assertEquals("￥27.7", text(payment, R.id.confirm_order_pay_money));
        click(payment.findViewById(R.id.confirm_pay));
        assertEquals("[\"wxpay\",\"P2001\"]", waitFor("jiuhao.cartOrderHandler.requestPay"));   // the order the sheet pays
        payment.dismiss();   // closing the payment sheet lands on my orders
        idleFor(300);
        // Closing the sheet finishes checkout. The main screen, second in screens, then shows the
        // orders fragment tagged sort.
        assertTrue(confirm.isFinishing());
        assertFalse(((MainActivity) screens.get(1)).getSupportFragmentManager().findFragmentByTag("sort").isHidden());
    }

    /** A shop's delivery type is picked, shown and priced. */
    @Test
    public void checkout_deliveryTypeIsPicked() throws Exception {
        ConfirmActivity confirm = checkout();
        // The delivery row is looked up inside 华景生鲜店's section, so the other shop's row is not
        // picked.
        View shop = find(confirm, R.id.shop_name, "华景生鲜店");
        click(find(confirm, R.id.delivery_way_layout, "九号专送", shop));
        ShippingTypeActivity shipping = follow(ShippingTypeActivity.class);
        click(find(shipping, R.id.express_layout, "商家配送"));
        // Picking a type closes the list at once. The fee is then recalculated with deliveryType 2
        // for merchant 11 and couponId 0.
        assertTrue(shipping.isFinishing());
        String fee = waitFor("jiuhao.cartOrderHandler.getOrderFeeMsg");
        assertTrue(fee, fee.contains("{\"couponId\":0,\"deliveryType\":2,\"merchantId\":11}"));
        idleFor(300);
        assertEquals("商家配送", text(confirm, R.id.delivery_way_info));
        assertEquals("￥27.7", text(confirm, R.id.confirm_total_pay_text));
    }

    /** An invoice for a company; content and name are required. */
    @Test
    public void checkout_invoiceNeedsContentAndName() throws Exception {
        ConfirmActivity confirm = checkout();
        click(confirm.findViewById(R.id.invoice_layout));
        InvoiceActivity invoice = follow(InvoiceActivity.class);
        // The choice views are tapped directly. Only the confirm taps go through click, so that
        // their toasts and results are idled for.
        invoice.findViewById(R.id.invoice_yes).performClick();
        invoice.findViewById(R.id.invoice_unit).performClick();
        click(invoice.findViewById(R.id.confirm));
        // Validation runs in order, content first and then the company name. Each refusal shows
        // its own toast and keeps the screen open.
        assertEquals("请选择发票内容", toast());
        invoice.findViewById(R.id.invoice_detail).performClick();
        click(invoice.findViewById(R.id.confirm));
        assertEquals("请填写单位名称", toast());
        ((EditText) invoice.findViewById(R.id.invoice_unit_name)).setText("深圳华景科技有限公司");
        click(invoice.findViewById(R.id.confirm));
        // With both filled in, the screen closes and checkout shows the chosen content as its
        // invoice info.
        assertTrue(invoice.isFinishing());
        idleFor(200);
        assertEquals("明细", text(confirm, R.id.invoice_info));

        click(confirm.findViewById(R.id.confirm_go_to_pay));
        // invoiceContent 1 goes with the name 明细, and invoiceType 2 with the company choice made
        // above.
        assertTrue(waitFor("jiuhao.cartOrderHandler.createOrder").contains("\"invoiceData\":{\"doInvoice\":1,"
                + "\"invoiceContent\":1,\"invoiceContentName\":\"明细\",\"invoiceHead\":\"深圳华景科技有限公司\",\"invoiceType\":2"));
    }

    /** The platform red packet and a shop coupon are chosen and go into the price and the order. */
    @Test
    public void checkout_redPacketAndShopCoupon() throws Exception {
        ConfirmActivity confirm = checkout();
        click(confirm.findViewById(R.id.confirm_platform_voucher_layout));
        SelectVoucherActivity packets = follow(SelectVoucherActivity.class);
        ListView list = (ListView) packets.findViewById(R.id.common_list);
        waitFor("jiuhao.cartOrderHandler.getOrderUsableRedpacket");
        // Row 1 is the new-member packet worth ￥10 with a ￥99 threshold. Row 0, picked next, is
        // the packet whose id 91 the fee request carries.
        assertEquals(Arrays.asList("新人专享红包", "使用期限：2024-06-01 - 2024-07-31", "￥10", "满99使用"), visibleTexts(list.getChildAt(1)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        idleFor(300);
        // Picking a packet closes the list and reprices the order, and the platform discount shows
        // as -￥5.0.
        assertEquals("-￥5.0", text(confirm, R.id.confirm_platform_voucher));
        assertTrue(sent("jiuhao.cartOrderHandler.getOrderFeeMsg").contains("\"redpacketId\":91"));

        click(find(confirm, R.id.shop_voucher_layout, null,
                find(confirm, R.id.shop_name, "华景生鲜店")));
        SelectVoucherActivity coupons = follow(SelectVoucherActivity.class);
        // The shop picker receives 2 as its p0 extra.
        assertEquals(2, coupons.getIntent().getIntExtra("p0", 0));
        waitFor("jiuhao.cartOrderHandler.getOrderUsableMerCoupon");
        list = (ListView) coupons.findViewById(R.id.common_list);
        // Row 1 is picked this time, and its discount of ￥12.0 shows on the shop's voucher line.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idleFor(300);
        assertEquals("-￥12.0", text(confirm, R.id.shop_voucher_info));

        click(confirm.findViewById(R.id.confirm_go_to_pay));
        String order = waitFor("jiuhao.cartOrderHandler.createOrder");
        // The order carries the shop coupon id 32 inside it and ends with the red packet id 91 and
        // then false as its last two arguments.
        assertTrue(order, order.contains("\"couponId\":32") && order.endsWith(",91,false]"));
    }

    /** The orders tab, its state tabs and state buttons; pay sends the payment order id. */
    @Test
    public void myOrders_stateButtons() throws Exception {
        View orders = ordersTab(home(true));
        // The pay button is taken from the row showing 待付款, so the sheet opens for the unpaid
        // order at ￥20.4.
        click(find(orders, R.id.order_button_red, "去支付", find(orders, R.id.order_layout, "待付款")));
        PaymentDialog payment = (PaymentDialog) ShadowDialog.getLatestDialog();
        assertEquals("￥20.4", text(payment, R.id.confirm_order_pay_money));
        click(payment.findViewById(R.id.confirm_pay));
        assertEquals("[\"wxpay\",\"P1001\"]", waitFor("jiuhao.cartOrderHandler.requestPay"));   // the order the sheet pays
        payment.dismiss();

        // With near null, find returns the first visible match from the top of the tab.
        click(find(orders, R.id.order_button_white1, "提醒发货", null));
        assertEquals("[\"M1002\"]", waitFor("waysale.memOrderHandler.urgeMOrder"));
        click(find(orders, R.id.order_button_red, "确认收货", null));
        answerDialog(R.id.dialog_button_right);
        // Confirming receipt sends M1003, and the list is then reloaded with the page request
        // [1,1].
        assertEquals("[\"M1003\"]", waitFor("jiuhao.memOrderHandler.confrimMOrder"));
        assertEquals("[1,1]", sent("jiuhao.memOrderHandler.getOrderPageMsg"));   // reloaded

        // The state tab 待评价 is matched as any TextView with that text, and it requests [5,1].
        click(find(orders, -1, "待评价", null));
        assertEquals("[5,1]", waitFor("jiuhao.memOrderHandler.getOrderPageMsg"));
    }

    /** Order row → detail: address, courier, invoice, amounts; buy again and delete. */
    @Test
    public void orderDetail_showsTheOrderAndActs() throws Exception {
        OrderDetailActivity detail = orderDetail();
        assertTrue(visibleTexts(root(detail)).containsAll(Arrays.asList("订单号：M1004", "已完成",
                "收货人：张伟", "华景花园3栋1202", "配送员：李师傅", "收货码：5821", "单位", "发票抬头：深圳华景科技有限公司",
                "明细", "-￥3.0", "-￥5.0", "备注：放门口即可", "￥43.9")));
        // Buy again on the finished order goes to checkout with its two goods lines.
        click(detail.findViewById(R.id.order_button_white2));
        assertEquals(2, JSON.parseArray(follow(ConfirmActivity.class).getIntent().getStringExtra("p0")).size());

        click(detail.findViewById(R.id.order_button_white1));
        answerDialog(R.id.dialog_button_right);
        assertEquals("[\"M1004\"]", waitFor("waysale.memOrderHandler.deleteMOrder"));
        // Delete asks for confirmation, sends the order number and closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    /** A finished order sent without shop or goods lines is listed, buys again as an empty checkout, and its detail's shop and contact do nothing. */
    @Test
    public void orderWithoutShopOrGoods_listsAndBuysAgain() throws Exception {
        // Both served answers are read, edited as JSON and served back before home, so the list
        // and the detail load the stripped versions.
        JSONObject page = JSON.parseObject(read("jiuhao.memOrderHandler.getOrderPageMsg"));
        JSONObject answer = JSON.parseObject(read("jiuhao.memOrderHandler.getOrderDetailMsg"));
        // The fourth listed order and the detail answer both lose their shop and goods keys.
        for (JSONObject order : Arrays.asList(page.getJSONArray("memOrderDatas").getJSONObject(3), answer)) {
            order.remove("memOrderMerchantMsg");
            order.remove("goodsMsg");
        }
        serve("jiuhao.memOrderHandler.getOrderPageMsg", page.toJSONString());
        serve("jiuhao.memOrderHandler.getOrderDetailMsg", answer.toJSONString());
        View orders = ordersTab(home(true));
        click(find(orders, R.id.order_button_white2, "再次购买", null));
        // With no goods lines, buy again opens checkout with an empty array.
        assertEquals("[]", follow(ConfirmActivity.class).getIntent().getStringExtra("p0"));

        click(find(orders, R.id.order_layout, "已完成"));
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        assertEquals("[\"M1004\"]", waitFor("jiuhao.memOrderHandler.getOrderDetailMsg"));
        // With no shop data, tapping the shop name and the contact button starts no screen and
        // opens no contact dialog.
        click(detail.findViewById(R.id.order_shop_name));
        click(detail.findViewById(R.id.order_button_contact));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ContactDialog);
        click(detail.findViewById(R.id.order_button_white2));
        assertEquals("[]", follow(ConfirmActivity.class).getIntent().getStringExtra("p0"));
    }

    /** Review goods from the order list; emoji is refused, each review rebuilds from what remains. */
    @Test
    public void reviewGoods_submitsEachCard() throws Exception {
        View orders = ordersTab(home(true));
        // 评价 on the list opens the review screen, which loads the goods waiting for review as one
        // card each.
        click(find(orders, R.id.order_button_white3, "评价", null));
        OrderCommentActivity review = follow(OrderCommentActivity.class);
        waitFor("jiuhao.memOrderHandler.getWaitCommGoods");
        ViewGroup cards = (ViewGroup) review.findViewById(R.id.order_comment);
        assertEquals(2, cards.getChildCount());
        View card = cards.getChildAt(0);
        ((RatingBar) card.findViewById(R.id.comment_goods)).setRating(4);
        ((EditText) card.findViewById(R.id.comment_edit)).setText("很甜\uD83D\uDE00");
        // The surrogate pair puts an emoji into the text. Submit is refused with a toast and
        // nothing is sent.
        click(card.findViewById(R.id.comment_submit));
        assertEquals("暂不支持输入表情", toast());
        assertNull(sent("jiuhao.memOrderHandler.doGoodsComment"));

        ((EditText) card.findViewById(R.id.comment_edit)).setText("很甜，个头大");
        // Anonymous is toggled directly, and this makes commentWay 2 in the comment that is sent.
        card.findViewById(R.id.comment_anonymous).performClick();
        click(card.findViewById(R.id.comment_submit));
        String comment = waitFor("jiuhao.memOrderHandler.doGoodsComment");
        assertTrue(comment, comment.contains("\"comment\":\"很甜，个头大\"") && comment.contains("\"commentWay\":2")
                && comment.contains("\"goodsStar\":4") && comment.contains("\"mOrderId\":\"M1004\""));
        // After a successful submit the cards are rebuilt from what remains, leaving only the
        // milk.
        idleFor(200);
        assertEquals(1, cards.getChildCount());
        assertEquals("纯牛奶 250ml×12", text(cards.getChildAt(0), R.id.goods_name));
    }

    /** Review the courier from the order detail, then tip: zero is not accepted, the tip order is paid. */
    @Test
    public void reviewCourierThenTip() throws Exception {
        OrderDetailActivity detail = orderDetail();
        click(detail.findViewById(R.id.order_courier_comment));
        CommentCourierActivity courier = follow(CommentCourierActivity.class);
        waitFor("jiuhao.memOrderHandler.getDeliveryCommentTags");
        assertEquals("李师傅", text(courier, R.id.courier_name));
        ((RatingBar) courier.findViewById(R.id.courier_star)).setRating(5);
        // Setting the rating asks for the impression tags of that star level; the idle lets that
        // request go out.
        idleFor(300);
        assertEquals("[5]", sent("jiuhao.memOrderHandler.getDeliveryCommentTags"));
        // The chip tagged 1 goes out as tag id [2] in the comment sent below.
        click(((SearchTipsView) courier.findViewById(R.id.courier_impression_tag)).findViewWithTag(1));
        ((EditText) courier.findViewById(R.id.courier_comment_content)).setText("送得很快\uD83D\uDC4D");
        click(courier.findViewById(R.id.courier_comment));
        assertEquals("暂不支持输入表情", toast());
        ((EditText) courier.findViewById(R.id.courier_comment_content)).setText("送得很快");
        click(courier.findViewById(R.id.courier_comment));
        assertEquals("[\"M1004\",5,[2],\"送得很快\"]", waitFor("jiuhao.memOrderHandler.doOrderDeliveryComment"));
        // A successful comment closes the screen and opens the tip dialog with its comment section
        // shown.
        assertTrue(courier.isFinishing());

        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, reward.findViewById(R.id.order_reward_comment).getVisibility());
        ((EditText) reward.findViewById(R.id.order_reward_price)).setText("0");
        // A zero amount leaves the tip button unclickable.
        assertFalse(reward.findViewById(R.id.order_reward).isClickable());
        ((EditText) reward.findViewById(R.id.order_reward_price)).setText("5");
        click(reward.findViewById(R.id.order_reward));
        // The typed 5 goes to createTipFeeOrder as 5.0 for M1004. The tip order T3001 is then what
        // the payment sheet pays.
        assertEquals("[\"M1004\",5.0]", waitFor("jiuhao.memOrderHandler.createTipFeeOrder"));
        PaymentDialog payment = (PaymentDialog) ShadowDialog.getLatestDialog();
        assertEquals("￥5.0", text(payment, R.id.confirm_order_pay_money));
        click(payment.findViewById(R.id.confirm_pay));
        assertEquals("[\"wxpay\",\"T3001\"]", waitFor("jiuhao.cartOrderHandler.requestPay"));   // the order the sheet pays
    }

    /** a tip must be above zero; a refused cancel shows the server's reason and reloads nothing. */
    @Test
    public void orderList_tipAmountAndRefusedCancel() throws Exception {
        View orders = ordersTab(home(true));
        // Opened from the list, the tip dialog shows the amount already tipped and hides the
        // comment section.
        click(find(orders, R.id.order_button_red, "打赏", null));
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("已打赏：2.0", text(reward, R.id.order_reward_has));
        assertEquals(View.GONE, reward.findViewById(R.id.order_reward_comment).getVisibility());
        ((EditText) reward.findViewById(R.id.order_reward_price)).setText(".5");
        assertFalse(reward.findViewById(R.id.order_reward).isClickable());
        ((EditText) reward.findViewById(R.id.order_reward_price)).setText("3");
        assertTrue(reward.findViewById(R.id.order_reward).isClickable());
        click(reward.findViewById(R.id.order_reward_no));

        // Loads are counted before the refused cancel, so the check below proves that no reload
        // followed it.
        int loads = count("jiuhao.memOrderHandler.getOrderPageMsg");
        // refuse makes the cancel call fail with this message, which the app shows as a toast.
        server.refuse("waysale.memOrderHandler.cancelMOrder", "商家已接单，无法取消");
        click(find(orders, R.id.order_button_white1, "取消订单", null));
        answerDialog(R.id.dialog_button_right);
        assertEquals("[\"M1001\"]", waitFor("waysale.memOrderHandler.cancelMOrder"));
        assertEquals("商家已接单，无法取消", toast());
        assertEquals(loads, count("jiuhao.memOrderHandler.getOrderPageMsg"));
    }

    /** out of delivery range (the phone and the saved address in Guangzhou), buying and ordering are blocked. */
    @Test
    public void farFromTheShops_buyingIsBlocked() throws Exception {
        // The default address answer and the GPS last-known location are both moved to Guangzhou
        // before home starts, so every later screen sees them.
        serve("waymem.memInfoHandler.getDefaultMemAddress", read("waymem.memInfoHandler.getDefaultMemAddress")
                .replace("22.5365", "23.1291").replace("114.0578", "113.2644"));
        Location guangzhou = new Location(LocationManager.GPS_PROVIDER);
        guangzhou.setLatitude(23.1291);
        guangzhou.setLongitude(113.2644);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, guangzhou);
        MainActivity main = home(true);
        click(find(main, R.id.goods_detail_layout, "红富士苹果 500g"));
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        waitFor("jiuhao.goodsHandler.getGoodsMsg");
        // Out of range, the detail screen shows buy_no and disables add to cart and buy now.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_no).getVisibility());
        assertFalse(detail.findViewById(R.id.goods_detail_add_cart).isClickable());
        assertFalse(detail.findViewById(R.id.goods_detail_buy_now).isClickable());

        // The detail is finished so that the main screen's cart tab is used next.
        detail.finish();
        View cart = cartTab(main);
        click(cart.findViewById(R.id.all_checkbox));
        click(cart.findViewById(R.id.shop_settlement));
        ConfirmActivity confirm = follow(ConfirmActivity.class);
        waitFor("waymem.memInfoHandler.getDefaultMemAddress");
        // Checkout flags the distance and disables paying once the address has loaded.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_far).getVisibility());
        assertFalse(confirm.findViewById(R.id.confirm_go_to_pay).isClickable());
    }

    // ---- helpers ----

    /** From the launcher to the main screen; logged in means the state and the event a login leaves. */
    private MainActivity home(boolean login) throws Exception {
        // The extra idle lets the main screen's first loads settle before the caller looks for
        // rows.
        MainActivity main = login ? memberHome() : home();
        idleFor(300);
        return main;
    }

    /**
     * Opens the cart tab, waits for the cart to load and returns the view of the fragment tagged
     * shop.
     */
    private View cartTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_shop_layout));
        waitFor("jiuhao.cartOrderHandler.getCartInfo");
        return main.getSupportFragmentManager().findFragmentByTag("shop").getView();
    }

    /** Cart tab, everything selected, settled: the checkout screen with its shops and address loaded. */
    private ConfirmActivity checkout() throws Exception {
        View cart = cartTab(home(true));
        click(cart.findViewById(R.id.all_checkbox));
        click(cart.findViewById(R.id.shop_settlement));
        ConfirmActivity confirm = follow(ConfirmActivity.class);
        waitFor("waymem.memInfoHandler.getDefaultMemAddress");
        return confirm;
    }

    /**
     * Opens the orders tab, whose fragment is tagged sort, once its first page has loaded.
     */
    private View ordersTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_order_layout));
        waitFor("jiuhao.memOrderHandler.getOrderPageMsg");
        return main.getSupportFragmentManager().findFragmentByTag("sort").getView();
    }

    /**
     * Opens the finished order M1004 from the orders tab and returns once its detail answer has
     * been handled.
     */
    private OrderDetailActivity orderDetail() throws Exception {
        View orders = ordersTab(home(true));
        click(find(orders, R.id.order_layout, "已完成"));
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        assertEquals("[\"M1004\"]", waitFor("jiuhao.memOrderHandler.getOrderDetailMsg"));
        return detail;
    }

    /**
     * Taps a button of the most recent dialog, such as the right-hand confirm.
     */
    private void answerDialog(int button) throws Exception {
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /**
     * Reads the text of the latest toast that Robolectric recorded.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap past the double-tap guard, then the answers it asks for. */
    private void click(View view) throws Exception {
        // The one-second pause comes before the tap. The idle afterwards lets the click's work and
        // any quick answer run before the caller checks.
        SystemClock.sleep(1000);
        view.performClick();
        idleFor(200);
    }

    /**
     * Searches the whole screen, with no row to start from.
     */
    private static View find(Object screen, int id, String text) {
        return find(screen, id, text, null);
    }

    /** The first view under root with the id (-1: any text) showing text (null: any), in the row holding near if given. */
    private static View find(Object screen, int id, String text, View near) {
        // Starts at near's parent, the row holding near. If nothing matches, it moves up one
        // parent at a time until the whole screen has been searched, then fails with the screen's
        // visible texts in the message.
        View found = search(near == null ? root(screen) : (View) near.getParent(), id, text);
        if (found == null && near != null && near.getParent() != root(screen)) {
            return find(screen, id, text, (View) near.getParent());
        }
        if (found == null) {
            throw new AssertionError("no view " + id + " with " + text + " in " + visibleTexts(root(screen)));
        }
        return found;
    }

    /**
     * Depth-first in child order. An invisible view hides its whole subtree, so any match is on
     * screen, and a parent that matches is returned before its children.
     */
    private static View search(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((id == -1 ? view instanceof TextView : view.getId() == id) && (text == null || visibleTexts(view).contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Activities and dialogs are searched from their window's decor view. Anything else must
     * already be a View, such as a fragment or row view.
     */
    private static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
    }

    /**
     * Reads the text of the view with that id under the screen; that view must exist and be a
     * TextView.
     */
    private static String text(Object screen, int id) {
        return ((TextView) root(screen).findViewById(id)).getText().toString();
    }

    /** Waits for the service to be called in this test and its answer to be handled; its arguments. */
    private String waitFor(String service) throws Exception {
        // sent returns null until the service has been called. The extra 400 ms lets the answer's
        // handling finish before the arguments are returned.
        idleUntil(() -> sent(service) != null);
        idleFor(400);
        return sent(service);
    }
}
