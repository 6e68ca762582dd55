package com.dorrirel.warehouse9.customer.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout of the shop screen's sort and filter lists.
 */
public class ShopLayoutManager extends LinearLayoutManager {

    public ShopLayoutManager(Context context) {
        super(context);
    }
}
