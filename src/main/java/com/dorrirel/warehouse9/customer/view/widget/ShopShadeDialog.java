/*
 * Shows a full-screen panel with one merchant's name, open state, hours and notice, taken from the
 * MerchantDataMsg given to the constructor. onCreate inflates the layout, binds the views with
 * ButterKnife, sizes the window and fills in the text. Pressing the back view or the system back
 * key posts an EventBusInfo carrying this class's name on the default EventBus, so a subscriber
 * can tell which dialog sent it.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MerchantDataMsg;

import de.greenrobot.event.EventBus;

public class ShopShadeDialog extends Dialog implements View.OnClickListener, DialogInterface {

    @InjectView(R.id.shop_shade_name)
    TextView shopShadeName;
    @InjectView(R.id.shop_star)
    RatingBar shopStar;
    @InjectView(R.id.shop_business)
    TextView shopBusiness;
    @InjectView(R.id.shop_time)
    TextView shopTime;
    @InjectView(R.id.shop_notice)
    TextView shopNotice;

    @InjectView(R.id.shop_shade_layout)
    LinearLayout shopShadeLayout;
    /**
     * onCreate reads its fields with no null check, so it must be non-null.
     */
    private MerchantDataMsg merchantItem;

    public ShopShadeDialog(Context context, MerchantDataMsg merchantItem) {
        super(context, R.style.common_dialog);
        this.merchantItem = merchantItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_shade);
        // Binding searches the inflated layout, so it must follow setContentView and come before
        // any field is used.
        ButterKnife.inject(this);
        shopShadeLayout.setVisibility(View.VISIBLE);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Takes the full screen width and height.
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ScreenUtils.getScreenHeight();
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
            getWindow().setWindowAnimations(R.style.dialog_anim);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        shopShadeName.setText(merchantItem.merchantName);
        // A businessState of 1 shows the open label; any other value, including 0, shows the
        // closed label.
        shopBusiness.setText(merchantItem.businessState == 1 ? "营业中" : "商家已打烊");
        // For example, openTime "09:00" and closeTime "22:00" show "09:00~22:00"; a null value
        // prints as "null".
        shopTime.setText(String.format("%s~%s", merchantItem.openTime, merchantItem.closeTime));
        shopNotice.setText(merchantItem.merchantNotice);
    }

    /**
     * Tapping the back view only posts the event; it does not dismiss the dialog here.
     */
    @OnClick(R.id.back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                EventBus.getDefault().post(new EventBusInfo(ShopShadeDialog.class.getName()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and cancels the dialog if it is cancelable, then the same event is
        // posted.
        super.onBackPressed();
        EventBus.getDefault().post(new EventBusInfo(ShopShadeDialog.class.getName()));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
