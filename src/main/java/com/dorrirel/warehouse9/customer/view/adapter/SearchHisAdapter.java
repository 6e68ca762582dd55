/*
 * Shows each saved search entry as one text row, filling search_content from its keyword. It
 * shares the item_search layout with SearchKeyAdapter, which binds plain strings instead.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;

import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.SearchData;

public class SearchHisAdapter extends AdapterViewAdapter<SearchData> {

    public SearchHisAdapter(Context context) {
        super(context, R.layout.item_search);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, SearchData model) {
        viewHolderHelper.setText(R.id.search_content, model.keyword);
    }

}
