/*
 * Plays a two-stage show or hide sequence on an AnimView's content view and screen view, using one
 * Animation listener for all four animations. Showing slides the content in; when that ends, the
 * content becomes VISIBLE and the screen view fades in, and when the fade ends, the screen view is
 * made VISIBLE and view.showAnimFinish is called. Hiding runs the same chain in reverse, ending in
 * hideAnimFinish. The shared animIndex field records which step was started last, so
 * onAnimationEnd knows what to do next. onDestroy drops the view, which turns every later call and
 * callback into a no-op.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.AnimView;

public class AnimPresenter implements Animation.AnimationListener
{
    private Context context;
    private AnimView view;
    /**
     * Step codes: 0 none yet, 1 content in, 2 content out, 3 screen in, 4 screen out. Only the
     * most recently started step is stored, so whichever animation ends next is handled as that
     * step.
     */
    private int animIndex = 0;

    public AnimPresenter(AnimView view)
    {
        this.view = view;
        this.context = view.getContext();
    }

    public void showContentView(boolean isButton)
    {
        if (view != null)
        {
            View choiceView = view.getContentView();
            // When the content is already VISIBLE, no animation starts, no end callback fires and
            // showAnimFinish is not called.
            if (choiceView.getVisibility() != View.VISIBLE)
            {
                animIndex = 1;
                // isButton picks the direction: true slides in from the bottom, false from the
                // top; hideContentView mirrors this with the out-to-bottom and out-to-top
                // animations.
                Animation showAnimation = AnimationUtils.loadAnimation(context, isButton ? R.anim.view_in_from_bottom : R.anim.view_in_from_top);
                showAnimation.setAnimationListener(this);
                choiceView.startAnimation(showAnimation);
            }
        }
    }

    public void hideContentView(boolean isButton)
    {
        if (view != null)
        {
            View choiceView = view.getContentView();
            if (choiceView.getVisibility() != View.GONE)
            {
                animIndex = 2;
                Animation hideAnimation = AnimationUtils.loadAnimation(context, isButton ? R.anim.view_out_to_bottom : R.anim.view_out_to_top);
                hideAnimation.setAnimationListener(this);
                choiceView.startAnimation(hideAnimation);
            }
        }
    }

    private void showScreenLayout()
    {
        if (view != null)
        {
            View screenView = view.getScreenView();
            if (screenView.getVisibility() != View.VISIBLE)
            {
                animIndex = 3;
                Animation screenAnim = AnimationUtils.loadAnimation(context, R.anim.view_in_alpha);
                screenAnim.setAnimationListener(this);
                screenView.startAnimation(screenAnim);
            }
        }
    }

    private void hideScreenLayout()
    {
        if (view != null)
        {
            View screenView = view.getScreenView();
            if (screenView.getVisibility() != View.GONE)
            {
                animIndex = 4;
                Animation screenAnim = AnimationUtils.loadAnimation(context, R.anim.view_out_alpha);
                screenAnim.setAnimationListener(this);
                screenView.startAnimation(screenAnim);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Trace for showContentView(true): animIndex becomes 1. At the end the content is made
        // VISIBLE and showScreenLayout sets 3; at that fade's end the screen view is made VISIBLE
        // and showAnimFinish runs.
        if (view != null)
        {
            switch (animIndex)
            {
                case 1:
                {
                    // Visibility changes only when the slide finishes, and the next stage is
                    // chained from here rather than started together with it.
                    view.getContentView().setVisibility(View.VISIBLE);
                    showScreenLayout();
                }
                break;
                case 2:
                {
                    view.getContentView().setVisibility(View.GONE);
                    hideScreenLayout();
                }
                break;
                case 3:
                {
                    view.getScreenView().setVisibility(View.VISIBLE);
                    view.showAnimFinish();
                }
                break;
                case 4:
                {
                    // If the screen view was already GONE, hideScreenLayout starts nothing, so
                    // this step and hideAnimFinish are skipped.
                    view.getScreenView().setVisibility(View.GONE);
                    view.hideAnimFinish();
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    /**
     * After this, the show and hide methods and any pending onAnimationEnd all skip their work
     * because view is null.
     */
    public void onDestroy()
    {
        view = null;
    }
}
