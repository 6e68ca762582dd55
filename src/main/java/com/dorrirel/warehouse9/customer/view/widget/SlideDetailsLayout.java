/*
 * Moves the two children by translation, not by layout: both are laid out over the whole area, and
 * setOffset shifts them so the offset decides which page shows. Touch interception decides when a
 * vertical drag belongs to this layout. onTouchEvent then follows the finger and, on release,
 * either switches status with an animation or springs back; smoothOpen and smoothClose do the same
 * from code. The listener hears a status change at the start of a move, before any animation ends.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically: the front (first child) and the details (second child), each as
 * big as this layout. Dragging up at the bottom of the front page opens the details; dragging down
 * at the top of the details closes them. A drag over a fifth of the height switches pages.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * How far both pages are moved up: 0 shows the front, the height shows the details.
     */
    private float offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    /**
     * Least finger travel, in pixels, before a move counts as a drag.
     */
    private final int touchSlop;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void smoothOpen(boolean smooth) {
        // Before the first layout getHeight() is 0; a non-animated call is then corrected when
        // onLayout applies the OPEN offset.
        setStatus(Status.OPEN);
        moveTo(getHeight(), smooth);
    }

    public void smoothClose(boolean smooth) {
        setStatus(Status.CLOSE);
        moveTo(0, smooth);
    }

    private void setStatus(Status status) {
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatucChanged(status);
            }
        }
    }

    private void moveTo(float target, boolean smooth) {
        if (animator != null) {
            // The running animation is cancelled so that two animators never write the offset at
            // once. The new one starts from wherever the last one left off.
            animator.cancel();
        }
        if (!smooth) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Needs at least two children. Example: with height 1000 and offset 250, the front sits at
     * -250 and the details at 750, edge to edge.
     */
    private void setOffset(float offset) {
        this.offset = offset;
        getChildAt(0).setTranslationY(-offset);
        getChildAt(1).setTranslationY(getHeight() - offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is made exactly as big as the size offered, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
        // After a size change, the resting offset is re-applied from status (the new height when
        // open). This is skipped mid-drag or mid-animation, since those own the offset then.
        if (!dragging && (animator == null || !animator.isRunning())) {
            setOffset(status == Status.OPEN ? b - t : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (status == Status.CLOSE) {
                // Closed: intercept once the finger has moved up past the slop and the front page
                // cannot scroll further down. Example: with a slop of 8, dy -12 at the front
                // page's bottom takes the drag.
                dragging = dy < -touchSlop && !getChildAt(0).canScrollVertically(1);
            } else {
                // Open: the mirror case, a downward move past the slop while the details page
                // cannot scroll further up.
                dragging = dy > touchSlop && !getChildAt(1).canScrollVertically(-1);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // The offset the drag started from: the height when open, 0 when closed.
        float base = status == Status.OPEN ? getHeight() : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Clamped to 0..height. Example: closed at height 1000, dy -300 gives offset 300.
                setOffset(Math.max(0, Math.min(getHeight(), base - dy)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Continuing the example, 300 > 1000/5 = 200 opens the details, while a 150 drag
                // springs back to 0.
                if (Math.abs(offset - base) > getHeight() / 5f) {
                    if (status == Status.OPEN) {
                        smoothClose(true);
                    } else {
                        smoothOpen(true);
                    }
                } else {
                    moveTo(base, true);
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true;
    }
}
