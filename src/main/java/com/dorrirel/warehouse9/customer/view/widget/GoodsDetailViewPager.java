/*
 * Swipe lock for a ViewPager: while noScroll is true, both touch hooks answer false, so the pager
 * neither takes touches from its pages nor drags itself.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem still changes the page.
 */
public class GoodsDetailViewPager extends ViewPager {

    /**
     * False by default, so swiping works until setNoScroll(true).
     */
    private boolean noScroll;

    public GoodsDetailViewPager(Context context) {
        super(context);
    }

    public GoodsDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: with noScroll set, super is not called, so no drag is begun.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
