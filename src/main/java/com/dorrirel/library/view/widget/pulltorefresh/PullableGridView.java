/*
 * Makes a GridView usable as PullToRefreshView content: a pull down is allowed when the grid
 * cannot scroll further up, a pull up when it cannot scroll further down. A grid too short to
 * scroll allows both.
 */
package com.dorrirel.library.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
