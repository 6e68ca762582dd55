/*
 * Category screen contract built on two SortAdapter lists, top and sub, plus a refresh result, a
 * visibility switch and a city change hook.
 */
package com.dorrirel.warehouse9.customer.view;

import com.dorrirel.warehouse9.customer.view.adapter.SortAdapter;

public interface SortView extends BaseView {

    void refreshFinish(boolean success);

    void setGoodsTopAdapter(SortAdapter adapter);

    void setGoodsSubAdapter(SortAdapter adapter);

    void setViewVisible(int viewVisible);

    void setCityChange();
}
