package com.dorrirel.library.view.widget.swipemenulistview;

import android.content.Context;

/**
 * The menu SwipeMenuCreator fills. Only named as that parameter type; the app builds no swipe menu.
 */
public class SwipeMenu {

    public SwipeMenu(Context context) {
    }
}
