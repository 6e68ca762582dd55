/*
 * Custom view that shows the remaining time as HH:MM:SS. setTimes stores the remaining
 * milliseconds and stops any run. startCountdown turns that amount into an end time on the
 * elapsed-realtime clock and posts mTick on the main looper, which redraws and reposts itself
 * until no time is left, then calls the listener. While running, the time left is computed from
 * the end time, so late ticks do not shift it.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Draws the time left as HH:MM:SS and counts it down once a second; the listener hears when it
 * reaches zero. The end time is kept, so time spent detached from the window is counted too.
 */
public class CountdownView extends View {

    public interface OnCountDownListener {
        void onCountDownFinish();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is the remaining time while stopped. While running it is not updated, and getLeftMillis
     * reads mEndTime instead; it is set to 0 at the finish.
     */
    private long mLeftMillis;
    /**
     * This is based on elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
     * changes.
     */
    private long mEndTime;
    private boolean mRunning;
    private OnCountDownListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (getLeftMillis() <= 0) {
                // mLeftMillis is zeroed before mRunning is cleared, so once getLeftMillis reads it
                // again the view shows 00:00:00.
                mLeftMillis = 0;
                mRunning = false;
                if (mListener != null) {
                    mListener.onCountDownFinish();
                }
            } else {
                // next tick when the shown second changes
                long delay = getLeftMillis() % 1000;
                // For example, 5300ms left gives a 300ms delay, landing at 5000ms where the shown
                // 6 seconds become 5; an exact multiple of 1000 waits a full second.
                mHandler.postDelayed(this, delay == 0 ? 1000 : delay);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:textSize and android:textColor may be given in the layout
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // The text size defaults to 14sp and the color to dark gray when the layout gives neither.
        mPaint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        mPaint.setColor(a.getColor(1, Color.DKGRAY));
        a.recycle();
    }

    /**
     * @param times {hour, minute, second} left
     */
    public void setTimes(int[] times) {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        // For example, {1, 2, 3} is 3600 + 120 + 3 = 3723 s, or 3723000 ms. The long math keeps
        // large hour values from overflowing int. Layout is requested because the text width can
        // change.
        mLeftMillis = (times[0] * 3600L + times[1] * 60L + times[2]) * 1000L;
        requestLayout();
        invalidate();
    }

    public void startCountdown() {
        mHandler.removeCallbacks(mTick);
        // The end time is fixed from mLeftMillis, so starting again without setTimes restarts from
        // the last value set, not from the time now shown.
        mEndTime = SystemClock.elapsedRealtime() + mLeftMillis;
        mRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    private long getLeftMillis() {
        return mRunning ? Math.max(0, mEndTime - SystemClock.elapsedRealtime()) : mLeftMillis;
    }

    private String getText() {
        // This rounds up so a partial second still shows: 1ms left reads 00:00:01, and only 0
        // reads 00:00:00.
        long seconds = (getLeftMillis() + 999) / 1000;
        // Hours are not wrapped, so 100 hours show as 100:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The view asks for the text's width and line height plus padding; resolveSize lets an
        // exact or smaller parent limit win.
        int width = (int) Math.ceil(mPaint.measureText(getText())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = (getWidth() - mPaint.measureText(getText())) / 2;
        // Ascent is negative, so (height - descent - ascent) / 2 is the baseline that puts the
        // middle of the ascent-to-descent box at the view's vertical middle.
        float y = (getHeight() - fm.descent - fm.ascent) / 2;
        canvas.drawText(getText(), x, y, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach a running countdown ticks at once, so the display catches up with the time
        // spent away.
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stops ticking for a view that left the screen; the end time stays
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
