/*
 * Shows one customer order, loaded from the server by its id, and offers the actions that fit the
 * order's state. onCreate binds the views and reads the id. initView then installs the message
 * icon and the list adapters and starts getOrderDetail, whose success stores the response in
 * orderDetail and lets initData fill every section. onClick dispatches all taps by view id and
 * reads orderDetail.orderState to choose what each order button does; each action opens a dialog
 * or screen, or calls the API and posts an EventBus event. onEventMainThread reacts to such events
 * by reloading the order, which keeps the screen in step after a cancel, confirm, payment, comment
 * or tip.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.CommentData;
import com.dorrirel.warehouse9.customer.bean.CommentTag;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.MemOrderDetailData;
import com.dorrirel.warehouse9.customer.bean.MemOrderMerchantMsg;
import com.dorrirel.warehouse9.customer.bean.OrderAddressMsg;
import com.dorrirel.warehouse9.customer.bean.OrderDeliveryMsg;
import com.dorrirel.warehouse9.customer.bean.OrderGoodsMsg;
import com.dorrirel.warehouse9.customer.view.adapter.ActionPriceAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.OrderGoodsAdapter;
import com.dorrirel.warehouse9.customer.view.widget.ContactDialog;
import com.dorrirel.warehouse9.customer.view.widget.NestListView;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;
import com.dorrirel.warehouse9.customer.view.widget.RewardDialog;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that one onClick serves both the ButterKnife bindings and the
 * message icon inflated in initView.
 */
