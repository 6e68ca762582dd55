package com.dorrirel.library.view.widget.pulltorefresh;

/**
 * The content view of a PullToRefreshView says when it may be pulled.
 */
public interface Pullable {

    /** True when the content is at its top, so a pull down refreshes. */
    boolean canPullDown();

    /** True when the content is at its bottom, so a pull up loads more. */
    boolean canPullUp();
}
