/*
 * Bottom-anchored dialog that lists payment types and runs one of two flows through
 * PaymentPresenter: paying an existing order when orderId is set, or a charge for finalPrice when
 * orderId is null. onCreate inflates and binds the views, sizes the window, seeds the type list,
 * then builds the presenter and asks it for the matching type list. The presenter reports back
 * through the PaymentView methods here, such as setPaymentTypes, showProgress, hideProgress and
 * onPaymentSuccess. The dialog registers with EventBus in onCreate and unregisters in dismiss,
 * handing each event to the presenter in between.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.PaymentPresenter;
import com.dorrirel.warehouse9.customer.view.PaymentView;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.adapter.PayTypeAdapter;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PaymentDialog extends Dialog implements PaymentView, View.OnClickListener, DialogInterface {

    private AbsActivity mActivity;
    private double finalPrice;
    private String orderId;
    private PayTypeAdapter payTypeAdapter;
    private boolean isTip;//是否打赏
    @InjectView(R.id.confirm_order_pay_money)
    TextView confirmOrderPayMoney;
    @InjectView(R.id.pay_type_list)
    ListView payTypeList;
    @InjectView(R.id.confirm_pay)
    TextView confirmPay;
    @InjectView(R.id.loading)
    ImageView loading;
    private AnimationDrawable animationDrawable;
    @InjectView(R.id.shop_rest)
    TextView shopRest;
    @InjectView(R.id.dialog_payment_pay_money)
    LinearLayout dialogPaymentPayMoney;
    private PaymentPresenter paymentPresenter;

    /**
     * Order payment with isTip left false, so the shop-rest notice depends on the time of day.
     */
    public PaymentDialog(AbsActivity context, String orderId, double finalPrice) {
        super(context, R.style.common_dialog);
        mActivity = context;
        this.orderId = orderId;
        this.finalPrice = finalPrice;
    }

    /**
     * Package-private; with isTip true the shop-rest notice stays hidden whatever the time.
     */
    PaymentDialog(AbsActivity context, String orderId, double finalPrice, boolean isTip) {
        super(context, R.style.common_dialog);
        mActivity = context;
        this.orderId = orderId;
        this.finalPrice = finalPrice;
        this.isTip = isTip;
    }

    /**
     * orderId stays null, which selects the charge flow and hides both the shop-rest notice and
     * the amount row.
     */
    public PaymentDialog(AbsActivity context, double finalPrice) {
        super(context, R.style.common_dialog);
        mActivity = context;
        this.finalPrice = finalPrice;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        ButterKnife.inject(this);

        // Stretches the window to full width with content height and pins it to the bottom of the
        // screen; skipped when the dialog has no window.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
            getWindow().setWindowAnimations(R.style.dialogactivity_anim);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

        payTypeAdapter = new PayTypeAdapter(getContext());
        payTypeList.setAdapter(payTypeAdapter);
        // Fills the list from a local string array so it is not empty while the presenter loads;
        // this must come after the adapter is attached on the lines above.
        setPaymentTypes(Arrays.asList(getContext().getResources().getStringArray(R.array.paytype)));
        if (orderId == null) {
            shopRest.setVisibility(View.GONE);
            dialogPaymentPayMoney.setVisibility(View.GONE);
        } else {
            confirmOrderPayMoney.setText(String.format(getContext().getString(R.string.price_yuan), finalPrice));
            if(isTip){
                shopRest.setVisibility(View.GONE);
            }else{
                // The notice shows outside 8:00–21:00; for example at 21:30 checkTime returns
                // false, so shopRest becomes VISIBLE.
                shopRest.setVisibility(!checkTime(8, 21) ? View.VISIBLE : View.GONE);
            }
        }
        // The presenter is created only after the views and adapter exist, because the PaymentView
        // methods it can call, such as setPaymentTypes and showProgress, use them.
        paymentPresenter = new PaymentPresenter(this);
        if (orderId == null) {
            paymentPresenter.getChargeTypes();
        } else {
            paymentPresenter.getPayTypes();
        }
        // Paired with the unregister in dismiss; while registered, onEventMainThread receives
        // EventBusInfo posts on the main thread.
        EventBus.getDefault().register(this);
    }


    /*判断是否在制定时间内*/
    private boolean checkTime(int start, int end) {
        // Returns true when the current time lies within start:00 to end:00 today, with both ends
        // included.
        boolean flag = true;
        Calendar curDate = Calendar.getInstance();
        curDate.setTime(new Date());//当前系统时间

        // Year and month are copied from now, and the day keeps today's value from getInstance;
        // the minutes, seconds and milliseconds are zeroed so the bound falls exactly on the hour.
        Calendar beginDate = Calendar.getInstance();
        beginDate.set(Calendar.YEAR, curDate.get(Calendar.YEAR));
        beginDate.set(Calendar.MONTH, curDate.get(Calendar.MONTH));
        beginDate.set(Calendar.HOUR_OF_DAY, start);
        beginDate.set(Calendar.MINUTE, 0);
        beginDate.set(Calendar.SECOND, 0);
        beginDate.set(Calendar.MILLISECOND, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, curDate.get(Calendar.YEAR));
        endDate.set(Calendar.MONTH, curDate.get(Calendar.MONTH));
        endDate.set(Calendar.HOUR_OF_DAY, end);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.MILLISECOND, 0);

        // Only times strictly before the start or after the end fail. With start 8 and end 21,
        // 07:59 fails, while exactly 21:00:00.000 still passes.
        if (curDate.getTimeInMillis() < beginDate.getTimeInMillis()
                || curDate.getTimeInMillis() > endDate.getTimeInMillis()) {
            flag = false;
        }
        return flag;
    }

    @Override
    @OnClick({R.id.confirm_pay})
    public void onClick(View v) {
        // Uses the same orderId test as onCreate: a charge sends the amount, and an order payment
        // sends the order id, each with the type currently selected in the adapter.
        if (orderId == null) {
            paymentPresenter.requestCharge(payTypeAdapter.getSelectType(), finalPrice);
        } else {
            paymentPresenter.requestPay(payTypeAdapter.getSelectType(), orderId);
        }
    }

    public void onEventMainThread(EventBusInfo event) {
        /** 统一处理EventBus */
        paymentPresenter.handleEventBus(event);
    }

    @Override
    public Activity getActivity() {
        return mActivity;

    }

    @Override
    public IWXAPI getIWXAPI() {
        // Takes the IWXAPI instance held by the activity's application object.
        return mActivity.getMyApplication().getIWXAPI();
    }

    @Override
    public void setPaymentTypes(List<String> paymentTypes) {
        payTypeAdapter.setDatas(paymentTypes);
        // Runs after setDatas so the adapter works with the new list of types.
        payTypeAdapter.changeListHeight(payTypeList);
    }

    @Override
    public void onPaymentSuccess() {
        dismiss();
    }

    @Override
    public void showProgress() {
        // The drawable is fetched and cast once, on first use, and cached; the cast requires the
        // loading image to hold an AnimationDrawable. The pay button is made unclickable while a
        // request runs.
        if (animationDrawable == null) animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();
        loading.setVisibility(View.VISIBLE);
        confirmPay.setClickable(false);
    }

    @Override
    public void hideProgress() {
        // Reverses showProgress and makes the pay button clickable again.
        if (animationDrawable == null) animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.stop();
        loading.setVisibility(View.GONE);
        confirmPay.setClickable(true);
    }

    @Override
    public void dismiss() {
        // Every path that closes the dialog through this method, onPaymentSuccess included, also
        // unregisters it from EventBus.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
