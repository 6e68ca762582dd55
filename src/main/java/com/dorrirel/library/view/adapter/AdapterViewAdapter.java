/*
 * Base adapter for ListView and GridView that keeps a list of models and reuses row views through
 * a ViewHolderHelper kept in each row's tag. The subclass binds each model in setItemData. The
 * item layout id must be set, through the constructor or setmItemLayoutId, before the first row is
 * inflated. Every list change made through this class calls notifyDataSetChanged so the view
 * redraws. changeListHeight runs getView for every row to size a ListView nested in a scroll
 * container.
 */
package com.dorrirel.library.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ListView/GridView rows: inflates the item layout once per row, keeps a
 * ViewHolderHelper in the row's tag and lets the subclass bind each model in setItemData.
 */
public abstract class AdapterViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * This is zero until set; getView inflates it for each new row, so it must be a real layout id
     * by then.
     */
    private int mItemLayoutId;

    public AdapterViewAdapter(Context context) {
        mContext = context;
    }

    public AdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    public void setmItemLayoutId(int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void setItemData(ViewHolderHelper helper, int position, T model);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper helper;
        if (convertView == null) {
            // attachToRoot is false so the parent's layout params apply, while the ListView itself
            // adds the row.
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            helper = new ViewHolderHelper(convertView);
            convertView.setTag(helper);
        } else {
            // A recycled row already carries its helper, so its cached child views are not
            // searched for again.
            helper = (ViewHolderHelper) convertView.getTag();
        }
        // The position is stored before binding so child clicks report the row's current position,
        // not the one it was first made for.
        helper.setPosition(position);
        setItemData(helper, position, getItem(position));
        return convertView;
    }

    /**
     * Keeps the given list itself (null means empty).
     */
    public void setDatas(List<T> datas) {
        // The list is kept as given, so addDatas, removeItem and clearDatas later change the
        // caller's list in place; an unmodifiable list here makes them throw.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // The position must be within 0..getCount()-1, or the list throws.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the list's height to the sum of its rows, so that it shows every row inside a
     * ScrollView.
     */
    public void changeListHeight(ListView listView) {
        // Before layout the width is 0, so rows are measured with no width limit; otherwise they
        // are limited to the list's inner width.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getCount(); i++) {
            // A null convertView inflates a fresh row for each measure, leaving the visible rows
            // untouched.
            View item = getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows 40px high with a 1px divider and 8px top and bottom padding give
        // 120 + 2 + 16 = 138px.
        params.height = height + listView.getDividerHeight() * Math.max(0, getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
