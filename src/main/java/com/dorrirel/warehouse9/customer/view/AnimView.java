/*
 * Activity contract for transition animations: it reports when the show and hide animations finish
 * and exposes its screen view, content view and Context.
 */
package com.dorrirel.warehouse9.customer.view;

import android.content.Context;
import android.view.View;

/**
 * Activity 动画变换接口
 */
public interface AnimView {
    void showAnimFinish();

    void hideAnimFinish();

    View getScreenView();

    View getContentView();

    Context getContext();
}
