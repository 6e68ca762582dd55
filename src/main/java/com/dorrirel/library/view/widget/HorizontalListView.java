/*
 * AdapterView that lays out every adapter row left to right in a single line and scrolls it
 * sideways. A data change or a new adapter sets mDataChanged and asks for layout; onLayout then
 * drops all children and builds one per adapter item. Each layout pass places the children from
 * the left padding, shifted by mScrollX. A GestureDetector turns drags into new mScrollX values
 * and taps into performItemClick. No views are recycled.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every adapter row side by side in one line, scrolled sideways by dragging; a tap on a row
 * goes to the OnItemClickListener. Rows are built again when the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * This is set by the observer and setAdapter; onLayout rebuilds the children only while it is
     * true.
     */
    private boolean mDataChanged;
    /**
     * These are the pixels the content is shifted left, kept between 0 and mContentWidth minus the
     * view width.
     */
    private int mScrollX;
    /**
     * This is the total width of the rows plus both paddings, recomputed on each layout and used
     * to clamp scrolling.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed, or the detector would see none of the rest of
                // the gesture and no scroll or tap would be reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A leftward drag gives a positive distanceX, moving the content left. For
                // example, width 400, content 1000, mScrollX 550 and distanceX 80 give min(630,
                // 600) = 600. When the content is narrower than the view, the upper bound is
                // negative and max makes it 0.
                mScrollX = (int) Math.max(0, Math.min(mScrollX + distanceX, mContentWidth - getWidth()));
                // Scrolling works by running onLayout again, which repositions the children with
                // the new offset.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The tap's x and the children's edges share this view's coordinates. The
                        // child index is used as the adapter position because children are added
                        // in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The observer moves to the new adapter, so the old one no longer triggers rebuilds.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the beginning.
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Sets this view's height to its tallest row, as the rows are not measured for wrap_content.
     */
    public void changeListHeight() {
        // Call this after the data is set; each row is inflated once more just to be measured.
        if (mAdapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View item = mAdapter.getView(i, null, this);
            // Rows are measured without limits here, while onLayout caps their height at the inner
            // height.
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, item.getMeasuredHeight());
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height + getPaddingTop() + getPaddingBottom();
        setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // The in-layout remove and add calls avoid requesting another layout while one is
            // running.
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Rows without layout params get wrap_content, and the true flag keeps the add
                // from requesting layout.
                addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            }
            mDataChanged = false;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each pass measures rows with free width and at most the inner height, then places
            // them side by side, aligned to the top padding.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // x ends at the last row's right edge after the shift, so adding back mScrollX gives the
        // unscrolled width. For example, padding 10 and 10, rows 100 and 200 wide, scroll 50: x =
        // 10 - 50 + 300 = 260, and the width is 260 + 50 + 10 = 320.
        mContentWidth = x + mScrollX + getPaddingRight();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector, so scrolling and taps are handled there.
        return mGesture.onTouchEvent(event);
    }
}
