/*
 * Shows the account balance and a grid of preset top-up amounts, tracks which one is picked, and
 * opens a payment dialog for it. initView adds a message menu icon, starts the unread-count and
 * charge-info requests, and attaches the grid adapter. The selected position lives in the adapter.
 * The amount to pay is written to the activity's amount field only when the grid binds the
 * selected cell, so it follows rendering rather than the click itself. EventBus events reload the
 * charge data after a payment and update the unread badge, and onActivityResult forwards returned
 * intents as a "unionpay" event.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.ChargeMsg;
import com.dorrirel.warehouse9.customer.bean.CreditCashData;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class ChargeActivity extends AbsActionbarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    @InjectView(R.id.charge_list)
    GridView chargeList;
    @InjectView(R.id.charge_balance_layout)
    RelativeLayout chargeBalanceLayout;
    @InjectView(R.id.charge_balance)
    TextView chargeBalance;
    @InjectView(R.id.charge_tip_left)
    TextView chargeTipLeft;
    @InjectView(R.id.charge_tip_right)
    TextView chargeTipRight;
    @InjectView(R.id.all_layout)
    LinearLayout allLayout;

    //消息
    private TextView messageHas;
    /**
     * Holds the selected grid position as well as the list. Its item binding also updates the two
     * tip labels on the activity.
     */
    private ChargeAdapter adapter;
    /**
     * Zero means no amount is chosen yet. initData resets it before new data arrives, and binding
     * the selected cell sets it again.
     */
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.inject(this);
        setTitle(R.string.online_charge);
        setBackgroundByRes(R.color.action_bar_gray_light);
        initView();
    }

    private void initView() {
        // The icon opens the message list through onClick below, and messageHas is the unread
        // badge that updateMessage and events toggle.
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.user_message);
        messageHas = (TextView) view.findViewById(R.id.message_has);
        imageView.setOnClickListener(this);
        addMenuItme(view);
        updateMessage();

        adapter = new ChargeAdapter(mActivity);
        chargeList.setOnItemClickListener(this);
        initData();
        chargeList.setAdapter(adapter);
    }

    private void initData() {
        hasProgress(View.VISIBLE);
        APIManager.getChargeMsg(mActivity, new OKHttpCallBack<ChargeMsg>() {
            @Override
            public void onSuccess(ChargeMsg chargeMsg, String userAttrId) {
                // The whole layout is revealed after any successful reply, even when chargeMsg
                // turns out null.
                allLayout.setVisibility(View.VISIBLE);
                hasProgress(View.GONE);
                if (chargeMsg != null) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    chargeBalance.setText(df.format(chargeMsg.balance));
                    // Cleared so a stale amount from the previous list cannot be paid while the
                    // new list is bound.
                    amount = 0;
                    adapter.setDatas(chargeMsg.creditCashDatas);
                    // Keeps the selection inside the new list: a selection at position 5 with only
                    // 3 new items falls back to 0. With an empty list, clickTemp 0 equals getCount
                    // 0, the selection stays 0, no cell is bound, and amount stays 0.
                    if (adapter.clickTemp >= adapter.getCount()) {
                        adapter.setSeclection(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * 处理消息
     */
    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount item, String userAttrId) {
                hasProgress(View.GONE);
                // The badge shows only for a non-null reply whose totalNum is above zero.
                messageHas.setVisibility(item != null && item.totalNum > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
            }
        });
    }

    @OnClick({R.id.charge_now})
    public void OnClick(View view) {
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.charge_now:
                    // Nothing happens until a selected cell has been bound with a non-zero amount.
                    if (amount != 0) {
                        new PaymentDialog(this, amount).show();
                    }
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is stored here. Redrawing the grid rebinds the cells, and that is what
        // updates amount and the tip labels.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();
    }


    private class ChargeAdapter extends AdapterViewAdapter<CreditCashData> {
        private int clickTemp = 0;    //标记点击的位置

        ChargeAdapter(Context context) {
            super(context, R.layout.item_charge);
        }

        private void setSeclection(int position) {
            if (clickTemp != position) {
                clickTemp = position;
            }
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, CreditCashData model) {
            if (position == clickTemp) {
                // The charge button reads this value, so amount matches the highlighted cell once
                // that cell has been drawn.
                amount = model.amount;
                viewHolderHelper.setBackgroundRes(R.id.item_charge_layout, R.drawable.rect_line_pink_white);
                viewHolderHelper.setVisibility(R.id.item_charge_select, View.VISIBLE);
                // Amounts are floored and cast to int for display. For example, 99.9 shows as ￥99,
                // and a 100 top-up with 20.5 presented shows ￥120 as the total.
                String price = "￥" + String.valueOf((int) Math.floor(model.amount));
                String presentPrice = "￥" + String.valueOf((int) Math.floor(model.amount + model.presentedAmount));
                String strTip = String.format(getString(R.string.charge_money), price);
                SpannableStringBuilder styleLeft = new SpannableStringBuilder(strTip);
                // The red span covers the price and assumes exactly one character follows it in
                // the formatted text. For price ￥100 (4 chars) in a string of length L, it spans
                // L-5 to L-1.
                styleLeft.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.common_red)), strTip.length() - 1 - price.length(), strTip.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chargeTipLeft.setText(styleLeft);

                String strTipRight = String.format(getString(R.string.charge_result), presentPrice);
                SpannableStringBuilder styleRight = new SpannableStringBuilder(strTipRight);
                styleRight.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.common_red)), strTipRight.length() - 1 - presentPrice.length(), strTipRight.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chargeTipRight.setText(styleRight);
            } else {
                viewHolderHelper.setBackgroundRes(R.id.item_charge_layout, R.drawable.rect_line_gray_white);
                viewHolderHelper.setVisibility(R.id.item_charge_select, View.GONE);
            }
            String price = String.valueOf((int) Math.floor(model.amount));
            String p = "赠：" + String.valueOf((int) Math.floor(model.presentedAmount)) + "元";
            viewHolderHelper.setText(R.id.item_charge_amount, price);
            viewHolderHelper.setText(R.id.item_charge_presented_amount, p);
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // A payment success reloads the balance and list, and closing the message list rechecks
        // the unread count. A count event with Boolean data sets the badge directly; one with null
        // data is ignored.
        if (eventBusInfo.equals("waymem.accountHandler.isPaySuccess")) {
            initData();
        } else if (eventBusInfo.equals(MessageListActivity.class.getName())) {
            updateMessage();
        } else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount")) {
            if (eventBusInfo.getData() != null) {
                messageHas.setVisibility((Boolean) eventBusInfo.getData() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_message:
                ((AbsActivity) mActivity).StartActivity(MessageListActivity.class);
                // Hides the badge here and posts false under the count key so other listening
                // screens hide theirs. This screen also receives that event and hides its badge
                // again.
                messageHas.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent is passed on as a "unionpay" event regardless of request or result
        // code; a null intent is dropped.
        if (data != null) {
            EventBus.getDefault().post(new EventBusInfo("unionpay", data));
        }
    }
}
