/*
 * Common screen contract that most view interfaces here extend: it supplies a Context, shows or
 * hides progress, and closes its Activity.
 */
package com.dorrirel.warehouse9.customer.view;

import android.content.Context;

public interface BaseView {

    /**
     * 获取上下文
     *
     * @return Context
     */
    Context getContext();

    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 隐藏进度
     */
    void hideProgress();

    void exitActivity();

}
