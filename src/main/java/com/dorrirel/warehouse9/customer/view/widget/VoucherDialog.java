/*
 * Bottom dialog listing coupons and letting the user claim them. It first shows the list given to
 * the constructor and sizes the ListView to its rows. Tapping claim on an unclaimed coupon goes
 * through AbsActivity.loginOrDo before APIManager.receiveMemCoupon. On success the list is
 * reloaded for the goods or the whole merchant, and an EventBusInfo carrying goodsId is posted.
 * dialog_button closes the dialog.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 代金券优惠对话框
 */
public class VoucherDialog extends Dialog implements View.OnClickListener, DialogInterface {

    private VoucherAdapter voucherAdapter;
    /**
     * Initial rows, shown unchanged until a successful claim triggers a reload.
     */
    private List<CouponSendData> couponSendDatas;
    /**
     * Host activity whose loginOrDo wraps each claim.
     */
    private AbsActivity activity;
    /**
     * merchantId is sent with every reload; a goodsId above 0 narrows the reload to that goods'
     * coupons.
     */
    private long merchantId;
    private long goodsId;
    @InjectView(R.id.voucher_list)
    ListView voucherList;

    /**
     * mid and gid become merchantId and goodsId. The coupon list is shown as given and is not
     * fetched here.
     */
    public VoucherDialog(AbsActivity activity, List<CouponSendData> couponSendDatas, long mid, long gid) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.couponSendDatas = couponSendDatas;
        this.merchantId = mid;
        this.goodsId = gid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voucher);
        ButterKnife.inject(this);
        if (getWindow() != null) {
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(wl);
            getWindow().setWindowAnimations(R.style.dialogactivity_anim);  // 添加动画
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The adapter exists only after onCreate, so initVoucherData and the row callbacks depend
        // on the dialog having been created.
        voucherAdapter = new VoucherAdapter(getContext());
        voucherList.setAdapter(voucherAdapter);
        voucherAdapter.setDatas(couponSendDatas);
        // Repeated after every data change, both here and in both reload callbacks.
        voucherAdapter.changeListHeight(voucherList);
    }

    /**
     * A goodsId of 0 or below fetches the merchant's coupons, and any positive goodsId fetches
     * that goods' coupons. Either result replaces the adapter's rows; a failure keeps the current
     * rows and shows the message as a toast.
     */
    private void initVoucherData() {
        if (goodsId > 0) {
            APIManager.listGoodsCouponData(getContext(), merchantId, goodsId, new OKHttpCallBack<List<CouponSendData>>() {
                @Override
                public void onSuccess(List<CouponSendData> result, String url) {
                    voucherAdapter.setDatas(result);
                    voucherAdapter.changeListHeight(voucherList);
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    ToastUtils.show(getContext(), strMsg);
                }
            });
        } else {
            APIManager.listCouponSendData(getContext(), merchantId, new OKHttpCallBack<List<CouponSendData>>() {
                @Override
                public void onSuccess(List<CouponSendData> result, String url) {
                    voucherAdapter.setDatas(result);
                    voucherAdapter.changeListHeight(voucherList);
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    ToastUtils.show(getContext(), strMsg);
                }
            });
        }
    }

    /**
     * Reached through the injector's listener; only dialog_button closes the dialog, and other ids
     * do nothing.
     */
    @Override
    @OnClick(R.id.dialog_button)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Inner class, so it reads the dialog's activity, merchantId and goodsId and calls its
     * initVoucherData.
     */
    private class VoucherAdapter extends AdapterViewAdapter<CouponSendData> implements OnItemChildClickListener {

        VoucherAdapter(Context context) {
            super(context, R.layout.item_voucher_goods);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, int position, final CouponSendData couponswd) {
            TextView vouPrice = helper.getView(R.id.coupon_price);
            TextView vouUseable = helper.getView(R.id.coupon_full);
            TextView vouReceive = helper.getView(R.id.coupon_receive);
            RelativeLayout vouNameLayout = helper.getView(R.id.voucher_layout);
            LinearLayout vouBgLayout = helper.getView(R.id.voucher_color);
            vouPrice.setText(String.valueOf(couponswd.amount));
            // useableAmount is truncated by the int cast, so 99.9 is shown as 99.
            vouUseable.setText(String.format(getContext().getString(R.string.vouchers_full), String.valueOf((int) couponswd.useableAmount)));
            helper.setText(R.id.coupon_date, String.format(getContext().getString(R.string.vouchers_date), couponswd.effectiveTimeStr + "-" + couponswd.expireTimeStr));
            if (couponswd.received) {
                vouNameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_goods_divider));
                vouBgLayout.setBackgroundResource(R.drawable.vouchers_repeat_shading_gray);
                vouReceive.setBackgroundResource(R.drawable.round6_line_gray_translate);
                vouReceive.setTextColor(ContextCompat.getColor(getContext(), R.color.main_goods_divider));
                vouReceive.setText(R.string.vouchers_has_receive);
                vouReceive.setClickable(false);
            } else {
                vouBgLayout.setBackgroundResource(R.drawable.vouchers_repeat_shading_blue);
                vouNameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.user_vouchers_blue));
                vouReceive.setBackgroundResource(R.drawable.round6_pie_red_light);
                vouReceive.setTextColor(Color.WHITE);
                vouReceive.setClickable(true);
                vouReceive.setText(R.string.vouchers_receive);
            }

            // Registers this adapter for taps on coupon_receive in every bound row, so
            // onItemChildClick receives that row's position.
            helper.setOnItemChildClickListener(this);
            helper.setItemChildClickListener(R.id.coupon_receive);
        }

        @Override
        public void onItemChildClick(View v, final int position) {
            // The coupon is read from the current rows before login, and the callback claims that
            // same object.
            CouponSendData couponSendData = mDatas.get(position);
            activity.loginOrDo(new AbsActivity.ActivityForResultCallBack() {

                @Override
                public void onActivityForResultCallBack() {
                    receiveVoucher(couponSendData);
                }
            });
        }


        /**
         * 领取代金券
         *
         * @param couponSendData 要领取的代金券
         */
        private void receiveVoucher(CouponSendData couponSendData) {
            // An already claimed coupon sends no request.
            if (!couponSendData.received) {
                APIManager.receiveMemCoupon(mContext, couponSendData.couponId, new OKHttpCallBack<Abs>() {
                    @Override
                    public void onSuccess(Abs result, String url) {
                        if (result.isSuccess()) {
                            // Reloads the list from the server, then posts the claim event with
                            // goodsId for other subscribers.
                            initVoucherData();
                            EventBus.getDefault().post(new EventBusInfo("waysale.memCouponHandler.receiveMemCoupon", goodsId));
                        } else {
                            // An unsuccessful response shows its message and leaves the list
                            // unchanged.
                            ToastUtils.show(mContext, result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(String strMsg) {
                        super.onFailure(strMsg);
                        ToastUtils.show(mContext, strMsg);
                    }
                });
            }
        }
    }

}
