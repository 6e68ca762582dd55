/*
 * Shows each keyword string as one text row in search_content, using the same item_search layout
 * as SearchHisAdapter, whose items are SearchData objects.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;

import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;

public class SearchKeyAdapter extends AdapterViewAdapter<String> {

    public SearchKeyAdapter(Context context) {
        super(context,R.layout.item_search);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {
        viewHolderHelper.setText(R.id.search_content,model);
    }

}
