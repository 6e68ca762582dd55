/*
 * Shows each index tag's name as a row, and tapping the name opens the goods-buy screen for that
 * tag.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.view.View;

import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.IndexTag;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;

public class FindAdapter extends AdapterViewAdapter<IndexTag> implements OnItemChildClickListener {

    public FindAdapter(Context context) {
        super(context, R.layout.item_find);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, IndexTag model) {
        viewHolderHelper.setText(R.id.find_name, model.tagCname);
        // The adapter itself is the child-click listener. Only find_name is registered, so taps
        // elsewhere in the row do not reach onItemChildClick.
        viewHolderHelper.setOnItemChildClickListener(this);
        viewHolderHelper.setItemChildClickListener(R.id.find_name);
    }

    /**
     * Requires the context to be an AbsActivity. The tag id at this position is passed twice,
     * together with a constant 1, the sort-category string and 0L.
     */
    @Override
    public void onItemChildClick(View v, int position) {
        ((AbsActivity) mContext).StartActivity(GoodsBuyActivity.class, 1,mDatas.get(position).tagId,mContext.getString(R.string.sort_category),0l,mDatas.get(position).tagId);
    }

}
