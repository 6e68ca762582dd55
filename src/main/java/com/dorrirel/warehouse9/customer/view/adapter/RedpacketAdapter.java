/*
 * Binds red packet entries into voucher-style cards with name, image, validity range, face value
 * and spending threshold. A single flag from the constructor applies to every card. When it is
 * false, each card is greyed out and shows the failed stamp, so usable and unusable packets need
 * separate adapter instances.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.RedpacketData;

public class RedpacketAdapter extends AdapterViewAdapter<RedpacketData> {

    private boolean useful; // 是否可用

    public RedpacketAdapter(Context context, boolean canUse) {
        super(context, R.layout.item_shop_voucher_my);
        this.useful = canUse;
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, RedpacketData model) {

        ImageView shopImage = viewHolderHelper.getView(R.id.shop_image);
        viewHolderHelper.setText(R.id.shop_name, model.redpacketName);
        GlideUtils.getRoundImageToUrl(mContext, model.imagePath, shopImage, R.drawable.icon_def_product);

        // Both amounts are floored to whole numbers before display, so an amount of 10.8 with a
        // useableAmount of 100.0 shows "￥10" and "满100使用".
        String amount = String.valueOf((int) Math.floor(model.amount));
        String useableAmount = String.valueOf((int) Math.floor(model.useableAmount));
        viewHolderHelper.setText(R.id.voucher_date, "使用期限：" + model.beginTime + " - "+ model.expireTime);
        viewHolderHelper.setText(R.id.voucher_price, "￥" + amount);
        viewHolderHelper.setText(R.id.voucher_full, "满" + useableAmount + "使用");

        RelativeLayout voucherLayout = viewHolderHelper.getView(R.id.voucher_layout);
        ImageView useRemark = viewHolderHelper.getView(R.id.use_remark);
        // Both branches set visibility and background, so neither state depends on what the row
        // showed before.
        if (useful) {
            useRemark.setVisibility(View.GONE);
            voucherLayout.setBackgroundResource(R.drawable.coupon);
        } else {
            useRemark.setVisibility(View.VISIBLE);
            voucherLayout.setBackgroundResource(R.drawable.coupon_gray);
            useRemark.setImageResource(R.drawable.coupon_fail);
        }
    }
}
