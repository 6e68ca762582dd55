/*
 * Splash screen contract that shows progress text, has a network hook, and can navigate to the
 * guide or the home screen.
 */
package com.dorrirel.warehouse9.customer.view;

/**
 * SplashView
 */
public interface LaunchView extends BaseView {
    /**
     * 说明书
     */
    void goGuide();

    /**
     * 主页
     */
    void goHome();

    void setProgressText(String progressText);

    void setNetWork();
}
