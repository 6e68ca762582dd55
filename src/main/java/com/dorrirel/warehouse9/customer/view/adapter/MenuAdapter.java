/*
 * Binds service menu entries. Each entry is a text label plus an icon, taken either from a bundled
 * drawable or from a URL drawn as a circle, and the caller supplies the row layout.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.ServiceNav;

public class MenuAdapter extends AdapterViewAdapter<ServiceNav> {

    /**
     * The caller's layout must contain menu_icon and menu_text, the ids that setItemData looks up.
     */
    public MenuAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, ServiceNav model) {
        ImageView menuIcon = viewHolderHelper.getView(R.id.menu_icon);
        viewHolderHelper.setText(R.id.menu_text, model.navText);
        if (model.isLocal) {
            menuIcon.setImageResource(model.icResId);
        } else {
            GlideUtils.getCircleImageToUrl(mContext, model.navIcon, menuIcon, R.drawable.icon_def_menu);
        }
    }
}
