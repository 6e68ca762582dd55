/*
 * Builds one tag TextView per string in initViews and places them left to right, starting a new
 * row whenever the next tag would overflow the row width. onMeasure and onLayout walk the children
 * with the same wrapping rule, so the rows onLayout places match the height onMeasure reported.
 * Both passes take the row width from setScreenWidth when it is positive. A tap on a tag reaches
 * the listener with that tag's index.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays out one tag per string in rows that wrap at the view's width (or at the width given with
 * setScreenWidth). Each tag is a TextView tagged with its index, so callers find it with
 * findViewWithTag(index); a tap goes to the OnItemClickListener.
 */
public class SearchTipsView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener mListener;
    private int mScreenWidth;
    /**
     * Gap in px between tags in a row and between rows, 8 dp.
     */
    private final int mSpace;

    public SearchTipsView(Context context) {
        this(context, null);
    }

    public SearchTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = dp(8);
    }

    /**
     * Rounds dp to the nearest px: at density 1.5, dp(1) is 1.5 + 0.5 = 2.0, so 2 px, and dp(8) is
     * 12 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The width in px the rows wrap at, in place of the view's own width.
     */
    public void setScreenWidth(int width) {
        mScreenWidth = width;
        requestLayout();
    }

    /**
     * Replaces the tags with one per item.
     *
     * @param type 1: filled light gray tags; 2: gray outlined tags on white
     */
    public void initViews(String[] items, int type) {
        // Old tags go first, so the tags and their indexes always match the latest array; an empty
        // array leaves the view with no children.
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // A final copy of the loop index, so each click listener reports its own position.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(items[i]);
            tag.setTag(i);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(Color.DKGRAY);
            tag.setSingleLine(true);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(4));
            // Any type other than 1 takes the white outlined style.
            if (type == 1) {
                background.setColor(0xFFEEEEEE);
            } else {
                background.setColor(Color.WHITE);
                background.setStroke(dp(1), Color.LTGRAY);
            }
            tag.setBackground(background);
            tag.setPadding(dp(8), dp(4), dp(8), dp(4));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The row width before padding comes from setScreenWidth's value if it is positive, else from
     * the spec's size. If the spec's size is 0, as with an UNSPECIFIED spec of size 0, the display
     * width is used.
     */
    private int getRowWidth(int widthMeasureSpec) {
        if (mScreenWidth > 0) {
            return mScreenWidth;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = getRowWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag may be at most one full row wide; its height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps a tag wider than the row from opening an empty row, so it sits
            // alone on its row. Example: row 300 px, gap 16 px, tags 120, 150 and 100 px wide. The
            // first goes at x 0, and x becomes 136. The second fits, since 136 + 150 = 286 ≤ 300,
            // and x becomes 302. The third wraps, because 302 + 100 > 300.
            if (x > 0 && x + child.getMeasuredWidth() > rowWidth) {
                x = 0;
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus that row's tallest tag; with no tags it is
        // just the padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY or AT_MOST parent spec override or cap the wanted size.
        setMeasuredDimension(resolveSize(rowWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without setScreenWidth the laid-out width is used; with it, both passes wrap at the same
        // width.
        int rowWidth = (mScreenWidth > 0 ? mScreenWidth : r - l) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This is the same wrap test as in onMeasure, and each row's tallest tag sets where
            // the next row starts.
            if (x > 0 && x + child.getMeasuredWidth() > rowWidth) {
                x = 0;
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
