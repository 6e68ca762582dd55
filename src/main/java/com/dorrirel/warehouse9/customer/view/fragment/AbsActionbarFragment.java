/*
 * Wraps every subclass screen in a shared frame: onCreateView inflates the base_actionbar layout,
 * keeps its back button, title, menu row, bottom line and loading overlay, and puts the subclass's
 * own view inside the base_content frame. The setters then change those shared views, so they may
 * be called only after onCreateView has run. When a subclass opts in through hasEventBus, EventBus
 * registration follows the view's life, from onCreateView to onDestroyView.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.warehouse9.customer.R;

import de.greenrobot.event.EventBus;

/**
 * Fragment with the app's action bar (back button, title, right-hand menu, bottom line) above the
 * view its subclass builds, and a loading overlay over both.
 */
public abstract class AbsActionbarFragment extends Fragment {

    /**
     * Set in onAttach and null before then, so Back and addMenuTextItme need the fragment
     * attached.
     */
    protected Activity mActivity;
    /**
     * The action bar row.
     */
    protected View mActionbarTitle;
    private ImageView back;
    private TextView title;
    private LinearLayout menu;
    private View line;
    private View progress;
    /**
     * Elapsed-realtime time of the last click isCanClick accepted; 0 means none yet.
     */
    private long lastClickTime;

    /**
     * Builds the fragment's own view, which goes below the action bar.
     */
    public abstract View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host context must be an Activity, or this cast throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.base_actionbar, container, false);
        mActionbarTitle = view.findViewById(R.id.base_actionbar);
        back = (ImageView) view.findViewById(R.id.base_back);
        title = (TextView) view.findViewById(R.id.base_title);
        menu = (LinearLayout) view.findViewById(R.id.base_menu);
        line = view.findViewById(R.id.base_line);
        progress = view.findViewById(R.id.base_progress);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        FrameLayout content = (FrameLayout) view.findViewById(R.id.base_content);
        // The content frame is passed only as a parent for layout params. The subclass's view must
        // not already have a parent, or addView throws IllegalStateException.
        content.addView(onCreateView(savedInstanceState, content, inflater));
        // hasEventBus must give the same answer here and in onDestroyView, so that each register
        // is matched by exactly one unregister.
        if (hasEventBus()) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * True registers this fragment with EventBus while its view lives; events arrive in
     * onEventMainThread.
     */
    public boolean hasEventBus() {
        // Off by default. A subclass that returns true should also override onEventMainThread to
        // act on events.
        return false;
    }

    /**
     * Empty by default; EventBus finds this method by its name on a registered subscriber.
     */
    public void onEventMainThread(EventBusInfo eventBusInfo) {
    }

    /**
     * Shows (VISIBLE) or hides the loading overlay.
     */
    public void hasProgress(int visibility) {
        progress.setVisibility(visibility);
    }

    public void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public void hasActionBar(int visibility) {
        mActionbarTitle.setVisibility(visibility);
        // The bar and its bottom line are always hidden or shown together.
        line.setVisibility(visibility);
    }

    public void hasBack(int visibility) {
        back.setVisibility(visibility);
    }

    public void setTitle(int textRes) {
        title.setText(textRes);
    }

    /**
     * Same as the back key on the hosting activity.
     */
    public void Back() {
        mActivity.onBackPressed();
    }

    public void addMenuItme(View view) {
        menu.addView(view);
    }

    public TextView addMenuTextItme(int textRes, View.OnClickListener listener) {
        TextView textView = new TextView(mActivity);
        textView.setText(textRes);
        // 15 is in sp, the unit setTextSize(float) uses.
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.base_title));
        textView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.base_menu_padding);
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnClickListener(listener);
        // The item wraps its width and fills the menu's height, so CENTER gravity centres the
        // label vertically. Items line up in the order they are added.
        menu.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returned so the caller can later change its text or visibility.
        return textView;
    }

    /**
     * Double-tap guard: false for a click within 800 ms of the last accepted one.
     */
    public boolean isCanClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click accepted at 1000 ms, a click at 1500 ms gives 500 < 800 and is
        // refused without moving lastClickTime. A click at 1900 ms then gives 900 and is accepted.
        if (lastClickTime != 0 && now - lastClickTime < 800) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
