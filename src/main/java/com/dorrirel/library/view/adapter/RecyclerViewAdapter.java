/*
 * Base RecyclerView adapter holding a list of models, using one view type. onCreateViewHolder
 * inflates the fixed item layout and tags the item view with a ViewHolderHelper. onBindViewHolder
 * fetches that helper, records the position and hands the model to setItemData.
 */
package com.dorrirel.library.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView counterpart of AdapterViewAdapter: each holder's item view keeps a
 * ViewHolderHelper in its tag, and the subclass binds each model in setItemData.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private final int mItemLayoutId;

    public RecyclerViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void setItemData(ViewHolderHelper helper, int position, T model);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        itemView.setTag(new ViewHolderHelper(itemView));
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the helper
        // in the tag does all view lookup.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHelper helper = (ViewHolderHelper) holder.itemView.getTag();
        // The position is refreshed on every bind so child clicks report where the recycled holder
        // now sits.
        helper.setPosition(position);
        setItemData(helper, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Keeps the given list itself (null means empty).
     */
    public void setDatas(List<T> datas) {
        // The list is kept, not copied, so addDatas appends to the caller's list and
        // notifyDataSetChanged redraws everything.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getmData() {
        return mDatas;
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
