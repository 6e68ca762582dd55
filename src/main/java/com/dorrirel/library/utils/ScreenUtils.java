/*
 * Converts dp and sp to pixels and reads the screen size and status bar height, each call taking
 * fresh display metrics from the app-wide context.
 */
package com.dorrirel.library.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dorrirel.library.App;

/**
 * Display metrics of the app context.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics() {
        return App.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = App.getContext().getResources();
        // The height is looked up as a platform dimen by name; when it is not found the id is 0
        // and 0 is returned.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
