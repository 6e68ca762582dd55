/*
 * Binds promotion rows that show an icon, a description and a reduction amount, and strikes
 * through the text of entries whose activityState is not 1. Every bind sets or clears each style
 * it touches, in both branches, so a reused row does not keep the previous entry's look.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.ActReduceMsg;

public class ActionPriceAdapter extends AdapterViewAdapter<ActReduceMsg> {

    public ActionPriceAdapter(Context context) {
        super(context, R.layout.item_goods_action_confirm);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, ActReduceMsg model) {
        ImageView actionIcon = viewHolderHelper.getView(R.id.goods_action_icon);
        GlideUtils.getNormalIamgeToUrl(mContext, model.imagePath, actionIcon, R.drawable.goods_action_first);
        TextView actionDesc = viewHolderHelper.getView(R.id.goods_action_desc);
        actionDesc.setText(model.activityDesc);
        TextView actionPrice = viewHolderHelper.getView(R.id.goods_action_price);
        // Only a positive reduceAmount shows the price. Zero or a negative value hides it with
        // INVISIBLE, which keeps its space in the row so the neighbouring views do not shift.
        if (model.reduceAmount > 0) {
            viewHolderHelper.setText(R.id.goods_action_price, String.format(mContext.getString(R.string.price_yuan_reduce), model.reduceAmount));
            viewHolderHelper.setVisibility(R.id.goods_action_price, View.VISIBLE);
        } else {
            viewHolderHelper.setVisibility(R.id.goods_action_price, View.INVISIBLE);
        }
        if (model.activityState != 1) {//活动结束了，划线
            // setFlags replaces the whole flag set with strike-through alone, which drops
            // anti-aliasing, so anti-aliasing is turned back on in the next line.
            actionDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            actionDesc.getPaint().setAntiAlias(true);
            actionPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            actionPrice.getPaint().setAntiAlias(true);
        } else {
            // Clearing only the strike-through bit leaves the view's other paint flags as they
            // were.
            actionDesc.setPaintFlags(actionDesc.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            actionPrice.setPaintFlags(actionPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }
}
