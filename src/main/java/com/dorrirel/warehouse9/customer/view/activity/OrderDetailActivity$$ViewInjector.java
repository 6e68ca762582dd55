/*
 * Binds OrderDetailActivity's view fields and click handlers from a view source. inject looks up
 * each required view by resource id, casts it to the field's declared type and stores it on the
 * target. For the clickable ids it also installs a debouncing listener that forwards to
 * target.onClick, which then dispatches on the view id. reset nulls the same field references and
 * leaves the listeners on the views. The activity calls ButterKnife.inject right after
 * setContentView in onCreate, so every id here must already exist in the inflated layout.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.widget.NestListView;

/**
 * The type parameter is the activity or a subclass of it, so one injector serves both. The
 * target's fields are package-visible, which lets this class in the same package assign them
 * directly.
 */
public class OrderDetailActivity$$ViewInjector<T extends com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Performs every lookup in one pass, in a fixed order, and source is whatever ButterKnife was
     * given, here the activity itself. Every lookup is required, so a layout lacking any of these
     * ids stops injection with an error built from the description string. Fields after that point
     * stay unset.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener is attached to the view found
        // just before it. The pairing therefore depends on keeping each setOnClickListener
        // directly after its own findRequiredView.
        View view;
        // findRequiredView locates the view and castView checks it against the field type. A
        // layout view of another class, for example an ImageView under order_number, fails here
        // rather than at first use.
        view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'");
        target.orderNumber = (TextView) finder.castView(view, R.id.order_number, "field 'orderNumber'");
        view = finder.findRequiredView(source, R.id.order_state, "field 'orderState'");
        target.orderState = (TextView) finder.castView(view, R.id.order_state, "field 'orderState'");
        view = finder.findRequiredView(source, R.id.order_receive_name, "field 'orderReceiveName'");
        target.orderReceiveName = (TextView) finder.castView(view, R.id.order_receive_name, "field 'orderReceiveName'");
        view = finder.findRequiredView(source, R.id.order_receive_phone, "field 'orderReceivePhone'");
        target.orderReceivePhone = (TextView) finder.castView(view, R.id.order_receive_phone, "field 'orderReceivePhone'");
        view = finder.findRequiredView(source, R.id.order_receive_address, "field 'orderReceiveAddress'");
        target.orderReceiveAddress = (TextView) finder.castView(view, R.id.order_receive_address, "field 'orderReceiveAddress'");
        view = finder.findRequiredView(source, R.id.order_courier_icon, "field 'orderCourierIcon'");
        target.orderCourierIcon = (ImageView) finder.castView(view, R.id.order_courier_icon, "field 'orderCourierIcon'");
        view = finder.findRequiredView(source, R.id.order_courier_name, "field 'orderCourierName'");
        target.orderCourierName = (TextView) finder.castView(view, R.id.order_courier_name, "field 'orderCourierName'");
        view = finder.findRequiredView(source, R.id.order_courier_state, "field 'orderCourierState'");
        target.orderCourierState = (TextView) finder.castView(view, R.id.order_courier_state, "field 'orderCourierState'");
        // The description names both the field and the click method, so a missing view is reported
        // against both bindings.
        view = finder.findRequiredView(source, R.id.order_courier_phone, "field 'orderCourierPhone' and method 'onClick'");
        target.orderCourierPhone = (LinearLayout) finder.castView(view, R.id.order_courier_phone, "field 'orderCourierPhone'");
        // The debouncing base class drops clicks that arrive before it has re-enabled itself after
        // an accepted one, so a double tap does not run the action twice. doClick is the hook it
        // calls for each accepted click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                // Every bound listener calls the same target.onClick with the clicked view, so
                // what a view does is decided by the id switch in the activity, not here.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_courier_reward, "field 'orderCourierReward' and method 'onClick'");
        target.orderCourierReward = (LinearLayout) finder.castView(view, R.id.order_courier_reward, "field 'orderCourierReward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_courier_comment, "field 'orderCourierComment' and method 'onClick'");
        target.orderCourierComment = (LinearLayout) finder.castView(view, R.id.order_courier_comment, "field 'orderCourierComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_courier_time, "field 'orderCourierTime'");
        target.orderCourierTime = (TextView) finder.castView(view, R.id.order_courier_time, "field 'orderCourierTime'");
        view = finder.findRequiredView(source, R.id.order_courier_code, "field 'orderCourierCode'");
        target.orderCourierCode = (TextView) finder.castView(view, R.id.order_courier_code, "field 'orderCourierCode'");
        view = finder.findRequiredView(source, R.id.order_courier_layout, "field 'orderCourierLayout'");
        target.orderCourierLayout = (LinearLayout) finder.castView(view, R.id.order_courier_layout, "field 'orderCourierLayout'");
        // The shop name is a plain TextView yet still gets a click listener, which makes the
        // merchant name itself the tap target.
        view = finder.findRequiredView(source, R.id.order_shop_name, "field 'orderShopName' and method 'onClick'");
        target.orderShopName = (TextView) finder.castView(view, R.id.order_shop_name, "field 'orderShopName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The cast succeeds only if the layout declares NestListView, or a subclass of it, for
        // goods_list.
        view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
        target.goodsList = (NestListView) finder.castView(view, R.id.goods_list, "field 'goodsList'");
        view = finder.findRequiredView(source, R.id.order_shop_voucher, "field 'orderShopVoucher'");
        target.orderShopVoucher = (TextView) finder.castView(view, R.id.order_shop_voucher, "field 'orderShopVoucher'");
        view = finder.findRequiredView(source, R.id.order_delivery_type, "field 'orderDeliveryType'");
        target.orderDeliveryType = (TextView) finder.castView(view, R.id.order_delivery_type, "field 'orderDeliveryType'");
        view = finder.findRequiredView(source, R.id.order_invoice_type, "field 'orderInvoiceType'");
        target.orderInvoiceType = (TextView) finder.castView(view, R.id.order_invoice_type, "field 'orderInvoiceType'");
        view = finder.findRequiredView(source, R.id.order_invoice_title, "field 'orderInvoiceTitle'");
        target.orderInvoiceTitle = (TextView) finder.castView(view, R.id.order_invoice_title, "field 'orderInvoiceTitle'");
        view = finder.findRequiredView(source, R.id.order_invoice_content, "field 'orderInvoiceContent'");
        target.orderInvoiceContent = (TextView) finder.castView(view, R.id.order_invoice_content, "field 'orderInvoiceContent'");
        view = finder.findRequiredView(source, R.id.order_action_num, "field 'orderActionNum'");
        target.orderActionNum = (TextView) finder.castView(view, R.id.order_action_num, "field 'orderActionNum'");
        view = finder.findRequiredView(source, R.id.common_list, "field 'commonList'");
        target.commonList = (ListView) finder.castView(view, R.id.common_list, "field 'commonList'");
        view = finder.findRequiredView(source, R.id.order_delivery_fee, "field 'orderDeliveryFee'");
        target.orderDeliveryFee = (TextView) finder.castView(view, R.id.order_delivery_fee, "field 'orderDeliveryFee'");
        view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
        target.orderRemark = (TextView) finder.castView(view, R.id.order_remark, "field 'orderRemark'");
        view = finder.findRequiredView(source, R.id.order_count, "field 'orderCount'");
        target.orderCount = (TextView) finder.castView(view, R.id.order_count, "field 'orderCount'");
        view = finder.findRequiredView(source, R.id.order_price, "field 'orderPrice'");
        target.orderPrice = (TextView) finder.castView(view, R.id.order_price, "field 'orderPrice'");
        view = finder.findRequiredView(source, R.id.order_layout, "field 'orderLayout'");
        target.orderLayout = (LinearLayout) finder.castView(view, R.id.order_layout, "field 'orderLayout'");
        // The three white buttons and the red one share the same forwarding. Their meaning changes
        // with the order state, which the activity reads when the click arrives.
        view = finder.findRequiredView(source, R.id.order_button_white1, "field 'orderButtonWhite1' and method 'onClick'");
        target.orderButtonWhite1 = (TextView) finder.castView(view, R.id.order_button_white1, "field 'orderButtonWhite1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_button_white2, "field 'orderButtonWhite2' and method 'onClick'");
        target.orderButtonWhite2 = (TextView) finder.castView(view, R.id.order_button_white2, "field 'orderButtonWhite2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_button_white3, "field 'orderButtonWhite3' and method 'onClick'");
        target.orderButtonWhite3 = (TextView) finder.castView(view, R.id.order_button_white3, "field 'orderButtonWhite3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_button_red, "field 'orderButtonRed' and method 'onClick'");
        target.orderButtonRed = (TextView) finder.castView(view, R.id.order_button_red, "field 'orderButtonRed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.vouchers_platform, "field 'vouchersPlatform'");
        target.vouchersPlatform = (TextView) finder.castView(view, R.id.vouchers_platform, "field 'vouchersPlatform'");
        view = finder.findRequiredView(source, R.id.account_pay, "field 'accountPay'");
        target.accountPay = (TextView) finder.castView(view, R.id.account_pay, "field 'accountPay'");
        // Bound for its click only: the activity keeps no field for this view, so it has no entry
        // in reset.
        view = finder.findRequiredView(source, R.id.order_button_contact, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears each field set by inject, so the activity stops holding those views. The listeners
     * installed on the views are not removed. Any field added to inject needs a matching line
     * here.
     */
    @Override public void reset(T target) {
        target.orderNumber = null;
        target.orderState = null;
        target.orderReceiveName = null;
        target.orderReceivePhone = null;
        target.orderReceiveAddress = null;
        target.orderCourierIcon = null;
        target.orderCourierName = null;
        target.orderCourierState = null;
        target.orderCourierPhone = null;
        target.orderCourierReward = null;
        target.orderCourierComment = null;
        target.orderCourierTime = null;
        target.orderCourierCode = null;
        target.orderCourierLayout = null;
        target.orderShopName = null;
        target.goodsList = null;
        target.orderShopVoucher = null;
        target.orderDeliveryType = null;
        target.orderInvoiceType = null;
        target.orderInvoiceTitle = null;
        target.orderInvoiceContent = null;
        target.orderActionNum = null;
        target.commonList = null;
        target.orderDeliveryFee = null;
        target.orderRemark = null;
        target.orderCount = null;
        target.orderPrice = null;
        target.orderLayout = null;
        target.orderButtonWhite1 = null;
        target.orderButtonWhite2 = null;
        target.orderButtonWhite3 = null;
        target.orderButtonRed = null;
        target.vouchersPlatform = null;
        target.accountPay = null;
    }
}
