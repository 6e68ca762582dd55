/*
 * Shows a drop-down menu of icon-and-text actions in a PopupWindow placed near the right edge of
 * the screen, just below an anchor view. Callers fill it with addAction, change it with
 * removeAction or cleanAction, attach a listener and call show. Each change to mActionItems is
 * followed by an adapter refresh and a list height update. A tapped row reports its text and
 * position to the listener and then closes the popup.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;

import java.util.ArrayList;

public class MenuPopup extends PopupWindow {
    private Context mContext;
    private ListView mListView;

    private int mScreenWidth;

    private Rect mRect = new Rect();
    /**
     * Reused buffer that show fills with the anchor's on-screen x and y.
     */
    private final int[] mLocation = new int[2];
    private OnItemOnClickListener mItemOnClickListener;

    private ArrayList<ActionInfo> mActionItems = new ArrayList<>();

    public MenuPopup(Context context) {
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_list_common, null));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_anim);

        // A non-null background lets the outside-touch and back-key dismissal set above take
        // effect on platform versions that require one.
        setBackgroundDrawable(new BitmapDrawable());

        mScreenWidth = ScreenUtils.getScreenWidth();
        // The popup width is 40% of the screen, e.g. 432 px on a 1080 px-wide screen.
        setWidth((int) (mScreenWidth * 0.4));
        setHeight(ListView.LayoutParams.WRAP_CONTENT);

        mListView = (ListView) getContentView().findViewById(R.id.common_list);
        mListView.setBackgroundResource(R.drawable.popup_menu);
        // 8 dp of top padding and a 0.5 dp divider, converted to pixels for the current screen
        // density.
        int padding = ScreenUtils.dp2px(8.0f);
        mListView.setPadding(0, padding, 0, 0);
        int divider = ScreenUtils.dp2px(0.5f);
        mListView.setDividerHeight(divider);

        menuAdapter = new MenuAdapter(mContext);
        menuAdapter.setDatas(mActionItems);
        mListView.setAdapter(menuAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mItemOnClickListener != null) {
                    // pos indexes straight into mActionItems, the list handed to the adapter.
                    mItemOnClickListener.onItemClick(mActionItems.get(pos).text, pos);
                }
                // This runs even when no listener is set, so any tap on a row closes the menu.
                dismiss();
            }
        });
    }

    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());

        if ((mContext instanceof MainActivity)) {
            // x keeps the popup 20 px from the right screen edge: with a 1080 px screen and a 432
            // px width it is 628. y is the anchor's bottom, placed 12 dp lower when the context is
            // a MainActivity.
            showAtLocation(anchor, Gravity.NO_GRAVITY, mScreenWidth - getWidth() - 20, mRect.bottom + ScreenUtils.dp2px(12.0f));
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, mScreenWidth - getWidth() - 20, mRect.bottom);
        }
    }

    private MenuAdapter menuAdapter;

    public void addAction(int icon, String text) {
        // Null text is ignored, so every stored item has text for its row and for the click
        // callback.
        if (text != null) {
            mActionItems.add(new ActionInfo(icon, text));
            menuAdapter.notifyDataSetChanged();
            menuAdapter.changeListHeight(mListView);
        }
    }

    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            menuAdapter.changeListHeight(mListView);
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void removeAction(int index) {
        if (index < mActionItems.size() - 1) {
            mActionItems.remove(index);
            menuAdapter.changeListHeight(mListView);
            menuAdapter.notifyDataSetChanged();
        }
    }

    public String getAction(int index) {
        // An index that is negative or past the end returns null rather than throwing.
        if (index < 0 || index >= mActionItems.size()) return null;
        return mActionItems.get(index).text;
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * Callback for a tapped row: action is the item's text and pos is its index.
     */
    public interface OnItemOnClickListener {
        void onItemClick(String action, int pos);
    }

    private class MenuAdapter extends AdapterViewAdapter<ActionInfo> {
        MenuAdapter(Context context) {
            super(context, R.layout.item_menupopup);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int pos, ActionInfo item) {
            viewHolderHelper.setText(R.id.menu_text, item.text);
            viewHolderHelper.setImageResource(R.id.menu_icon, item.icon);
        }
    }

    /**
     * One menu row: a drawable resource id for the icon, plus its label.
     */
    private class ActionInfo {
        public int icon;
        public String text;

        ActionInfo(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }
}
