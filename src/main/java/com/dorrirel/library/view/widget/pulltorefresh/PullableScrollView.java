/*
 * A ScrollView that tells a pull-to-refresh container whether its content sits at the top or the
 * bottom edge. It also forwards each scroll change to an optional listener, after recording in
 * isbottom whether the bottom was reached.
 */
package com.dorrirel.library.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of a PullToRefreshView that reports its scrolling to a ScrollViewListener.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public interface ScrollViewListener {
        void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /** Whether the last scroll reached the bottom. */
    public boolean isbottom;
    private ScrollViewListener mScrollViewListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // canScrollVertically(1) is false once no content is left below, so isbottom turns true at
        // the bottom; it changes only when a scroll happens.
        isbottom = !canScrollVertically(1);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean canPullDown() {
        // Read live on each call rather than from isbottom; content shorter than the view can
        // neither scroll up nor down, so it allows both pulls.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
