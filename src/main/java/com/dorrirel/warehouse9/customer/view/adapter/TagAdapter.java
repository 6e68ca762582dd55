/*
 * Shows plain strings as small tags, applying the caller's background resource and text color to
 * every row.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;

public class TagAdapter extends AdapterViewAdapter<String> {

    /**
     * A drawable resource id, passed to setBackgroundResource.
     */
    private int background;
    /**
     * A resolved color int rather than a resource id, since it goes straight to setTextColor.
     */
    private int textColor;

    public TagAdapter(Context context, int back, int textColor) {
        super(context, R.layout.item_find);
        this.background = back;
        this.textColor = textColor;
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {

        TextView text = viewHolderHelper.getView(R.id.find_name);
        text.setText(model);
        text.setBackgroundResource(background);
        text.setTextColor(textColor);

        // Sets 12 sp text with 6 dp padding on the sides and 3 dp on top and bottom, converted to
        // pixels by ScreenUtils.dp2px.
        text.setTextSize(12);
        text.setPadding(ScreenUtils.dp2px(6), ScreenUtils.dp2px(3), ScreenUtils.dp2px(6), ScreenUtils.dp2px(3));
    }
}
