/*
 * Shows the confirm-order screen for a set of cart goods passed in as a JSON string, then sends
 * the order. Loading runs as a chain: the settlement request fills the per-shop adapter, then the
 * default address is fetched, and the distance check in updateAddress reads that adapter. Choices
 * made on other screens come back as EventBus events; onEventMainThread applies them to the
 * adapter row at clickPosition or to the shared fee conditions and asks the server for a new
 * price. confirmOrder builds one payload per shop from the adapter rows and, after the order is
 * created, shows a payment dialog or a balance-paid notice.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.TimeUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.ToggleButton;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.bean.MerDeliveryMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantBaseMsg;
import com.dorrirel.warehouse9.customer.bean.OrderFeeCond;
import com.dorrirel.warehouse9.customer.bean.OrderFeeMerCond;
import com.dorrirel.warehouse9.customer.bean.OrderFeeMsg;
import com.dorrirel.warehouse9.customer.bean.OrderInvoiceData;
import com.dorrirel.warehouse9.customer.bean.OrderMerFeeMsg;
import com.dorrirel.warehouse9.customer.bean.OrderResult;
import com.dorrirel.warehouse9.customer.bean.OrderSettleGoodsMsg;
import com.dorrirel.warehouse9.customer.bean.OrderSettleMerData;
import com.dorrirel.warehouse9.customer.bean.OrderSettleMerMsg;
import com.dorrirel.warehouse9.customer.bean.OrderSettleMsg;
import com.dorrirel.warehouse9.customer.utils.LocationUtils;
import com.dorrirel.warehouse9.customer.view.adapter.ActionPriceAdapter;
import com.dorrirel.warehouse9.customer.view.fragment.OrderFragment;
import com.dorrirel.warehouse9.customer.view.widget.DateTimePickerDialog;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class ConfirmActivity extends AbsActionbarActivity implements Animation.AnimationListener {
    /**
     * 客户收货信息
     */
    @InjectView(R.id.confirm_receive_name)
    TextView confirmReceiveName;
    /**
     * Receiver name, address and phone are filled by updateAddress.
     */
    @InjectView(R.id.confirm_receive_address)
    TextView confirmReceiveAddress;
    @InjectView(R.id.confirm_receive_phone)
    TextView confirmReceivePhone;
    /**
     * 确认订单产品
     */
    @InjectView(R.id.common_list)
    ListView commonList;
    /**
     * 总共付款
     */
    @InjectView(R.id.confirm_total_pay_text)
    TextView confirmTotalPayText;
    /**
     * Made visible only once the settlement response arrives, in doOnSettleMsg.
     */
    @InjectView(R.id.all_layout)
    LinearLayout allLayout;
    @InjectView(R.id.select_address)
    TextView selectAddress;
    @InjectView(R.id.address_layout)
    RelativeLayout addressLayout;
    /**
     * Shown when checkAddressFar rejects the address; hidden when the order can go ahead.
     */
    @InjectView(R.id.confirm_far)
    TextView confirmFar;
    /**
     * Its clickable state and color follow the distance check in updateAddress.
     */
    @InjectView(R.id.confirm_go_to_pay)
    TextView confirmToPay;
    /**
     * Shows the platform voucher amount returned while clickPosition is -1.
     */
    @InjectView(R.id.confirm_platform_voucher)
    TextView confirmPlatformVoucher;
    @InjectView(R.id.confirm_scroll_layout)
    ScrollView scrollView;
    /**
     * Shows the balance from the settlement response; the switch below decides whether it is used.
     */
    @InjectView(R.id.confirm_useable_balance)
    TextView confirmUseableBalance;
    @InjectView(R.id.confirm_balance_switch)
    ToggleButton confirmBalanceSwitch;

    /**
     * Also slides in and out with vertical finger movement, driven by dispatchTouchEvent and the
     * animation callbacks.
     */
    @InjectView(R.id.address_bottom_text)
    TextView addressBottomText;

    /**
     * Address the order will ship to; null until the first address response, and replaced by every
     * updateAddress call.
     */
    private MemAddressData memAddressData;

    private ShopAdapter shopAdapter;

    /**
     * Fee conditions sent with every price request: balance use, platform red packet id and the
     * per-shop list below.
     */
    private OrderFeeCond orderFeeCond;
    /**
     * JSON array of the selected cart goods, read from the intent or the saved state under the key
     * "p0".
     */
    private String selected;

    /**
     * Adapter row whose child screen was opened last; -1 means the platform voucher was picked,
     * not a shop row.
     */
    private int clickPosition = -1;

    /**
     * Parsed from selected in initData and sent with every price request.
     */
    private List<CartGoods> selectedCartGoodsList;
    /**
     * Rebuilt from scratch on each confirmOrder call.
     */
    private List<OrderSettleMerData> orderSettleMerDatas;
    /**
     * Same list object as orderFeeCond.orderFeeMerConds, so rows added in onEventMainThread reach
     * both price requests and confirmOrder.
     */
    private List<OrderFeeMerCond> orderFeeMerConds;

    /**
     * Both init steps need the injected views and the value of selected, so ButterKnife.inject and
     * the restore of "p0" come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        ButterKnife.inject(this);
        setTitle(R.string.confirm_order);
        // A restored state wins over the intent, so the same goods are shown again after the
        // activity is recreated.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getString("p0");
        } else {
            selected = getIntent().getStringExtra("p0");
        }
        initView();
        initData();
    }

    /**
     * Keeps selected under the same "p0" key that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", selected);
        super.onSaveInstanceState(outState);
    }


    /**
     * Prepares focus handling, the empty data holders, the shop list adapter and the balance
     * toggle.
     */
    @SuppressLint("UseSparseArrays")
    private void initView() {
        // 点击界面消除edittext的焦点
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Letting the scroll view take focus itself is what allows a tap outside a remark EditText
        // to take focus away from it.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false after moving focus lets the same touch go on to scroll the view.
                v.requestFocusFromTouch();
                return false;
            }
        });

        orderSettleMerDatas = new ArrayList<OrderSettleMerData>();
        orderFeeCond = new OrderFeeCond();
        orderFeeMerConds = new ArrayList<OrderFeeMerCond>();
        // Shares the list object instead of copying it, so later additions need no extra
        // assignment.
        orderFeeCond.orderFeeMerConds = orderFeeMerConds;//店铺维度的活动

        shopAdapter = new ShopAdapter(mActivity);
        commonList.setAdapter(shopAdapter);

        confirmBalanceSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(View view, boolean on) {
                // Each flip of the balance switch asks the server for a new price with the updated
                // flag.
                orderFeeCond.useBalance = on;
                getOrderActualPrice();
            }
        });
    }

    private void initData() {
        // The same list is sent again by every getOrderActualPrice call.
        selectedCartGoodsList = JSON.parseArray(selected, CartGoods.class);
        hasProgress(View.VISIBLE);
        // On success the settlement data drives the rest of the loading chain; on failure only a
        // toast is shown and no address is loaded.
        APIManager.getOrderSettleMsg(mActivity, selectedCartGoodsList, new OKHttpCallBack<OrderSettleMsg>() {
            @Override
            public void onSuccess(OrderSettleMsg orderSettleMsg, String userAttrId) {
                hasProgress(View.GONE);
                doOnSettleMsg(orderSettleMsg);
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
     * 设置结算信息
     *
     * @param orderSettleMsg 结单信息
     */
    private void doOnSettleMsg(OrderSettleMsg orderSettleMsg) {
        // The layout is shown even when the response is null, and the default address is then
        // still requested.
        allLayout.setVisibility(View.VISIBLE);
        if (orderSettleMsg != null) {
            setPrice(orderSettleMsg.finalPrice);

            confirmUseableBalance.setText(String.format(getString(R.string.available_balance), orderSettleMsg.balance));

            List<OrderSettleMerMsg> orderSettleMerMsgs = orderSettleMsg.orderSettleMerMsgs;
            // The adapter must hold the shops before initDefaultAddress runs, because the distance
            // check in updateAddress walks the adapter's data.
            shopAdapter.setDatas(orderSettleMerMsgs);
            shopAdapter.changeListHeight(commonList);
        }
        initDefaultAddress();
    }

    @SuppressLint("StringFormatMatches")
    private void setPrice(double finalPrice) {
        confirmTotalPayText.setText(String.format(getString(R.string.price_yuan), finalPrice));
    }

    /**
     * A null response or a failed request both fall back to initNullAddress, so the screen always
     * ends with some address shown.
     */
    private void initDefaultAddress() {
        hasProgress(View.VISIBLE);
        APIManager.getDefaultMemAddress(mActivity, new OKHttpCallBack<MemAddressData>() {
            @Override
            public void onSuccess(MemAddressData memAddressData, String userAttrId) {
                hasProgress(View.GONE);
                if (memAddressData != null) {
                    updateAddress(memAddressData);
                } else {
                    initNullAddress();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                initNullAddress();
            }
        });
    }

    /**
     * 获取空的地址
     */
    private void initNullAddress() {
        // Builds an address from the cached location and the locally stored profile; any exception
        // is printed and the previous address is kept.
        try {
            MemAddressData memAddressData = new MemAddressData();
            //初始化地址信息
            initAddressLocation(memAddressData);
            //初始化收获人信息
            MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, SharedUtils.getString("UserOpenId", null));
            if (memDetail != null) {
                // Prefers the real name, then the nickname, then an empty string, which later
                // leads to the missing-name hint.
                memAddressData.consignee = !TextUtils.isEmpty(memDetail.realName) ? memDetail.realName : (!TextUtils.isEmpty(memDetail.nickName) ? memDetail.nickName : "");
                memAddressData.mobile = !TextUtils.isEmpty(memDetail.mobile) ? memDetail.mobile : "";
            }
            updateAddress(memAddressData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化当前位置
     *
     * @param memAddressData 要填充定位信息的地址
     */
    private void initAddressLocation(MemAddressData memAddressData) {
        // Each value falls back to its default when nothing is cached; the coordinates then
        // default to "0".
        memAddressData.city = SharedUtils.getString("LocationCity", "中国"); //定位城市
        memAddressData.mapCityCode = SharedUtils.getString("LocationCityCode", "1"); //定位城市代码
        memAddressData.locationAddress = SharedUtils.getString("LocationAddress", "");//定位详细地址
        memAddressData.locationDetailAddress = SharedUtils.getString("LocationDetailAddress", "");//定位详细地址备注
        memAddressData.longitude = SharedUtils.getString("LocationLong", "0");//经度
        memAddressData.latitude = SharedUtils.getString("LocationLat", "0");//纬度
        // An empty detail address makes the pay button ask the user to complete the address first.
        memAddressData.address = ""; //用户收货地址
    }

    /**
     * A null address does not clear the screen: it requests the default address again. That
     * request ends in a non-null address through initNullAddress, so the calls do not loop.
     */
    private void updateAddress(MemAddressData memAddressData) {
        this.memAddressData = memAddressData;
        if (memAddressData != null) {
            confirmReceiveName.setText(String.format(getString(R.string.confirm_receive_name), (TextUtils.isEmpty(memAddressData.consignee) ? getString(R.string.app_no) : memAddressData.consignee)));
            if (memAddressData.mobile != null) {
                confirmReceivePhone.setText(memAddressData.mobile);
            }
            // The location text and the detail text are joined with no separator; an empty or null
            // part is skipped.
            StringBuffer detailAddress = new StringBuffer();
            if (!TextUtils.isEmpty(memAddressData.locationAddress)) {
                detailAddress.append(memAddressData.locationAddress);
            }
            if (!TextUtils.isEmpty(memAddressData.address)) {
                detailAddress.append(memAddressData.address);
            }

            confirmReceiveAddress.setText(String.format(getString(R.string.confirm_receive_address), detailAddress));
            // Without a consignee the bottom bar shows a hint instead of the address.
            if (TextUtils.isEmpty(memAddressData.consignee)) {
                addressBottomText.setText(R.string.hint_address_no_name);
            } else {
                addressBottomText.setText(String.format(getString(R.string.confirm_address_receive), detailAddress));
            }
            setVisibility(View.VISIBLE, addressLayout);
            setVisibility(View.INVISIBLE, selectAddress);

            // The pay button is enabled only when every shop passes the distance check.
            boolean canOrder = checkAddressFar(memAddressData.latitude, memAddressData.longitude);

            confirmFar.setVisibility(canOrder ? View.GONE : View.VISIBLE);
            confirmToPay.setClickable(canOrder);
            confirmToPay.setBackgroundColor(ContextCompat.getColor(mActivity, canOrder ? R.color.common_red : R.color.background_gray_dark));
        } else {
            initDefaultAddress();
        }
    }

    /**
     * 检查距离
     *
     * @param selectedLat 纬度
     * @param selectedLng 经度
     * @return 返回
     */
    private boolean checkAddressFar(String selectedLat, String selectedLng) {
        // Starts true, so an empty shop list passes. The first shop whose distance is negative or
        // above 10, as returned by LocationUtils.getDistance, makes the result false and ends the
        // loop. Null entries are skipped.
        boolean result = true;
        for (OrderSettleMerMsg cartMsg : shopAdapter.getmDatas()) {
            if (cartMsg == null) {
                continue;
            }
            MerchantBaseMsg merchantBaseMsg = cartMsg.merBaseMsg;
            // Longitude goes before latitude for both points, the reverse of this method's own
            // parameter order.
            double distance = LocationUtils.getDistance(selectedLng, selectedLat, merchantBaseMsg.longitude, merchantBaseMsg.latitude);
            if (distance < 0 || distance > 10) {
                result = false;
                break;
            }
        }
        return result;
    }

    @OnClick({R.id.confirm_header_layout, R.id.confirm_platform_voucher_layout, R.id.confirm_go_to_pay, R.id.address_bottom_text})
    public void onClick(View view) {
        // Nothing happens when isCanClick rejects the view.
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.confirm_header_layout:
                case R.id.address_bottom_text:
                    // Both views open the address editor with the current address.
                    StartActivity(NewAddressActivity.class, 1L, memAddressData);
                    break;
                case R.id.confirm_platform_voucher_layout:
                    // Resetting to -1 tells the voucher event handler to update the platform
                    // voucher text rather than a shop row.
                    clickPosition = -1;
                    StartActivity(SelectVoucherActivity.class, 1, selected, 0L);
                    break;
                case R.id.confirm_go_to_pay:
                    // Checks run in order: no address, then no consignee, then an empty detail
                    // address, which asks before ordering.
                    if (memAddressData == null) {
                        ToastUtils.show(mActivity, R.string.hint_select_address);
                    } else {
                        if (TextUtils.isEmpty(memAddressData.consignee)) {
                            ToastUtils.show(mActivity, R.string.hint_address_no_name);
                        } else {
                            if (TextUtils.isEmpty(memAddressData.address)) {
                                new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                        .setTitle(R.string.remind)
                                        .setMessageText(R.string.hint_address_no_detail)
                                        .setButtomVisibility(R.string.confirm_order_continue, R.string.confirm_perfect)
                                        .setOnClickListener(new SWDialog.OnClickListener() {
                                            @Override
                                            public void onClick(SWDialog.Builder builder, View view, int id, Object extra) {
                                                switch (view.getId()) {
                                                    // The left button sends the order anyway; the right
                                                    // one opens the address editor.
                                                    case R.id.dialog_button_left:
                                                        confirmOrder();
                                                        break;
                                                    case R.id.dialog_button_right:
                                                        StartActivity(NewAddressActivity.class, 1L, memAddressData);
                                                        break;
                                                }
                                            }
                                        })
                                        .show();
                            } else {
                                confirmOrder();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * True while the bottom bar animation runs; touch events are passed on without triggering
     * another animation until onAnimationEnd clears it.
     */
    private boolean mIsAnim = false; //是否在执行动画
    /**
     * After an upward swipe it is true and onAnimationEnd leaves the bar visible; after a downward
     * swipe it is false and the bar stays gone.
     */
    private boolean mIsTitleHide = false; //是否被隐藏了
    /**
     * Position of the previous down or move event, used to measure how far the finger moved.
     */
    private float lastX = 0;
    private float lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        if (mIsAnim) {
            result = super.dispatchTouchEvent(ev);
        } else {
            // 在此获取当前View的一些状态
            int action = ev.getAction();
            float curX = ev.getX();
            float curY = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = curY;
                    lastX = curX;
                    result = super.dispatchTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float toffY = Math.abs(curY - lastY);
                    float toffX = Math.abs(curX - lastX);
                    // True when the finger moves down the screen, because Y grows downward.
                    boolean isUp = curY > lastY;
                    lastY = curY;
                    lastX = curX;
                    // Needs more than 8 units of vertical travel and less than 8 horizontal since
                    // the last event. Example: a move from Y 300 to 290 with X unchanged gives
                    // toffY 10 and isUp false, so with the flag false the bar slides in.
                    if (toffX < 8 && toffY > 8 && !mIsTitleHide && !isUp) {
                        Animation mAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_in_from_bottom); // 获取动画资源
                        mAnim.setAnimationListener(this); // 添加监听器
                        addressBottomText.startAnimation(mAnim); // 启动动画
                        mIsTitleHide = !mIsTitleHide;
                        mIsAnim = true;
                    } else if (toffX < 8 && toffY > 8 && mIsTitleHide && isUp) {
                        Animation mAnim = AnimationUtils.loadAnimation(mActivity, R.anim.view_out_to_bottom); // 获取动画资源
                        mAnim.setAnimationListener(this); // 添加监听器
                        addressBottomText.startAnimation(mAnim); // 启动动画
                        mIsTitleHide = !mIsTitleHide;
                        mIsAnim = true;
                    }
                    // Every event still reaches the views, so the scroll view keeps scrolling
                    // while the bar animates.
                    result = super.dispatchTouchEvent(ev);
                    break;
                default:
                    result = super.dispatchTouchEvent(ev);
                    break;
            }
        }
        return result;
    }


    @Override
    public void onAnimationEnd(Animation arg0) { // 动画结束事件
        // Only an animation that ended with the flag true leaves the bar on screen; otherwise it
        // stays gone as set in onAnimationStart.
        if (mIsTitleHide) {
            addressBottomText.setVisibility(View.VISIBLE); // 重新显示底部地址栏
        }
        mIsAnim = false; // 动画执行结束

    }

    @Override
    public void onAnimationRepeat(Animation arg0) { // 动画重复事件
    }

    @Override
    public void onAnimationStart(Animation arg0) { // 动画开始事件
        // Hiding the bar at the start of both animations means only onAnimationEnd decides whether
        // it ends up visible.
        addressBottomText.setVisibility(View.GONE); // 设置View为隐藏
    }

    /**
     * Turns each adapter row into one shop payload and sends all of them with the address, the
     * platform red packet and the balance flag.
     */
    private void confirmOrder() {
        hasProgress(View.VISIBLE);
        orderSettleMerDatas.clear();
        for (int i = 0; i < shopAdapter.getCount(); i++) {
            OrderSettleMerMsg orderSettleMerMsg = shopAdapter.getItem(i);
            OrderSettleMerData orderSettleMerData = new OrderSettleMerData();
            orderSettleMerData.merchantId = orderSettleMerMsg.merBaseMsg.merchantId;
            orderSettleMerData.deliveryType = orderSettleMerMsg.shopDeliveryType;
            orderSettleMerData.expectDeliveryTime = orderSettleMerMsg.bookingTime;
            orderSettleMerData.invoiceData = orderSettleMerMsg.shopInvoiceData;
            // Reads the remark from child i of the list, so it relies on list child i being the
            // row for adapter position i.
            orderSettleMerData.remark = ((EditText) commonList.getChildAt(i).findViewById(R.id.order_remark)).getText().toString();
            List<CartGoods> cartGoodses = new ArrayList<>();
            // Only the ids and quantity of each good are sent.
            for (OrderSettleGoodsMsg orderSettleGoodsMsg : orderSettleMerMsg.orderSettleGoodsMsgs) {
                CartGoods cartGoods = new CartGoods();
                cartGoods.cartId = orderSettleGoodsMsg.cartId;
                cartGoods.goodsId = orderSettleGoodsMsg.goodsId;
                cartGoods.goodsKindId = orderSettleGoodsMsg.goodsKindId;
                cartGoods.goodsNum = orderSettleGoodsMsg.goodsNum;
                cartGoodses.add(cartGoods);
            }
            orderSettleMerData.cartGoodsList = cartGoodses;
            //店铺的优惠券
            for (OrderFeeMerCond orderFeeMerCond : orderFeeCond.orderFeeMerConds) {
                if (orderFeeMerCond.merchantId == orderSettleMerData.merchantId) {
                    orderSettleMerData.couponId = orderFeeMerCond.couponId;
                }
            }
            orderSettleMerDatas.add(orderSettleMerData);
        }

        // The balance flag is read from the switch itself, not from orderFeeCond.useBalance.
        APIManager.createOrder(mActivity, memAddressData, orderSettleMerDatas, orderFeeCond.redpacketId, confirmBalanceSwitch.isToggleOn(), new OKHttpCallBack<AbsT<OrderResult>>() {
            @Override
            public void onSuccess(AbsT<OrderResult> orderResultAbsT, String userAttrId) {
                hasProgress(View.GONE);
                // A reply that is not a success shows its message; a success with a null target
                // just hides the progress.
                if (orderResultAbsT.isSuccess()) {
                    final OrderResult orderResult = orderResultAbsT.target;
                    if (orderResult != null) {
                        EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.createOrder"));
                        // A positive remaining price opens the payment dialog; zero or less means
                        // the balance covered the order.
                        if (orderResult.finalPrice > 0) {
                            PaymentDialog paymentDialog = new PaymentDialog(ConfirmActivity.this, orderResult.orderId, orderResult.finalPrice);
                            paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Closing the payment dialog, whether paid or not, posts the
                                    // order list refresh event.
                                    EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 0));
                                }
                            });
                            paymentDialog.show();
                        } else { //余额支付完成
                            // This dialog cannot be cancelled, so the only exit is the button,
                            // which posts both events and closes the screen.
                            new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                    .setTitle(R.string.pay)
                                    .setMessageText(R.string.hint_pay_no)
                                    .setButtomVisibility(false, true)
                                    .setOnClickListener(new SWDialog.OnClickListener() {
                                        @Override
                                        public void onClick(SWDialog.Builder builder, View view, int id, Object extra) {
                                            EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 0));
                                            EventBus.getDefault().post(new EventBusInfo("waymem.accountHandler.isPaySuccess"));
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                } else {
                    ToastUtils.show(mActivity, orderResultAbsT.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data is forwarded as a "unionpay" event, whatever its request or
        // result code.
        if (data != null) {
            EventBus.getDefault().post(new EventBusInfo("unionpay", data));
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onEventMainThread(EventBusInfo info) {
        // Each branch matches the event key; the shop-level branches change the adapter row at
        // clickPosition, so that row must have been set by onItemChildClick first.
        if (info.equals(LocateActivity.class.getName())) { //地址回调
            updateAddress((MemAddressData) info.getData());
        } else if (info.equals(ShippingTypeActivity.class.getName()) && info.getData() != null) {   //配送方式
            int backDeliveryType = (Integer) info.getData();
            // Changes the row's delivery type, then updates or adds the merchant's entry in the
            // fee conditions before asking for a new price.
            shopAdapter.getItem(clickPosition).shopDeliveryType = backDeliveryType;
            boolean has = false;
            for (OrderFeeMerCond orderFeeMerCond : orderFeeMerConds) {
                if (orderFeeMerCond.merchantId == shopAdapter.getItem(clickPosition).merBaseMsg.merchantId) {
                    has = true;
                    orderFeeMerCond.deliveryType = backDeliveryType;
                    break;
                }
            }
            if (!has) {
                OrderFeeMerCond orderFeeMerCond = new OrderFeeMerCond();
                orderFeeMerCond.merchantId = shopAdapter.getItem(clickPosition).merBaseMsg.merchantId;
                orderFeeMerCond.deliveryType = backDeliveryType;
                orderFeeMerConds.add(orderFeeMerCond);
            }
            getOrderActualPrice();
        } else if (info.equals(MerDeliveryMsg.class.getName()) && info.getData() != null) { //配送信息
            // Only the shown delivery name changes here; the price is not asked for again.
            shopAdapter.getItem(clickPosition).shopDeliveryTypeName = (String) info.getData();
            shopAdapter.notifyDataSetChanged();
        } else if (info.equals(InvoiceActivity.class.getName())) { //发票信息（店铺维度）
            // A null payload clears that shop's invoice.
            if (info.getData() != null) {
                shopAdapter.getItem(clickPosition).shopInvoiceData = (OrderInvoiceData) info.getData();
            } else {
                shopAdapter.getItem(clickPosition).shopInvoiceData = null;
            }
            shopAdapter.notifyDataSetChanged();
        } else if (info.equals("waymem.memInfoHandler.getAddress") && info.getData() != null) { //地址
            getAddress((Long) info.getData());
        } else if (info.equals("waymem.memInfoHandler.removeAddress") && info.getData() != null) {
            //删除地址后，若为当前地址则重新请求默认地址更新
            long changeId = (Long) info.getData();
            // A removed current address is replaced by the default one through
            // updateAddress(null).
            if (memAddressData.addressId == changeId) {
                updateAddress(null);
            }
        } else if (info.equals("waymem.memInfoHandler.editAddress") && info.getData() != null) {
            //更新地址后，若为当前地址则重新请求该地址更新
            long changeId = (Long) info.getData();
            // An edited current address is fetched again by its id.
            if (memAddressData.addressId == changeId) {
                getAddress(changeId);
            }
        } else if (info.equals("LocationAddress")) {
            if (info.getData() != null) {
                updateAddress((MemAddressData) info.getData());
            } else {
                updateAddress(null);
            }
        } else if (info.equals("jiuhao.cartOrderHandler.getOrderUsableRedpacket") && info.getData() != null) {
            // A value with "$" holds a shop id and a shop coupon id, so "12$34" adds or updates
            // the entry for merchant 12 with coupon 34. A value without "$" is the platform red
            // packet id.
            String data = info.getData().toString();
            if (data.contains("$")) {
                long shopId = Long.valueOf(data.substring(0, data.indexOf("$")));
                long shopCouponId = Long.valueOf(data.substring(data.indexOf("$") + 1));
                boolean has = false;
                for (OrderFeeMerCond orderFeeMerCond : orderFeeMerConds) {
                    if (orderFeeMerCond.merchantId == shopId) {
                        has = true;
                        orderFeeMerCond.couponId = shopCouponId;
                        break;
                    }
                }
                if (!has) {
                    OrderFeeMerCond orderFeeMerCond = new OrderFeeMerCond();
                    orderFeeMerCond.couponId = shopCouponId;
                    orderFeeMerCond.merchantId = shopId;
                    orderFeeMerConds.add(orderFeeMerCond);
                }
            } else {
                orderFeeCond.redpacketId = Long.valueOf(data);
            }
            getOrderActualPrice();
        } else if (info.equals(SelectVoucherActivity.class.getName()) && info.getData() != null) { //店铺优惠券
            // clickPosition stays on the last shop row until the platform voucher row is clicked
            // again, so the value goes to that row or to the platform text.
            double account = (Double) info.getData();
            if (clickPosition >= 0) {
                shopAdapter.getItem(clickPosition).shopVoucherPrice = account;
                shopAdapter.notifyDataSetChanged();
            } else {
                // A zero amount shows the no-voucher text instead of a price.
                confirmPlatformVoucher.setText(account == 0 ? getString(R.string.app_no) : String.format(getString(R.string.price_yuan_reduce), account));
            }
        }
    }

    private void getAddress(long addressId) {
        hasProgress(View.VISIBLE);
        // A null address from the server goes through updateAddress and so falls back to the
        // default address.
        APIManager.getAddress(mActivity, addressId, new OKHttpCallBack<MemAddressData>() {
            @Override
            public void onSuccess(MemAddressData memAddressData, String userAttrId) {
                hasProgress(View.GONE);
                updateAddress(memAddressData);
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
     * 获得订单实际价格
     */
    private void getOrderActualPrice() {
        // Sends the cart goods with the current fee conditions; the answer replaces the total and
        // the per-shop prices.
        hasProgress(View.VISIBLE);
        APIManager.getOrderFeeMsg(mActivity, selectedCartGoodsList, orderFeeCond, new OKHttpCallBack<OrderFeeMsg>() {
            @Override
            public void onSuccess(OrderFeeMsg orderFeeMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (orderFeeMsg != null) {
                    setPrice(orderFeeMsg.finalPrice);
                    if (isNotNull(orderFeeMsg.orderMerFeeMsgs)) {
                        for (OrderMerFeeMsg orderMerFeeMsg : orderFeeMsg.orderMerFeeMsgs) {
                            // Rows are matched by merchant id; a row with no match in the answer
                            // keeps its old prices and discounts.
                            for (OrderSettleMerMsg orderSettleMerMsg : shopAdapter.getmDatas()) {
                                if (orderMerFeeMsg.merchantId == orderSettleMerMsg.merBaseMsg.merchantId) {
                                    orderSettleMerMsg.actReduceMsgs = orderMerFeeMsg.actReduceMsgs;
                                    orderSettleMerMsg.postPrice = orderMerFeeMsg.postPrice; //配送费用
                                    orderSettleMerMsg.finalPrice = orderMerFeeMsg.finalPrice; //最终价格（单店）
                                }
                            }
                        }
                        shopAdapter.notifyDataSetChanged();
                    }
                }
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
     * Binds one shop per row, with its goods and discount lists nested in the row, and opens the
     * shop-level choice screens.
     */
    private class ShopAdapter extends AdapterViewAdapter<OrderSettleMerMsg> implements OnItemChildClickListener {

        ShopAdapter(Context context) {
            super(context, R.layout.item_confirm_shop);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, final OrderSettleMerMsg model) {
            viewHolderHelper.setText(R.id.shop_name, model.merBaseMsg.merchantName);
            // Without a booking time, the time one hour (3600000 ms) from now is shown; in both
            // cases the first five characters of the time text are dropped.
            viewHolderHelper.setText(R.id.arrive_time, String.format(getString(R.string.confirm_arrive_time), TextUtils.isEmpty(model.bookingTime) ? TimeUtils.ymdhm(System.currentTimeMillis() + 3600000L).substring(5) : model.bookingTime.substring(5)));
            viewHolderHelper.setText(R.id.confirm_goods_number, String.format(getString(R.string.confirm_goods_num), model.totalGoodsNum));
            viewHolderHelper.setText(R.id.confirm_goods_price, String.format(getString(R.string.price_yuan), model.finalPrice));
            viewHolderHelper.setText(R.id.post_fee_text, String.format(getString(R.string.price_yuan_increase), model.postPrice));
            viewHolderHelper.setText(R.id.shop_voucher_info, model.shopVoucherPrice > 0 ? String.format(getString(R.string.price_yuan_reduce), model.shopVoucherPrice) : getString(R.string.app_no));
            // Shows the chosen delivery name, else the first offered option's name, else the
            // no-delivery text.
            viewHolderHelper.setText(R.id.delivery_way_info, TextUtils.isEmpty(model.shopDeliveryTypeName) ? (isNotNull(model.merDeliveryMsgs) ? model.merDeliveryMsgs.get(0).deliveryTypeName : getString(R.string.app_no)) : model.shopDeliveryTypeName);
            viewHolderHelper.setText(R.id.confirm_action_num, isNotNull(model.actReduceMsgs) ? String.format(getString(R.string.confirm_action_num), model.actReduceMsgs.size()) : getString(R.string.app_no));

            // Defaults the row to the first offered delivery type, or 0 when none are offered, so
            // confirmOrder sends a type even if the user never chose one.
            if (model.shopDeliveryType <= 0) {
                model.shopDeliveryType = isNotNull(model.merDeliveryMsgs) ? model.merDeliveryMsgs.get(0).deliveryType : 0; //没有配送方式置0
            }

            // Each bind creates a fresh goods adapter and sets the list height to fit all goods,
            // since this list sits inside another list.
            ListView commonList = viewHolderHelper.getView(R.id.common_list);
            GoodsAdapter goodsAdapter = new GoodsAdapter(mActivity);
            goodsAdapter.setDatas(model.orderSettleGoodsMsgs);
            commonList.setAdapter(goodsAdapter);
            goodsAdapter.changeListHeight(commonList);

            ListView actionList = viewHolderHelper.getView(R.id.confirm_action_list);
            ActionPriceAdapter actionAdapter = new ActionPriceAdapter(mActivity);
            actionList.setAdapter(actionAdapter);
            actionAdapter.setDatas(model.actReduceMsgs);
            actionAdapter.changeListHeight(actionList);

            // Only shops that support invoices get a click target on the invoice row and the
            // arrow.
            ImageView invoiceInfoArrow = viewHolderHelper.getView(R.id.invoice_info_arow);
            if (model.suppInvoice) { //是否支持发票信息（店铺）
                viewHolderHelper.setItemChildClickListener(R.id.invoice_layout);
                viewHolderHelper.setText(R.id.invoice_info, getString(R.string.app_no));
                invoiceInfoArrow.setVisibility(View.VISIBLE);
                viewHolderHelper.setText(R.id.invoice_info, model.shopInvoiceData == null ? getString(R.string.invoice_no) : model.shopInvoiceData.invoiceContentName);
            } else {
                viewHolderHelper.setText(R.id.invoice_info, R.string.confirm_shop_invoice_no);
                invoiceInfoArrow.setVisibility(View.GONE);
            }

            // The same adapter handles clicks on the shop name, arrival time, voucher and delivery
            // rows of every item.
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.shop_name);
            viewHolderHelper.setItemChildClickListener(R.id.arrive_time_layout);
            viewHolderHelper.setItemChildClickListener(R.id.shop_voucher_layout);
            viewHolderHelper.setItemChildClickListener(R.id.delivery_way_layout);
        }


        /**
         * The picker opens at one hour from now; the chosen time is stored on the row and later
         * sent as the expected delivery time.
         */
        private void selectTime(final OrderSettleMerMsg cartMsg) {
            DateTimePickerDialog dialog = new DateTimePickerDialog(ConfirmActivity.this, System.currentTimeMillis() + 3600000L);
            dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                @Override
                public void OnDateTimeSet(AlertDialog dialog, long date) {
                    cartMsg.bookingTime = TimeUtils.ymdhm(date);
                    notifyDataSetChanged();
                }
            });
            dialog.show();
        }

        /**
         * Voucher, delivery and invoice clicks store the row position first, so the result event
         * that returns is applied to this row.
         */
        @Override
        public void onItemChildClick(View view, int position) {
            final OrderSettleMerMsg cartMsg = mDatas.get(position);
            MerchantBaseMsg merchantBaseMsg = cartMsg.merBaseMsg;
            switch (view.getId()) {
                case R.id.shop_name:
                    if (merchantBaseMsg != null) {
                        ((AbsActivity) mActivity).StartActivity(GoodsBuyActivity.class, 2, 0L, "", merchantBaseMsg.merchantId);
                    }
                    break;
                case R.id.arrive_time_layout:
                    selectTime(cartMsg);
                    break;
                case R.id.shop_voucher_layout: //优惠券信息（店铺维度）
                    clickPosition = position;
                    // Passes the selected goods and this shop's merchant id so that the voucher
                    // screen works at shop level.
                    StartActivity(SelectVoucherActivity.class, 2, selected, merchantBaseMsg.merchantId);
                    break;
                case R.id.delivery_way_layout:
                    clickPosition = position;
                    // Sends the current delivery type and the offered options as JSON.
                    StartActivity(ShippingTypeActivity.class, cartMsg.shopDeliveryType, JSON.toJSONString(cartMsg.merDeliveryMsgs));
                    break;
                case R.id.invoice_layout: //发票信息（店铺维度）
                    clickPosition = position;
                    StartActivity(InvoiceActivity.class, cartMsg.shopInvoiceData);
                    break;
            }
        }
    }

    /**
     * Binds one good per row inside a shop row: image, name, price, quantity and kind.
     */
    private class GoodsAdapter extends AdapterViewAdapter<OrderSettleGoodsMsg> {

        GoodsAdapter(Context context) {
            super(context, R.layout.item_confirm_goods);
        }

        @SuppressLint({"DefaultLocale", "StringFormatMatches"})
        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, OrderSettleGoodsMsg model) {
            ImageView shopGoodsImage = viewHolderHelper.getView(R.id.confirm_goods_image);
            GlideUtils.getRoundImageToUrl(mContext, model.imagePath, shopGoodsImage, R.drawable.icon_def_product);
            viewHolderHelper.setText(R.id.confirm_goods_name, model.goodsName);
            viewHolderHelper.setText(R.id.confirm_goods_price, String.format(getString(R.string.price_yuan), model.goodsPrice));
            // Shows the quantity with a leading x, for example x3 for three items.
            viewHolderHelper.setText(R.id.confirm_goods_quantity, String.format("x%d", model.goodsNum));
            viewHolderHelper.setText(R.id.confirm_goods_kind, model.goodsKindName);
        }
    }
}
