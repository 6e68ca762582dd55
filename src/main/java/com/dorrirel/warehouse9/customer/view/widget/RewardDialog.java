/*
 * Lets the user add a tip to an order: the dialog shows the tip already given and an amount field,
 * and enables the tip button only for a positive amount. Pressing it calls
 * APIManager.createTipFeeOrder for mOrderId. A successful reply carrying an order closes the
 * dialog, opens a PaymentDialog for that new order and posts an EventBus notice. Otherwise the
 * server or failure message is shown as a toast.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.OrderResult;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;

import de.greenrobot.event.EventBus;

public class RewardDialog extends Dialog implements View.OnClickListener {
    private String mOrderId;
    private boolean isComment;
    private double tip;
    /**
     * Kept so the PaymentDialog opened after a successful request is attached to the same
     * activity.
     */
    private AbsActivity mActivity;
    @InjectView(R.id.order_reward_comment)
    TextView orderRewardComment;
    @InjectView(R.id.order_reward_price)
    DrawableEditText orderRewardPrice;
    @InjectView(R.id.order_reward)
    TextView orderReward;
    @InjectView(R.id.order_reward_has)
    TextView orderRewardHas;

    public RewardDialog(AbsActivity activity, String orderId, boolean isComment, double rewardHas) {
        super(activity, R.style.common_dialog);
        mActivity = activity;
        mOrderId = orderId;
        this.isComment = isComment;
        tip = rewardHas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        ButterKnife.inject(this);
        orderRewardComment.setVisibility(isComment ? View.VISIBLE : View.GONE);
        // The amount is appended with %s, so the double prints as Double.toString gives it, for
        // example 5.0 rather than 5.
        orderRewardHas.setText(String.format("%s%s", mActivity.getString(R.string.order_reward_has), tip));
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = (int) ((float) ScreenUtils.getScreenWidth() * 0.8f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
            getWindow().setWindowAnimations(R.style.dialog_anim);
            // The window resizes with the keyboard so the amount field stays visible, and the
            // keyboard is not opened when the dialog appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Set after ButterKnife.inject, whose click listener would otherwise leave the button
        // clickable before any amount is typed.
        orderReward.setClickable(false);
        orderRewardPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "2.5" enables the button; "0" fails the positive test, and ".5" is rejected by
                // the first-character check even though it parses.
                if (!TextUtils.isEmpty(s) && s.charAt(0) != '.' && Double.valueOf(s.toString()) > 0) {
                    orderReward.setBackgroundResource(R.drawable.round4_pie_red);
                    orderReward.setClickable(true);
                } else {
                    orderReward.setBackgroundResource(R.drawable.round4_pie_gray_dark);
                    orderReward.setClickable(false);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.order_reward_no, R.id.order_reward})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_reward_no:
                dismiss();
                break;
            case R.id.order_reward:
                // The amount is parsed again from the field; the button is only clickable once the
                // watcher has found the text positive.
                APIManager.createTipFeeOrder(getContext(), mOrderId, Double.parseDouble(orderRewardPrice.getText().toString()), new OKHttpCallBack<AbsT<OrderResult>>() {
                    @Override
                    public void onSuccess(AbsT<OrderResult> t, String strJson) {
                        OrderResult order = t.target;
                        // Both isSuccess and a non-null target are required, since the payment
                        // dialog reads orderId and finalPrice from the returned order.
                        if (t.isSuccess() && order != null) {
                            RewardDialog.this.dismiss();
                            new PaymentDialog(RewardDialog.this.mActivity, order.orderId, order.finalPrice, true).show();
                            EventBus.getDefault().post(new EventBusInfo("jiuhao.memOrderHandler.createTipFeeOrder"));
                        } else
                            ToastUtils.show(RewardDialog.this.getContext(), t.getMsg());
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // The base callback's handling runs first, then the failure message is
                        // shown to the user.
                        super.onFailure(strMsg);
                        ToastUtils.show(RewardDialog.this.getContext(), strMsg);
                    }

                });
                break;
        }
    }
}
