/*
 * Binds each promotion entry to a row of the item_goods_action layout, made of an icon loaded from
 * the entry's image URL and a description line.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsActivity;

public class ActionAdapter extends AdapterViewAdapter<GoodsActivity> {

    public ActionAdapter(Context context) {
        super(context, R.layout.item_goods_action);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, GoodsActivity model) {
        // Both views are looked up by id inside the row on every bind, so the row layout must
        // contain goods_action_icon and goods_action_desc.
        ImageView actionIcon = viewHolderHelper.getView(R.id.goods_action_icon);
        GlideUtils.getNormalIamgeToUrl(mContext, model.imagePath, actionIcon, R.drawable.goods_action_first);
        TextView acitonDesc = viewHolderHelper.getView(R.id.goods_action_desc);
        acitonDesc.setText(model.activityDesc);

    }
}
