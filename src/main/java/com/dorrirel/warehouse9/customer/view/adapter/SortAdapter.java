/*
 * Binds goods categories at three levels; the level is fixed by the constructor and chooses both
 * the row layout and how rows are filled. Level 0 rows show an icon, a name and a highlight driven
 * by each item's isSelected. Each level 1 row builds a fresh level 2 SortAdapter over the item's
 * child categories and puts it in an embedded grid. Level 2 rows show an image and a name. Taps on
 * level 1 names and on level 2 rows open GoodsBuyActivity for the tapped category's cateId, while
 * level 0 rows register no tap here.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.pulltorefresh.PullableGridView;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsCateItem;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;

public class SortAdapter extends AdapterViewAdapter<GoodsCateItem> implements OnItemChildClickListener {

    /**
     * Must be 0, 1 or 2, and it is set before any row binds because setItemData switches on it as
     * well.
     */
    private int cateLevel;

    public SortAdapter(Context context, int cateLevel) {
        super(context);
        this.cateLevel = cateLevel;
        // A level outside 0 to 2 sets no layout here.
        switch (cateLevel) {
            case 0: // 一级分类
                setmItemLayoutId(R.layout.item_sort_top);
                break;
            case 1: // 二级分类
                setmItemLayoutId(R.layout.item_sort_sub);
                break;
            case 2: // 三级分类
                setmItemLayoutId(R.layout.item_sort_sub_child);
                break;
        }
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, GoodsCateItem model) {

        ImageView sortIcon = viewHolderHelper.getView(R.id.sort_icon);
        TextView sortText = viewHolderHelper.getView(R.id.sort_text);
        sortText.setText(model.cateName);

        switch (cateLevel) {
            case 0:// 一级分类
                // Local items use a bundled drawable id from icResId; others load imagePath,
                // falling back to the default category icon.
                if (model.isLocal) {
                    sortIcon.setImageResource(model.icResId);
                } else {
                    GlideUtils.getRoundImageToUrl(mContext, model.imagePath, sortIcon, R.drawable.icon_def_cate);
                }

                LinearLayout sortLayout = viewHolderHelper.getView(R.id.sort_layout);
                View sortCursor = viewHolderHelper.getView(R.id.sort_cursor);

                // isSelected is only read here, so changing the highlight means updating the item
                // and rebinding.
                if (model.isSelected) {
                    sortLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.background_white_pressed));
                    sortText.setTextColor(ContextCompat.getColor(mContext,R.color.common_red));
                    sortCursor.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setBackgroundColor(Color.WHITE);
                    sortText.setTextColor(ContextCompat.getColor(mContext,R.color.common_black));
                    sortCursor.setVisibility(View.INVISIBLE);
                }
                break;

            case 1: // 二级分类
                viewHolderHelper.setOnItemChildClickListener(this);
                viewHolderHelper.setItemChildClickListener(R.id.sort_text);
                // Only the first level 1 row shows the top divider.
                if (position == 0) {
                    viewHolderHelper.setVisibility(R.id.top_line, View.VISIBLE);
                } else {
                    viewHolderHelper.setVisibility(R.id.top_line, View.GONE);
                }

                PullableGridView sortChild = viewHolderHelper.getView(R.id.sort_child);
                // A new child adapter is built on every bind, so the grid always shows the
                // goodsCateItems of the item currently bound to the row.
                SortAdapter sortSubChildAdapter = new SortAdapter(mContext, 2);
                sortSubChildAdapter.setDatas(model.goodsCateItems);
                sortChild.setAdapter(sortSubChildAdapter);
                break;

            case 2: // 三级分类
                viewHolderHelper.setOnItemChildClickListener(this);
                viewHolderHelper.setItemChildClickListener(R.id.sort_layout);
                GlideUtils.getRoundImageToUrl(mContext, model.imagePath, sortIcon, R.drawable.icon_def_product);
                break;
        }
    }

    /**
     * Level 1 and level 2 adapters both register this method, and the position indexes the mDatas
     * of whichever adapter received the tap.
     */
    @Override
    public void onItemChildClick(View v, int position) {
        // 根据分类ID打开商品列表
        ((AbsActivity) mContext).StartActivity(GoodsBuyActivity.class, 1, mDatas.get(position).cateId, mContext.getString(R.string.main_sort));
    }

}
