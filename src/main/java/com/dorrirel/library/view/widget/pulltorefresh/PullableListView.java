/*
 * Makes a ListView usable as PullToRefreshView content: it reports an edge when
 * canScrollVertically fails in that direction. A list too short to scroll reports both edges, so
 * both pulls are allowed.
 */
package com.dorrirel.library.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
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
