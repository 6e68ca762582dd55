/*
 * Lists payment methods given as string keys, showing each with its name and icon and a check mark
 * on one selected row. selectType holds the selected position and starts at 0, so the first row is
 * checked. A tap stores the new position and calls notifyDataSetChanged. Rebinding the selected
 * row then copies its key into selectTypeName, which getSelectType returns.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;

public class PayTypeAdapter extends AdapterViewAdapter<String> implements OnItemChildClickListener {

    /**
     * Position of the checked row; stays 0 until a row is tapped.
     */
    private int selectType = 0;// 选择类型
    /**
     * Set only while binding the row at selectType, so it stays null until that row has been
     * bound.
     */
    private String selectTypeName = null;// 选择类型name

    public PayTypeAdapter(Context context) {
        super(context, R.layout.item_pay_type);
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {

        LinearLayout payTypeLayout = viewHolderHelper.getView(R.id.pay_type_layout);
        ImageView payTypeSelected = viewHolderHelper.getView(R.id.pay_type_select);

        viewHolderHelper.setOnItemChildClickListener(this);
        viewHolderHelper.setItemChildClickListener(R.id.pay_type_layout);

        // Keys other than the four below set neither name nor icon, and a null key makes this
        // string switch throw NullPointerException.
        switch (model){
            // 微信
            case "wxpay":
                viewHolderHelper.setText(R.id.pay_type_name, R.string.pay_wx);
                viewHolderHelper.setImageResource(R.id.pay_type_icon,R.drawable.icon_payment_wachat);
                break;
            // 支付宝
            case "alipay":
                viewHolderHelper.setText(R.id.pay_type_name, R.string.pay_alipay);
                viewHolderHelper.setImageResource(R.id.pay_type_icon,R.drawable.icon_payment_alipay);
                break;
            // 银联
            case "unionpay":
                viewHolderHelper.setText(R.id.pay_type_name, R.string.pay_union);
                viewHolderHelper.setImageResource(R.id.pay_type_icon,R.drawable.icon_payment_union);
                break;
            // 余额
            case "local":
                viewHolderHelper.setText(R.id.pay_type_name, R.string.pay_account);
                viewHolderHelper.setImageResource(R.id.pay_type_icon,R.drawable.icon_payment_account);
                break;
        }

        // Selection follows position, not key, so reordering the list moves the check mark to
        // whatever key now sits at selectType.
        if (selectType == position) {
            selectTypeName = model;
            payTypeSelected.setImageResource(R.drawable.icon_check_selected);
            payTypeLayout.setSelected(true);
        } else {
            payTypeSelected.setImageResource(R.drawable.icon_check_unselected);
            payTypeLayout.setSelected(false);
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {
        selectType = position;
        // Rebinding every row is what moves the check mark and refreshes selectTypeName.
        notifyDataSetChanged();
    }

    /**
     * Returns a key such as "alipay", or null before the selected row has been bound.
     */
    public String getSelectType() {
        return selectTypeName;
    }

}
