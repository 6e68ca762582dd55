/*
 * Drop-down menu popup that sits near the right edge of the screen, 40% of the screen wide, just
 * below an anchor view. Home, message and user items are always wired; shop mode adds share and
 * shop-info items, and otherwise search and category items are shown instead. A click posts an
 * EventBus event, starts an activity through the AbsActivity context, or reports a label and flag
 * constant to the registered OnItemOnClickListener, and any click dismisses the popup. The message
 * item requires a login first and then clears the new-message badge.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsCategoryActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.SearchActivity;

import de.greenrobot.event.EventBus;

public class PopupView extends PopupWindow implements View.OnClickListener {
    /**
     * 商店信息
     */
    public static final int SHOP_INFO = 8;

    /**
     * 分享
     */
    public static final int SHARE = 3;
    /**
     * 消息
     */
    public static final int MESSAGE = 1;

    /**
     * Cast to AbsActivity for the message, search and category items, so those items need an
     * AbsActivity context.
     */
    private Context mContext;
    private TextView messageHas;
    private boolean isShop;

    /**
     * Reused by each show call to hold the anchor's screen position.
     */
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    /**
     * Read once at construction, so later screen-size changes are not reflected.
     */
    private int mScreenWidth;
    private OnItemOnClickListener mItemOnClickListener;

    /**
     * Receives the item's localized label and one of the SHARE or SHOP_INFO flags.
     */
    public interface OnItemOnClickListener {
        void onItemClick(String tag, int flag);
    }

    public PopupView(Context context, boolean isShop) {
        mContext = context;
        this.isShop = isShop;

        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_menupopup, null));
        getContentView().findViewById(R.id.menu_home).setOnClickListener(this);
        messageHas = (TextView) getContentView().findViewById(R.id.message_has);
        getContentView().findViewById(R.id.menu_layout_message).setOnClickListener(this);
        getContentView().findViewById(R.id.menu_user).setOnClickListener(this);

        TextView share = (TextView) getContentView().findViewById(R.id.menu_share);
        TextView search = (TextView) getContentView().findViewById(R.id.menu_search);
        TextView categroy = (TextView) getContentView().findViewById(R.id.menu_category);
        TextView shopInfo = (TextView) getContentView().findViewById(R.id.menu_shop_info);

        // Views hidden in a mode get no click listener, so only that mode's items can reach the
        // nested switch in onClick.
        if (isShop) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(this);
            search.setVisibility(View.GONE);
            categroy.setVisibility(View.GONE);
            shopInfo.setVisibility(View.VISIBLE);
            shopInfo.setOnClickListener(this);

        } else {
            share.setVisibility(View.GONE);
            search.setOnClickListener(this);
            search.setVisibility(View.VISIBLE);
            categroy.setVisibility(View.VISIBLE);
            categroy.setOnClickListener(this);
            shopInfo.setVisibility(View.GONE);
        }

        // Focusable and outside-touchable with a non-null background drawable lets a touch outside
        // the popup dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popup_anim);

        mScreenWidth = ScreenUtils.getScreenWidth();
        // For example, a screen 1080 px wide gives a popup 432 px wide.
        setWidth((int) (mScreenWidth * 0.4));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_home:
                EventBus.getDefault().post(new EventBusInfo(GoodsDetailActivity.class.getName()));
                break;
            case R.id.menu_layout_message:
                ((AbsActivity) mContext).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                    @Override
                    public void onActivityForResultCallBack() {
                        goMessage();
                    }
                });
                break;
            case R.id.menu_user:
                EventBus.getDefault().post(new EventBusInfo("waysale.cartOrderHandler.userfragment"));
                break;
            // Share and shop-info only notify the listener and do nothing when none is set, while
            // search and category start activities directly.
            default:
                if (isShop) {
                    switch (v.getId()) {
                        case R.id.menu_share:
                            if (mItemOnClickListener != null)
                                mItemOnClickListener.onItemClick(mContext.getString(R.string.share), SHARE);
                            break;
                        case R.id.menu_shop_info:
                            if (mItemOnClickListener != null)
                                mItemOnClickListener.onItemClick(mContext.getString(R.string.shop_info), SHOP_INFO);
                            break;
                    }
                } else {
                    switch (v.getId()) {
                        case R.id.menu_search:
                            ((AbsActivity) mContext).StartActivity(SearchActivity.class);
                            break;
                        case R.id.menu_category:
                            ((AbsActivity) mContext).StartActivity(GoodsCategoryActivity.class);
                            break;
                    }
                }
                break;
        }
        // Runs for every click, so the popup closes even before a login callback for the message
        // item has fired.
        dismiss();
    }

    private void goMessage() {
        // The badge is cleared before the message list opens, and a message-count event with false
        // is posted.
        setMessageHas(false);
        EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
        ((AbsActivity) mContext).StartActivity(MessageListActivity.class);
    }

    public void setMessageHas(boolean hasMessage) {
        messageHas.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    public void setItemOnClickListener(OnItemOnClickListener l) {
        mItemOnClickListener = l;
    }

    /**
     * The x offset is the screen width minus the popup width minus 20 px; with 1080 and 432 that
     * gives 628. The y offset is the anchor's bottom edge on screen, plus 12 dp when the context
     * is MainActivity.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1]+ anchor.getHeight());
        if (mContext instanceof MainActivity) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, mScreenWidth - getWidth() - 20, mRect.bottom + ScreenUtils.dp2px(12.0F));
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, mScreenWidth - getWidth() - 20, mRect.bottom);
        }
    }
}
