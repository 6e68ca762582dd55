/*
 * Shows a swipeable, auto-advancing banner of images loaded with Glide, with one dot per image.
 * setImageViewsToUrl rebuilds the pages and dots, selects the first real image and starts the
 * timer; mSlide then moves on one page every SLIDE_DELAY ms. Page-change callbacks keep the dots
 * in step. When the pager comes to rest on one of the two copy pages, it is moved without
 * animation to the real page of the same image. A drag, a detach or a rebuild cancels the pending
 * slide; idle, attach and rebuild post it again.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorrirel.library.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of images loaded from URLs, a row of dots and a slide to the next
 * image every few seconds. With n > 1 images the pager holds n + 2 pages (the last image, the n
 * images, the first image), starts on page 1 and jumps back into 1..n when a drag ends on an end
 * page, so it slides round endlessly. A tap on an image reports its index 0..n-1.
 */
public class SlideView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    /**
     * Milliseconds between automatic slides, and also the wait after a drag ends or the view
     * attaches.
     */
    private static final long SLIDE_DELAY = 4000;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    /**
     * Pages in pager order, up to n + 2 ImageViews; the pager's adapter is built with this list in
     * the constructor.
     */
    private final List<View> mPages = new ArrayList<>();
    /**
     * Number of real images n; with 0 or 1 there are no copy pages, no dots and no timer.
     */
    private int mImageNumber;
    private OnItemChildClickListener mListener;

    /**
     * Advances one page and reposts itself. When the pager then settles, onPageScrollStateChanged
     * removes and reposts it, so only one slide stays pending.
     */
    private final Runnable mSlide = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            postDelayed(this, SLIDE_DELAY);
        }
    };

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new ViewPagerAdapter(mPages));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setImageViewsToUrl(List<String> urls) {
        // Cancels the previous image set's timer so it does not stack with the one started for the
        // new set.
        removeCallbacks(mSlide);
        mImageNumber = urls.size();
        mPages.clear();
        mDots.removeAllViews();
        // Image index for each page. With 3 URLs this is [2, 0, 1, 2, 0], so pages 0 and 4 repeat
        // the last and first images.
        List<Integer> indexes = new ArrayList<>();
        if (mImageNumber > 1) {
            indexes.add(mImageNumber - 1);
        }
        for (int i = 0; i < mImageNumber; i++) {
            indexes.add(i);
        }
        if (mImageNumber > 1) {
            indexes.add(0);
        }
        // The click reports the image index, so a tap on a copy page reports the same index as its
        // real page.
        for (final int index : indexes) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemChildClick(v, index);
                    }
                }
            });
            Glide.with(getContext()).load(urls.get(index)).into(image);
            mPages.add(image);
        }
        // Dots are made only when there is more than one image.
        for (int i = 0; mImageNumber > 1 && i < mImageNumber; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            mDots.addView(dot, params);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        // When copies exist, page 1 holds image 0. The jump is instant (false), so no slide
        // animation shows.
        mViewPager.setCurrentItem(mImageNumber > 1 ? 1 : 0, false);
        // With no dots, showDot changes nothing.
        showDot(0);
        if (mImageNumber > 1) {
            postDelayed(mSlide, SLIDE_DELAY);
        }
    }

    public int getImageNumber() {
        return mImageNumber;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mListener = listener;
    }

    /**
     * Each dot gets a fresh oval: white for the shown image, translucent gray for the rest.
     */
    private void showDot(int index) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : 0x80808080);
            mDots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mImageNumber > 1) {
            // Maps a page to its image as (position - 1 + n) % n. With n = 3, page 0 gives 2,
            // pages 1..3 give 0..2, and page 4 gives 0.
            showDot((position - 1 + mImageNumber) % mImageNumber);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // no automatic slide while the user drags
            removeCallbacks(mSlide);
        } else if (state == ViewPager.SCROLL_STATE_IDLE && mImageNumber > 1) {
            int current = mViewPager.getCurrentItem();
            // Pages 0 and n + 1 are copies, and jumping with no animation to the real page of the
            // same image hides the seam. With n = 3, page 0 goes to 3 and page 4 goes to 1.
            if (current == 0) {
                mViewPager.setCurrentItem(mImageNumber, false);
            } else if (current == mImageNumber + 1) {
                mViewPager.setCurrentItem(1, false);
            }
            // Restarts the timer, so the next slide comes a full delay after the pager stopped.
            removeCallbacks(mSlide);
            postDelayed(mSlide, SLIDE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means repeated attaches still leave just one pending slide.
        removeCallbacks(mSlide);
        if (mImageNumber > 1) {
            postDelayed(mSlide, SLIDE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep moving the pager while the view is detached.
        removeCallbacks(mSlide);
        super.onDetachedFromWindow();
    }
}