public class OrderDetailActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Set by ButterKnife.inject in onCreate. Each field is null until then and is cleared again by
     * the injector's reset.
     */
    @InjectView(R.id.order_number)
    TextView orderNumber;
    @InjectView(R.id.order_state)
    TextView orderState;
    @InjectView(R.id.order_receive_name)
    TextView orderReceiveName;
    @InjectView(R.id.order_receive_phone)
    TextView orderReceivePhone;
    @InjectView(R.id.order_receive_address)
    TextView orderReceiveAddress;
    @InjectView(R.id.order_courier_icon)
    ImageView orderCourierIcon;
    @InjectView(R.id.order_courier_name)
    TextView orderCourierName;
    @InjectView(R.id.order_courier_state)
    TextView orderCourierState;
    /**
     * The courier phone, tip and comment rows are clickable layouts whose visibility initData sets
     * from the delivery pool state.
     */
    @InjectView(R.id.order_courier_phone)
    LinearLayout orderCourierPhone;
    @InjectView(R.id.order_courier_reward)
    LinearLayout orderCourierReward;
    @InjectView(R.id.order_courier_comment)
    LinearLayout orderCourierComment;
    @InjectView(R.id.order_courier_time)
    TextView orderCourierTime;
    @InjectView(R.id.order_courier_code)
    TextView orderCourierCode;
    @InjectView(R.id.order_courier_layout)
    LinearLayout orderCourierLayout;
    @InjectView(R.id.order_shop_name)
    TextView orderShopName;
    @InjectView(R.id.goods_list)
    NestListView goodsList;
    @InjectView(R.id.order_shop_voucher)
    TextView orderShopVoucher;
    @InjectView(R.id.order_delivery_type)
    TextView orderDeliveryType;
    @InjectView(R.id.order_invoice_type)
    TextView orderInvoiceType;
    @InjectView(R.id.order_invoice_title)
    TextView orderInvoiceTitle;
    @InjectView(R.id.order_invoice_content)
    TextView orderInvoiceContent;
    @InjectView(R.id.order_action_num)
    TextView orderActionNum;
    @InjectView(R.id.common_list)
    ListView commonList;
    @InjectView(R.id.order_delivery_fee)
    TextView orderDeliveryFee;
    @InjectView(R.id.order_remark)
    TextView orderRemark;
    @InjectView(R.id.order_count)
    TextView orderCount;
    @InjectView(R.id.order_price)
    TextView orderPrice;
    @InjectView(R.id.order_layout)
    LinearLayout orderLayout;
    /**
     * Three white buttons and one red button whose labels, visibility and click action all depend
     * on orderDetail.orderState. initData sets their look, and onClick repeats the same state
     * switch to choose the action.
     */
    @InjectView(R.id.order_button_white1)
    TextView orderButtonWhite1;
    @InjectView(R.id.order_button_white2)
    TextView orderButtonWhite2;
    @InjectView(R.id.order_button_white3)
    TextView orderButtonWhite3;
    @InjectView(R.id.order_button_red)
    TextView orderButtonRed;
    @InjectView(R.id.vouchers_platform)
    TextView vouchersPlatform;
    @InjectView(R.id.account_pay)
    TextView accountPay;

    /**
     * The order id used for the detail, cancel, delete and review requests. It comes from the "p0"
     * intent extra or, after recreation, from the saved bundle under the same key.
     */
    private String mOrderId;
    /**
     * The latest server response. It is null until the first getOrderDetail succeeds and is
     * replaced whole on each reload. onClick's shop, contact and order button branches read it
     * directly.
     */
    private MemOrderDetailData orderDetail;
    private OrderGoodsAdapter orderGoodsAdapter;
    private ActionPriceAdapter actionAdapter;
    /**
     * Set from orderDetail.deliveryMsg by initData. It is null when the order has no delivery
     * record, and in that case the courier section is hidden.
     */
    private OrderDeliveryMsg orderDeliveryMsg;
    /**
     * The unread-message dot in the action bar menu view. It is created in initView, so
     * updateMessage and the event handler need initView to have run first.
     */
    private TextView messageHas;

    /**
     * Order matters here: the layout must be set and views injected before initView touches
     * goodsList and commonList. initView must also run before updateMessage, because that callback
     * writes to messageHas.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);

        // Sends a user whose UserIsLogin flag is false, or unset, to the login screen and finishes
        // this activity.
        if(!SharedUtils.getBoolean("UserIsLogin",false)){
            StartActivity(UserLoginActivity.class);
            finish();
        }
        // On recreation the id comes from the bundle, defaulting to an empty string when the key
        // is absent. On a fresh start it is the "p0" intent extra, which is null if the caller
        // supplied none.
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString("p0", "");
        } else {
            mOrderId = getIntent().getStringExtra("p0");
        }
        setTitle(R.string.order_detail);
        initView();
        updateMessage();
    }

    /**
     * Keeps the id under "p0" so that onCreate can reload the same order after the system
     * recreates the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", mOrderId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates the message menu view and adds it through addMenuItme, then attaches empty adapters
     * to both lists and starts the first detail request. initData later fills these adapters, so
     * they must exist before that callback arrives.
     */
    private void initView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView mmessage = (ImageView) view.findViewById(R.id.user_message);
        messageHas = (TextView) view.findViewById(R.id.message_has);
        mmessage.setOnClickListener(this);
        addMenuItme(view);
        orderGoodsAdapter = new OrderGoodsAdapter(mActivity, "");
        goodsList.setAdapter(orderGoodsAdapter);
        actionAdapter = new ActionPriceAdapter(mActivity);
        commonList.setAdapter(actionAdapter);
        getOrderDetail();
    }

    /**
     * Fetches the unread message count and shows the dot only for a non-null response with
     * totalNum above zero. For example, totalNum 0 hides the dot and 3 shows it. On failure the
     * dot keeps whatever visibility it already had.
     */
    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount data, String msg) {
                hasProgress(View.GONE);
                messageHas.setVisibility(data != null && data.totalNum > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
            }
        });
    }

    /**
     * Fills every section from orderDetail. orderDetail and its addressMsg are read without
     * checks, so both must be set. The delivery, merchant and invoice parts each fall back to
     * something when absent.
     */
    @SuppressLint("StringFormatMatches")
    private void initData() {

        orderLayout.setVisibility(View.VISIBLE);
        orderNumber.setText(String.format(getString(R.string.tracing_order_number), orderDetail.mOrderId));
        orderState.setText(orderDetail.orderStateName);

        OrderAddressMsg orderAddressMsg = orderDetail.addressMsg;
        orderReceiveName.setText(String.format(getString(R.string.confirm_receive_name), orderAddressMsg.consignee));
        orderReceivePhone.setText(orderAddressMsg.mobile);
        // Joins the location part and the street part with no separator and skips empty ones. For
        // example, "Area A" and "No. 5" give "Area ANo. 5", and a missing location yields just the
        // street part.
        StringBuffer address = new StringBuffer();
        if (!TextUtils.isEmpty(orderAddressMsg.locationAddress))
            address.append(orderAddressMsg.locationAddress);
        if (!TextUtils.isEmpty(orderAddressMsg.address))
            address.append(orderAddressMsg.address);
        orderReceiveAddress.setText(address);

        // Kept in a field so that later clicks on the courier rows and the red tip button use the
        // same delivery record.
        orderDeliveryMsg = orderDetail.deliveryMsg;
        if (orderDeliveryMsg != null) {
            orderCourierLayout.setVisibility(View.VISIBLE);
            // deliveryTime is read as milliseconds since the epoch and shown as 24-hour hours and
            // minutes in the device's default time zone. Locale.CHINA affects only the formatting
            // symbols, not the zone.
            orderCourierTime.setText(String.format(mContext.getString(R.string.order_courier_time), new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(orderDeliveryMsg.deliveryTime))));
            orderCourierState.setText(orderDeliveryMsg.orderPoolStateName);
            orderCourierCode.setText(String.format(mContext.getString(R.string.order_courier_code), orderDeliveryMsg.deliConfirmCode));
            GlideUtils.getRoundImageToUrl(mContext, orderDeliveryMsg.deliMemImage, orderCourierIcon, R.drawable.order_courier_no);
            // The pool state picks which courier rows show. State 1 shows comment, phone and tip
            // but hides code and time. State 2 shows phone and time only. State 3 shows all five
            // rows. Any other value shows only the time.
            switch (orderDeliveryMsg.orderPoolState) {
                case 1 :
                    orderCourierComment.setVisibility(View.VISIBLE);
                    orderCourierPhone.setVisibility(View.VISIBLE);
                    orderCourierReward.setVisibility(View.VISIBLE);
                    orderCourierCode.setVisibility(View.GONE);
                    orderCourierTime.setVisibility(View.GONE);
                    break;
                case 2 :
                    orderCourierComment.setVisibility(View.INVISIBLE);
                    orderCourierPhone.setVisibility(View.VISIBLE);
                    orderCourierCode.setVisibility(View.INVISIBLE);
                    orderCourierReward.setVisibility(View.INVISIBLE);
                    orderCourierTime.setVisibility(View.VISIBLE);
                    break;
                case 3 :
                    orderCourierComment.setVisibility(View.VISIBLE);
                    orderCourierPhone.setVisibility(View.VISIBLE);
                    orderCourierCode.setVisibility(View.VISIBLE);
                    orderCourierReward.setVisibility(View.VISIBLE);
                    orderCourierTime.setVisibility(View.VISIBLE);
                    break;
                default:
                    orderCourierComment.setVisibility(View.INVISIBLE);
                    orderCourierPhone.setVisibility(View.INVISIBLE);
                    orderCourierCode.setVisibility(View.INVISIBLE);
                    orderCourierReward.setVisibility(View.INVISIBLE);
                    orderCourierTime.setVisibility(View.VISIBLE);
                    break;
            }
            // A null or empty courier name falls back to the order_courier_no text inside the same
            // name format.
            if (orderDeliveryMsg.deliMemName == null || TextUtils.isEmpty(orderDeliveryMsg.deliMemName))
                orderCourierName.setText(String.format(mContext.getString(R.string.order_courier_name),
                        mContext.getString(R.string.order_courier_no)));
            else orderCourierName.setText(String.format(mContext.getString(R.string.order_courier_name),
                    orderDeliveryMsg.deliMemName));
            // This runs after the switch and so overrides the switch's choice for the comment row.
            // commentState -1 hides the row and any other value shows it; for example, pool state
            // 2 with commentState 0 ends with the row visible.
            orderCourierComment.setVisibility(orderDeliveryMsg.commentState == -1 ? View.INVISIBLE : View.VISIBLE);

        } else {
            orderCourierLayout.setVisibility(View.GONE);
        }
        MemOrderMerchantMsg memOrderMerchantMsg = orderDetail.memOrderMerchantMsg;
        if (memOrderMerchantMsg != null)
            orderShopName.setText(memOrderMerchantMsg.merchantName);
        // Each adapter's data is set before changeListHeight runs on its list, so the height step
        // sees the new rows.
        orderGoodsAdapter.setDatas(orderDetail.goodsMsg);
        orderGoodsAdapter.changeListHeight(goodsList);
        actionAdapter.setDatas(orderDetail.actReduceMsgs);
        actionAdapter.changeListHeight(commonList);
        // The reduction count text is rewritten only when isNotNull accepts the list; otherwise it
        // keeps its previous text.
        if (isNotNull(orderDetail.actReduceMsgs))
            orderActionNum.setText(String.format(getString(R.string.confirm_action_num), orderDetail.actReduceMsgs.size()));

        // doInvoice 0 sets the invoice_no text and hides title and content. Otherwise invoiceType
        // 1 hides the title, 2 fills it with invoiceHead, and invoiceContent 1 or 2 picks the
        // content text. Values outside these leave the views as they were. A missing invoiceData
        // shows app_no and hides both lines.
        if (orderDetail.invoiceData != null) {
            if (orderDetail.invoiceData.doInvoice == 0) {
                orderInvoiceType.setText(R.string.invoice_no);
                orderInvoiceTitle.setVisibility(View.GONE);
                orderInvoiceContent.setVisibility(View.GONE);
            } else {
                switch (orderDetail.invoiceData.invoiceType) {
                    case 1:
                        orderInvoiceType.setText(R.string.invoice_personal);
                        orderInvoiceTitle.setVisibility(View.GONE);
                        break;
                    case 2:
                        orderInvoiceType.setText(R.string.invoice_unit);
                        orderInvoiceTitle.setText(String.format(getString(R.string.order_invoice_title),
                                orderDetail.invoiceData.invoiceHead));
                        break;
                }
                switch (orderDetail.invoiceData.invoiceContent) {
                    case 1:
                        orderInvoiceContent.setText(R.string.order_invoice_content_detail);
                        break;
                    case 2:
                        orderInvoiceContent.setText(R.string.order_invoice_content_food);
                        break;
                }
            }
        } else {
            orderInvoiceType.setText(R.string.app_no);
            setVisibility(View.GONE, orderInvoiceTitle, orderInvoiceContent);
        }

        // Each of these amounts shows app_no unless it is above zero, so a discount of 0 reads as
        // none rather than as a zero reduction.
        orderShopVoucher.setText(orderDetail.discountPrice > 0 ?
                String.format(getString(R.string.price_yuan_reduce), orderDetail.discountPrice) : getString(R.string.app_no));
        orderDeliveryType.setText(orderDetail.shipTypeName);
        // The delivery fee is always formatted, so a zero fee appears as an increase of zero.
        orderDeliveryFee.setText(String.format(getString(R.string.price_yuan_increase), orderDetail.postPrice));
        vouchersPlatform.setText(orderDetail.redpacketPrice > 0 ?
                String.format(getString(R.string.price_yuan_reduce), String.valueOf(orderDetail.redpacketPrice)) : getString(R.string.app_no));
        accountPay.setText(orderDetail.blancePrice > 0 ?
                String.format(getString(R.string.price_yuan_reduce), String.valueOf(orderDetail.blancePrice)) : getString(R.string.app_no));
        // The remark row is hidden for a null or empty remark; otherwise it is shown with the
        // order_shop_remark format.
        if (orderDetail.remark == null || orderDetail.remark.isEmpty()) {
            orderRemark.setVisibility(View.GONE);
        } else {
            orderRemark.setVisibility(View.VISIBLE);
            orderRemark.setText(String.format(getString(R.string.order_shop_remark), orderDetail.remark));
        }
        orderCount.setText(String.format(getString(R.string.order_detail_price), orderDetail.totalGoodsNum));
        orderPrice.setText(String.format(getString(R.string.price_yuan), orderDetail.finalPrice));


        // Sets the buttons and the state colour to match the actions onClick takes. State 0 shows
        // white1 (cancel) and red (pay). State 1 shows only white1 (urge). State 2 shows white1
        // (delete) and white2 (buy again). State 4 shows white1 (buy again), white2 and red
        // (confirm). State 5 shows white1 (delete), white2 (buy again), red (tip) and white3
        // (review) unless commonFinished. No case hides white1, and other state values leave the
        // buttons as an earlier pass or the layout left them.
        switch (orderDetail.orderState) {
            case 0:
                orderButtonRed.setVisibility(View.VISIBLE);
                orderButtonWhite1.setText(R.string.user_order_button_cancel);
                orderButtonWhite2.setVisibility(View.GONE);
                orderButtonWhite3.setVisibility(View.GONE);
                orderButtonRed.setText(R.string.user_order_button_pay);
                orderState.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                break;
            case 1:
                orderButtonWhite2.setVisibility(View.GONE);
                orderButtonWhite3.setVisibility(View.GONE);
                orderButtonRed.setVisibility(View.GONE);
                orderButtonWhite1.setText(R.string.user_order_button_delivery);
                orderState.setTextColor(ContextCompat.getColor(mActivity, R.color.common_orange));
                break;
            case 2:
                orderButtonWhite2.setVisibility(View.VISIBLE);
                orderButtonWhite3.setVisibility(View.GONE);
                orderButtonRed.setVisibility(View.GONE);
                orderButtonWhite1.setText(R.string.user_order_button_remove);
                orderButtonWhite2.setText(R.string.user_order_button_buy);
                orderState.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray));
                break;
            case 4:
                orderButtonWhite2.setVisibility(View.VISIBLE);
                orderButtonWhite3.setVisibility(View.GONE);
                orderButtonRed.setVisibility(View.VISIBLE);
                orderButtonWhite1.setText(R.string.user_order_button_buy);
                orderButtonWhite2.setText(R.string.user_order_button_logistics);
                orderButtonRed.setText(R.string.user_order_button_confirm);
                orderState.setTextColor(ContextCompat.getColor(mActivity, R.color.common_blue));
                break;
            case 5:
                orderButtonWhite2.setVisibility(View.VISIBLE);
                orderButtonRed.setVisibility(View.VISIBLE);
                orderButtonRed.setText(R.string.user_order_button_reward);
                orderButtonWhite1.setText(R.string.user_order_button_remove);
                orderButtonWhite2.setText(R.string.user_order_button_buy);
                orderButtonWhite3.setText(R.string.user_order_button_judge);
                orderButtonWhite3.setVisibility(orderDetail.commonFinished ?
                        View.GONE : View.VISIBLE);
                orderState.setTextColor(ContextCompat.getColor(mActivity, R.color.order_green));
                break;
        }


    }

    /**
     * Shows progress, requests the order by mOrderId and, on success, replaces orderDetail and
     * redraws through initData. A failure only toasts the server message and leaves any earlier
     * data on screen. onEventMainThread calls this again to refresh after actions.
     */
    private void getOrderDetail() {
        hasProgress(View.VISIBLE);
        APIManager.getOrderDetailMsg(mActivity, mOrderId, new OKHttpCallBack<MemOrderDetailData>() {
            @Override
            public void onSuccess(MemOrderDetailData data, String msg) {
                hasProgress(View.GONE);
                // Assigned before initData because initData and later clicks read the field, not
                // the callback argument.
                orderDetail = data;
                initData();
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    /**
     * One handler, chosen by view id, for every bound view and for the message icon. The order
     * button branches read orderDetail.orderState at click time, so they act on the same state
     * that initData last drew.
     */
    @OnClick(value = {R.id.order_courier_phone, R.id.order_courier_reward, R.id.order_courier_comment, R.id
            .order_shop_name, R.id.order_button_contact, R.id.order_button_white1, R.id.order_button_white2, R.id
            .order_button_white3, R.id.order_button_red})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_courier_phone:
                // The contact dialog opens only when a courier record exists with both a name and
                // a mobile number; otherwise the tap does nothing.
                if (orderDeliveryMsg != null && !TextUtils.isEmpty(orderDeliveryMsg.deliMemName) &&
                        !TextUtils.isEmpty(orderDeliveryMsg.deliMobile))
                    new ContactDialog(mActivity, orderDeliveryMsg.deliMemName, orderDeliveryMsg.deliMobile).show();
                break;
            case R.id.order_courier_reward:
                // Opens the tip dialog for this order with the courier's current tipFee, passing
                // false as the third argument. The courier-comment event handler passes true
                // instead.
                new RewardDialog((AbsActivity) mActivity, mOrderId, false, orderDeliveryMsg.tipFee).show();
                break;
            case R.id.order_courier_comment:
                if (orderDeliveryMsg != null) {
                    CommentData commentData = orderDeliveryMsg.commentData;
                    // Reuses the server's comment and marks it as already commented, or starts an
                    // empty one marked as not commented. The avatar and name are copied in before
                    // the comment screen opens. An existing object is changed in place, so
                    // orderDeliveryMsg.commentData carries these values afterwards.
                    if (commentData == null) {
                        commentData = new CommentData();
                        commentData.hasCommented = false;
                    } else
                        commentData.hasCommented = true;
                    commentData.avatarPath = orderDeliveryMsg.deliMemImage;
                    commentData.memName = orderDeliveryMsg.deliMemName;
                    StartActivity(CommentCourierActivity.class, mOrderId, commentData,orderDeliveryMsg.tipFee);
                }
                break;
            // Opens the goods screen with the merchant's id, and only when the order has merchant
            // data.
            case R.id.order_shop_name:
                if (orderDetail.memOrderMerchantMsg != null)
                    StartActivity(GoodsBuyActivity.class, 2, 0L, "", orderDetail.memOrderMerchantMsg.merchantId);
                break;
            case R.id.order_button_contact:
                if (orderDetail.memOrderMerchantMsg != null)
                    new ContactDialog(mActivity, orderShopName.getText().toString(), orderDetail.memOrderMerchantMsg.relaPhone).show();
                break;
            case R.id.order_button_white1: {
                // Captured as a final local so that the dialog and network callbacks below can
                // still use it after onClick returns.
                final String orderId = orderDetail.mOrderId;
                // Mirrors the white1 labels from initData. State 0 asks for confirmation and
                // cancels, 1 urges shipment, 2 and 5 ask for confirmation and delete, and 4 buys
                // again.
                switch (orderDetail.orderState) {
                    case 0:
                        new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                .setTitle(R.string.user_order_button_cancel)
                                .setMessageText(R.string.hint_order_cancel)
                                .setButtomVisibility(true, true)
                                .setOnClickListener(new SWDialog.OnClickListener() {
                                    @Override
                                    public void onClick(SWDialog.Builder builder, View view, int which, Object object) {
                                        hasProgress(View.VISIBLE);
                                        APIManager.cancelOrder(mActivity, orderId, new OKHttpCallBack<Abs>() {
                                            @Override
                                            public void onSuccess(Abs data, String msg) {
                                                hasProgress(View.GONE);
                                                // A successful cancel only posts the cancel event.
                                                // This activity receives that event in
                                                // onEventMainThread and reloads, which redraws the
                                                // buttons for the new state.
                                                if (data.isSuccess())
                                                    EventBus.getDefault().post(new EventBusInfo("waysale.memOrderHandler.cancelMOrder"));
                                                else
                                                    ToastUtils.show(mActivity, data.getMsg());
                                            }

                                            @Override
                                            public void onFailure(String strMsg) {
                                                super.onFailure(strMsg);
                                                hasProgress(View.GONE);
                                                ToastUtils.show(mActivity, strMsg);
                                            }
                                        });
                                    }
                                })
                                .show();

                        break;
                    case 1:
                        hasProgress(View.VISIBLE);
                        // The raw callback type ignores the response body, so any success shows a
                        // fixed confirmation toast.
                        APIManager.urgeMOrder(mActivity, orderId, new OKHttpCallBack() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                hasProgress(View.GONE);
                                ToastUtils.show(mActivity, "催促发货成功！");
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                hasProgress(View.GONE);
                                ToastUtils.show(mActivity, strMsg);
                            }
                        });

                        break;
                    case 5:
                    case 2:
                        new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                .setTitle(R.string.order_delete)
                                .setMessageText(R.string.hint_order_delete)
                                .setButtomVisibility(true, true)
                                .setOnClickListener(new SWDialog.OnClickListener() {
                                    @Override
                                    public void onClick(SWDialog.Builder builder, View view, int which, Object object) {
                                        hasProgress(View.VISIBLE);
                                        APIManager.deleteOrder(mActivity, orderId, new OKHttpCallBack<Abs>() {
                                            @Override
                                            public void onSuccess(Abs data, String msg) {
                                                hasProgress(View.GONE);
                                                // After a delete, the event is posted and Back
                                                // closes the screen instead of reloading it.
                                                if (data.isSuccess()) {
                                                    EventBus.getDefault().post(new EventBusInfo("waysale.memOrderHandler.deleteMOrder"));
                                                    Back();
                                                } else
                                                    ToastUtils.show(mActivity, data.getMsg());
                                            }

                                            @Override
                                            public void onFailure(String strMsg) {
                                                super.onFailure(strMsg);
                                                hasProgress(View.GONE);
                                                ToastUtils.show(mActivity, strMsg);
                                            }
                                        });
                                    }
                                })
                                .show();
                        break;
                    case 4:
                        buyOnceAgain();
                        break;
                }
            }
            break;
            // White2 acts only in states 2 and 5, where it is the buy-again button.
            case R.id.order_button_white2:
                switch (orderDetail.orderState) {
                    case 2:
                    case 5:
                        buyOnceAgain();
                        break;
                }
                break;
            // initData makes white3 visible only in state 5, so this branch opens the order review
            // screen without checking the state.
            case R.id.order_button_white3:
                StartActivity(OrderCommentActivity.class, orderDetail.mOrderId);
                break;
            case R.id.order_button_red:
                switch (orderDetail.orderState) {
                    case 0:
                        // Pay opens the payment dialog with orderDetail.orderId and finalPrice. A
                        // later isPaySuccess event makes this screen reload.
                        new PaymentDialog((AbsActivity) mActivity, orderDetail.orderId,  orderDetail.finalPrice)
                                .show();

                        break;
                    case 4:
                        new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                .setTitle(R.string.user_order_button_confirm)
                                .setMessageText(R.string.hint_order_confirm)
                                .setButtomVisibility(true, true)
                                .setOnClickListener(new SWDialog.OnClickListener() {
                                    @Override
                                    public void onClick(SWDialog.Builder builder, View view, int which, Object object) {
                                        hasProgress(View.VISIBLE);
                                        // On success, confirm posts the confirm event, which this
                                        // activity also listens for in order to reload.
                                        APIManager.confrimOrder(mActivity, orderDetail.mOrderId, new OKHttpCallBack<Abs>() {
                                            @Override
                                            public void onSuccess(Abs data, String msg) {
                                                hasProgress(View.GONE);
                                                if (data.isSuccess())
                                                    EventBus.getDefault().post(new EventBusInfo(
                                                            "jiuhao.memOrderHandler.confrimMOrder"));
                                                else
                                                    ToastUtils.show(mActivity, data.getMsg());
                                            }

                                            @Override
                                            public void onFailure(String strMsg) {
                                                super.onFailure(strMsg);
                                                hasProgress(View.GONE);
                                                ToastUtils.show(mActivity, strMsg);
                                            }
                                        });
                                    }
                                })
                                .show();
                        break;
                    case 5:
                        // The tip dialog needs both a non-empty order id and a delivery record
                        // before it opens.
                        if (!TextUtils.isEmpty(orderDetail.mOrderId) && orderDeliveryMsg != null)
                            new RewardDialog((AbsActivity) mActivity, orderDetail.mOrderId, false, orderDeliveryMsg.tipFee).show();
                        break;
                }
                break;
            // The message icon is wired in initView, not by ButterKnife. Opening the message list
            // hides the dot at once and posts the count event with false; this activity's own
            // handler also receives that event and sets the dot to GONE.
            case R.id.user_message:
                ((AbsActivity)mActivity).StartActivity(MessageListActivity.class);
                messageHas.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount",false));
                break;
        }
    }

    /**
     * Rebuilds a cart from the order lines by copying each line's goods id, kind id and quantity,
     * and hands it to the confirm screen as a fastjson array string. Two order lines give a
     * two-element array. A null goods list still opens the screen, with "[]".
     */
    private void buyOnceAgain() {
        List<CartGoods> selectedCartDataList = new ArrayList<>();
        if (orderDetail.goodsMsg != null) {
            Iterator<OrderGoodsMsg> iterator = orderDetail.goodsMsg.iterator();
            while (iterator.hasNext()) {
                OrderGoodsMsg orderGoodsMsg = iterator.next();
                CartGoods cartGoods = new CartGoods();
                cartGoods.goodsId = orderGoodsMsg.goodsId;
                cartGoods.goodsKindId = orderGoodsMsg.goodsKindId;
                cartGoods.goodsNum = orderGoodsMsg.goodsNum;
                selectedCartDataList.add(cartGoods);
            }
        }
        ((AbsActivity)mActivity).StartActivity(ConfirmActivity.class, JSON.toJSONString(selectedCartDataList));
    }

    @Override
    public boolean hasSwipeFinish() {
        return false;
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Payment success, goods comment, cancel, confirm and tip-fee events reload the order. A
     * courier comment event that carries data also reloads, then opens the tip dialog with the
     * comment tag's tagName and tipFee and passes true. A message-count event that carries a
     * Boolean sets the dot directly; for example, false hides it.
     */
    @Override
    public void onEventMainThread(EventBusInfo event) {

        if (event.equals("waymem.accountHandler.isPaySuccess") ||
                event.equals("jiuhao.memOrderHandler.doGoodsComment")||
                        event.equals("waysale.memOrderHandler.cancelMOrder") ||
                        event.equals("jiuhao.memOrderHandler.confrimMOrder") ||
                        event.equals("jiuhao.memOrderHandler.createTipFeeOrder")) {
            getOrderDetail();
        } else if (event.equals("jiuhao.memOrderHandler.doOrderDeliveryComment") && event.getData() != null) {
            getOrderDetail();
            CommentTag commentTag = (CommentTag) event.getData();
            new RewardDialog((AbsActivity) mActivity, commentTag.tagName, true, commentTag.tipFee).show();
        }else if(event.equals("waymem.memMsgHandler.getMemMsgCount") && event.getData() != null){
            messageHas.setVisibility((Boolean) event.getData() ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Any returned result with an Intent is reposted as a "unionpay" event holding that Intent,
     * whatever the request or result code. A null Intent is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null)
            EventBus.getDefault().post(new EventBusInfo("unionpay", data));
    }
}
