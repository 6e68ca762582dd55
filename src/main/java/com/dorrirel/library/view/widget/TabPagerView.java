/*
 * Stacks a 44 dp row of equal-width title TextViews above a ViewPager that fills the rest of the
 * height. Titles and pages are set separately, by addTabTitles and addPagerViews, and pair up by
 * index. The view listens to its own pager, so each page selection, from a swipe or a tap on a
 * title, updates mSelectTab and restyles every title.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrirel.library.view.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * A row of tab titles over a ViewPager of views. A tap on a title shows its page; the title of
 * the page shown is marked (red text and underline).
 */
public class TabPagerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFFE53935;

    private final LinearLayout mTabs;
    private final ViewPager mViewPager;
    /**
     * Index of the last selected page. It starts at 0, so the first title is marked when titles
     * are added.
     */
    private int mSelectTab;

    public TabPagerView(Context context) {
        this(context, null);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mTabs.setBackgroundColor(Color.WHITE);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        mViewPager = new ViewPager(context);
        // A height of 0 with weight 1 gives the pager all the height left below the tab row.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mViewPager.addOnPageChangeListener(this);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addTabTitles(String... titles) {
        for (String title : titles) {
            // The index is the number of titles already present, so a later call to addTabTitles
            // numbers on from earlier ones.
            final int position = mTabs.getChildCount();
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current tab again, because the new titles start unstyled.
        onPageSelected(mSelectTab);
    }

    public void addPagerViews(List<View> views) {
        mViewPager.setAdapter(new ViewPagerAdapter(views));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * The listener hears the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds to the pager's listeners without removing this view's own, so the title marking
        // keeps working; each call adds one more listener.
        mViewPager.addOnPageChangeListener(listener);
    }

    public int getSelectTab() {
        return mSelectTab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Marks the title of the given page.
     */
    @Override
    public void onPageSelected(int position) {
        mSelectTab = position;
        // All titles are restyled on each change. A position with no title, as when there are more
        // pages than titles, leaves none marked.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // The cast holds because addTabTitles only ever adds TextViews to mTabs.
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : Color.DKGRAY);
            tab.getPaint().setUnderlineText(selected);
            tab.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
