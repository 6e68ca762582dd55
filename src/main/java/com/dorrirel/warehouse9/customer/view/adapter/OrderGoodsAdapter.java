/*
 * Binds each ordered goods entry into a row showing its image, name, price, quantity, variant name
 * and an evaluated badge, and turns a tap on the row into navigation. The orderId given to the
 * constructor sets the mode for the whole list. When it is empty or null, rows get a white
 * background and a tap opens the tapped goods' detail. Otherwise every tap opens the detail of
 * that one order. mContext must be an AbsActivity for the navigation cast to succeed.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.OrderGoodsMsg;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity;

public class OrderGoodsAdapter extends AdapterViewAdapter<OrderGoodsMsg> implements OnItemChildClickListener {

    /**
     * Empty or null means goods-detail mode; any other value is the order that every row's tap
     * opens.
     */
    private String orderId;

    public OrderGoodsAdapter(Context context, String orderId) {
        super(context, R.layout.item_order_goods);
        this.orderId = orderId;
    }

    @SuppressLint({"DefaultLocale", "StringFormatMatches"})
    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, OrderGoodsMsg model) {

        ImageView goodsImage = viewHolderHelper.getView(R.id.goods_image);
        TextView goodsName = viewHolderHelper.getView(R.id.goods_name);
        TextView goodsPrice = viewHolderHelper.getView(R.id.goods_price);
        TextView goodsQuantity = viewHolderHelper.getView(R.id.goods_quantity);
        ImageView alreadyEvaluate = viewHolderHelper.getView(R.id.already_evaluate);

        // Only an isComment of exactly 1 shows the badge; any other value hides it with GONE so it
        // takes no space.
        alreadyEvaluate.setVisibility(model.isComment == 1 ? View.VISIBLE : View.GONE);

        GlideUtils.getRoundImageToUrl(mContext, model.imagePath, goodsImage, R.drawable.icon_def_product);
        goodsName.setText(model.goodsName);
        goodsPrice.setText(String.format(mContext.getString(R.string.price_yuan), model.goodsPrice));
        // Quantity gets an x prefix, so a goodsNum of 3 reads "x3".
        goodsQuantity.setText(String.format("x%d",model.goodsNum));

        viewHolderHelper.setText(R.id.goods_specifications,model.goodsKindName);

        // The adapter registers itself for taps on goods_layout in each row, and onItemChildClick
        // receives that row's position.
        viewHolderHelper.setOnItemChildClickListener(this);
        viewHolderHelper.setItemChildClickListener(R.id.goods_layout);

        // 详情
        if (TextUtils.isEmpty(orderId)) {
            // Only goods-detail mode forces white; in order mode the row keeps the layout's own
            // background.
            RelativeLayout goodsLayout = viewHolderHelper.getView(R.id.goods_layout);
            goodsLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {
        // The position indexes mDatas, so it must still match the bound list when the tap arrives.
        OrderGoodsMsg orderGoodsMsg = mDatas.get(position);
        if (TextUtils.isEmpty(orderId)) {
            // 商品详情
            ((AbsActivity) mContext).StartActivity(GoodsDetailActivity.class, orderGoodsMsg.goodsId,  orderGoodsMsg.goodsKindId);
        } else {
            // 订单详情
            ((AbsActivity) mContext).StartActivity(OrderDetailActivity.class, orderId);
        }
    }

}
