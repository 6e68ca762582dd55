/*
 * Turns vertical drags on a Pullable child into pull-to-refresh and pull-to-load gestures.
 * dispatchTouchEvent follows the finger, moves mOffset and steps the pull state. setState writes
 * the matching texts into the header and footer, and onLayout shifts the content, header and
 * footer by mOffset. Letting go in an armed state parks the content one pull distance away and
 * calls the listener. The content stays parked until the caller calls refreshFinish or
 * loadmoreFinish, which returns the view to INIT.
 */
package com.dorrirel.library.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrirel.warehouse9.customer.R;

/**
 * Hosts one content view from the layout (a Pullable one) and adds a header above and a footer
 * below it. Pulling the content down at its top past the header's height and letting go calls
 * onRefresh; pulling it up at its bottom past the footer's height calls onLoadMore. The header or
 * footer stays shown until refreshFinish/loadmoreFinish.
 */
public class PullToRefreshView extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshView pullToRefreshView);

        void onLoadMore(PullToRefreshView pullToRefreshView);
    }

    /**
     * Pull states. Only INIT and the two RELEASE_ states let a drag move the content.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    private final View mHeader;
    private final View mFooter;
    /**
     * Pull distance in px, read from R.dimen.lib_pull_height. It is the offset that arms a refresh
     * or load, and where the content rests while one runs.
     */
    private final int mPullDistance;
    /**
     * The finger travel the system treats as a scroll; it keeps small moves and taps from starting
     * a pull.
     */
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private int mState = INIT;
    /** Offset of the content: > 0 pulled down, < 0 pulled up. */
    private float mOffset;
    /**
     * Y of the touch-down, used for the slop test; mLastY is the previous event's Y, used for each
     * step.
     */
    private float mDownY;
    private float mLastY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header and footer inflate the same layout; setState fills in their texts and
        // progress views.
        mHeader = LayoutInflater.from(context).inflate(R.layout.lib_pull_state, this, false);
        mFooter = LayoutInflater.from(context).inflate(R.layout.lib_pull_state, this, false);
        addView(mHeader);
        addView(mFooter);
        mPullDistance = getResources().getDimensionPixelSize(R.dimen.lib_pull_height);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Puts the idle texts in both views and hides their progress views.
        setState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /**
     * Ends a refresh: the header hides at once, whatever the result.
     */
    public void refreshFinish(boolean success) {
        // Ignored unless a refresh is running, so a late or repeated call cannot cut off a load or
        // a pull in progress.
        if (mState == REFRESHING) {
            backToRest();
        }
    }

    /**
     * Ends a load: the footer hides at once, whatever the result.
     */
    public void loadmoreFinish(boolean success) {
        if (mState == LOADING) {
            backToRest();
        }
    }

    /**
     * Offset 0 lays the header out above the top edge and the footer from the content's bottom
     * down.
     */
    private void backToRest() {
        mOffset = 0;
        setState(INIT);
        requestLayout();
    }

    private void setState(int state) {
        mState = state;
        setText(mHeader, state == RELEASE_TO_REFRESH ? R.string.lib_release_to_refresh
                : state == REFRESHING ? R.string.lib_refreshing : R.string.lib_pull_to_refresh, state == REFRESHING);
        setText(mFooter, state == RELEASE_TO_LOAD ? R.string.lib_release_to_load
                : state == LOADING ? R.string.lib_loading : R.string.lib_pull_up_to_load, state == LOADING);
    }

    /**
     * The progress view shows only in the REFRESHING header or the LOADING footer.
     */
    private static void setText(View stateView, int text, boolean working) {
        ((TextView) stateView.findViewById(R.id.lib_pull_text)).setText(text);
        stateView.findViewById(R.id.lib_pull_progress).setVisibility(working ? VISIBLE : GONE);
    }

    /** The child from the layout. */
    private View getContent() {
        // The header and footer are children too, so they are skipped. The first other child is
        // the content; with no such child the result is null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContent();
        // Content that is not Pullable is never pulled.
        return mPullRefreshEnable && content instanceof Pullable && ((Pullable) content).canPullDown();
    }

    private boolean canPullUp() {
        View content = getContent();
        return mPullLoadEnable && content instanceof Pullable && ((Pullable) content).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with both reference points at the touch-down Y.
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // half the finger's way, so the pull feels heavy
                float dy = (y - mLastY) / 2;
                mLastY = y;
                // Until the finger passes the slop nothing is pulled and the event goes to the
                // content; once an offset exists, every move counts. mLastY has already been
                // updated, so moves inside the slop are dropped, not saved up.
                if (mOffset == 0 && Math.abs(y - mDownY) < mTouchSlop) {
                    break;
                }
                // A pull down starts only at offset 0, with a downward step and the content at its
                // top, and it goes on while the offset stays positive. Clamping at 0 keeps one
                // gesture from crossing into a pull up. Example: with a 60 px pull distance, about
                // 120 px of finger travel past the slop brings the offset to 60, which arms a
                // refresh; moving back up below 60 disarms it.
                if ((mState == INIT || mState == RELEASE_TO_REFRESH) && (mOffset > 0 || (mOffset == 0 && dy > 0 && canPullDown()))) {
                    mOffset = Math.max(0, mOffset + dy);
                    setState(mOffset >= mPullDistance ? RELEASE_TO_REFRESH : INIT);
                    requestLayout();
                    return cancelChildTouch(ev);
                }
                // The same for a pull up: the offset is negative and arms a load once its size
                // reaches the pull distance.
                if ((mState == INIT || mState == RELEASE_TO_LOAD) && (mOffset < 0 || (mOffset == 0 && dy < 0 && canPullUp()))) {
                    mOffset = Math.min(0, mOffset + dy);
                    setState(-mOffset >= mPullDistance ? RELEASE_TO_LOAD : INIT);
                    requestLayout();
                    return cancelChildTouch(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling in an armed state starts the work. Lifting in INIT with a
                // nonzero offset springs the content back. During REFRESHING or LOADING the event
                // goes on to the content as usual.
                if (mState == RELEASE_TO_REFRESH) {
                    // the header stays shown while refreshing
                    mOffset = mPullDistance;
                    setState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                    return cancelChildTouch(ev);
                } else if (mState == RELEASE_TO_LOAD) {
                    mOffset = -mPullDistance;
                    setState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                    return cancelChildTouch(ev);
                } else if (mState == INIT && mOffset != 0) {
                    backToRest();
                    return cancelChildTouch(ev);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** While pulling, the content gets a cancel in place of the event, so it neither scrolls nor clicks. */
    private boolean cancelChildTouch(MotionEvent ev) {
        // The copy keeps the event's coordinates; it is recycled afterwards because obtain takes
        // events from a pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        // Returning true reports the event as handled here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Truncates the float offset to whole px.
        int offset = (int) mOffset;
        int width = r - l;
        View content = getContent();
        // Without content, the footer starts one view height below the offset.
        int contentBottom = offset + (b - t);
        if (content != null) {
            // The content keeps its measured size and only moves down or up by the offset.
            content.layout(getPaddingLeft(), offset + getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), offset + getPaddingTop() + content.getMeasuredHeight());
            contentBottom = content.getBottom();
        }
        // The header's bottom edge follows the content's top, so at offset 0 the header lies
        // wholly above the view.
        mHeader.layout(0, offset - mHeader.getMeasuredHeight(), width, offset);
        // The footer hangs from the content's bottom, so a pull up brings it into view.
        mFooter.layout(0, contentBottom, width, contentBottom + mFooter.getMeasuredHeight());
    }
}
