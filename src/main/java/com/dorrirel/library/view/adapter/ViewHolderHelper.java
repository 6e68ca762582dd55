/*
 * Wraps one row's root view for both adapters. getView finds a child by id and keeps it in a
 * SparseArray, and the typed setters go through that cache. The adapters call setPosition before
 * each bind. Any child registered with setItemChildClickListener reports its clicks, with that
 * position, to the listener set by setOnItemChildClickListener.
 */
package com.dorrirel.library.view.adapter;

import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views, found by id once and cached, with setters keyed by view id. Child clicks
 * go to the OnItemChildClickListener with the position the row was last bound to.
 */
public class ViewHolderHelper implements View.OnClickListener {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private OnItemChildClickListener mOnItemChildClickListener;
    /**
     * Only the adapters in this package update it, right before calling setItemData.
     */
    private int mPosition;

    public ViewHolderHelper(View convertView) {
        mConvertView = convertView;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // For an id that is found, findViewById runs only on the first request; later calls
            // get the view from the SparseArray.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setText(int viewId, int resId) {
        TextView view = getView(viewId);
        view.setText(resId);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        // The resource id is turned into a color int through the row view's context, then applied
        // as in setTextColor.
        setTextColor(viewId, ContextCompat.getColor(mConvertView.getContext(), colorRes));
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundColorRes(int viewId, int colorRes) {
        setBackgroundColor(viewId, ContextCompat.getColor(mConvertView.getContext(), colorRes));
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Clicks on this child view are passed to the OnItemChildClickListener.
     */
    public void setItemChildClickListener(int viewId) {
        // All registered children share this helper as their listener; onClick tells them apart
        // only by the View passed on.
        getView(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on registered children do nothing.
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(v, mPosition);
        }
    }
}
