/*
 * Draws a one-pixel separator after each child of a RecyclerView. getItemOffsets reserves that
 * space at the bottom or right of each item, and onDraw paints a rectangle exactly in the reserved
 * gap.
 */
package com.dorrirel.library.view.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px light gray line after each item of a linear RecyclerView (below it when vertical, to its
 * right when horizontal).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private static final int SIZE = 1;
    private final int mOrientation;
    private final Paint mPaint = new Paint();

    public RecyclerViewDivider(int orientation) {
        // The orientation is compared only with LinearLayoutManager.VERTICAL; any other value is
        // treated as horizontal.
        mOrientation = orientation;
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, SIZE);
        } else {
            outRect.set(0, 0, SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited. Each rectangle spans from the child's bottom to
        // bottom + SIZE, or from its right edge to right + SIZE, matching the offset set above.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + SIZE, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + SIZE, child.getBottom(), mPaint);
            }
        }
    }
}
