/*
 * Binds merchant entries into shop rows with a photo, name, open or closed icon, a sales and
 * distance line, and an optional list of sale categories. Taps on shop_layout come back to
 * onItemChildClick. That method reads the merchant from mDatas by position and opens
 * GoodsBuyActivity for it through the hosting AbsActivity.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MerchantItem;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;

public class ShopAdapter extends AdapterViewAdapter<MerchantItem> implements OnItemChildClickListener {

    public ShopAdapter(Context context) {
        super(context, R.layout.item_shop_new);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, MerchantItem model) {
        ImageView shopPhoto = viewHolderHelper.getView(R.id.shop_photo);
        GlideUtils.getRoundImageToUrl(mContext, model.imagePath, shopPhoto, R.drawable.icon_def_product);
        viewHolderHelper.setText(R.id.shop_name, model.merchantName);
        // A businessState of 1 shows the opening icon; every other value, including 0, shows the
        // closing icon.
        viewHolderHelper.setImageResource(R.id.shop_business, model.businessState == 1 ? R.drawable.shop_opening : R.drawable.shop_closing);
        viewHolderHelper.setText(R.id.shop_info, "成交：" + model.soldNum + " / 距离：" + model.distance);

        // Categories are joined with " , " and the last two characters are cut, so ["fruit",
        // "tea"] becomes "fruit , tea " with one trailing space.
        String saleCategory = "";
        if (model.busiScopes != null && model.busiScopes.size() > 0) {
            for (String busiScope : model.busiScopes) {
                saleCategory += busiScope + " , ";
            }
            if (saleCategory.length() > 2) {
                saleCategory = saleCategory.substring(0, saleCategory.length() - 2);
            }
            viewHolderHelper.setVisibility(R.id.shop_category, View.VISIBLE);
            viewHolderHelper.setVisibility(R.id.shop_category_line, View.VISIBLE);
            viewHolderHelper.setText(R.id.shop_category, String.format(mContext.getString(R.string.shop_sale), saleCategory));
        } else {
            viewHolderHelper.setVisibility(R.id.shop_category, View.GONE);
            viewHolderHelper.setVisibility(R.id.shop_category_line, View.GONE);
        }

        viewHolderHelper.setOnItemChildClickListener(this);
        viewHolderHelper.setItemChildClickListener(R.id.shop_layout);
    }

    @Override
    public void onItemChildClick(View v, int position) {
        // Passes 2, 0L and an empty string, followed by the merchant id, where SortAdapter passes
        // 1, a category id and a title.
        MerchantItem merchantItem = mDatas.get(position);
        ((AbsActivity) mContext).StartActivity(GoodsBuyActivity.class, 2, 0L, "", merchantItem.merchantId);
    }
}
