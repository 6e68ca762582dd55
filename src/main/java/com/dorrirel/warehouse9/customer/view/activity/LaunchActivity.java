/*
 * Launch screen that hands its work to LaunchPresenter. onCreate starts locating, and the
 * presenter then drives the screen through LaunchView: progress text, spinner, guide or home,
 * network settings and exit. EventBus events are passed on to the presenter. A permission answer
 * either restarts locating or makes the presenter exit with a denial message. Edge-swipe closing
 * is off, and the presenter is released before the activity is torn down.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.LaunchPresenter;
import com.dorrirel.warehouse9.customer.view.LaunchView;

/**
 * The launcher: locates the phone through LaunchPresenter, then opens the guide or the main screen.
 */
public class LaunchActivity extends AbsActivity implements LaunchView {

    private ImageView loading;
    private TextView launchLoadingText;
    private LaunchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        loading = (ImageView) findViewById(R.id.loading);
        launchLoadingText = (TextView) findViewById(R.id.launch_loading_text);
        presenter = new LaunchPresenter(this);
        presenter.location();
    }

    /**
     * LaunchPresenter asks for the location permission with request code 1 and stops there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, counts as denied; only the
        // first permission's result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.location();
        } else {
            presenter.exitApp(getString(R.string.launch_location_denied));
        }
    }

    @Override
    public void goGuide() {
        // finish drops the launcher, so Back from the next screen does not return here.
        StartActivity(GuideActivity.class);
        finish();
    }

    @Override
    public void goHome() {
        StartActivity(MainActivity.class);
        finish();
    }

    @Override
    public void setProgressText(String progressText) {
        launchLoadingText.setText(progressText);
    }

    @Override
    public void setNetWork() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Assumes the ImageView's drawable is an AnimationDrawable; the frame animation runs only
     * while it is shown.
     */
    @Override
    public void showProgress() {
        loading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loading.getDrawable()).start();
    }

    @Override
    public void hideProgress() {
        ((AnimationDrawable) loading.getDrawable()).stop();
        loading.setVisibility(View.GONE);
    }

    @Override
    public void exitActivity() {
        finish();
    }

    @Override
    public boolean hasSwipeFinish() {
        // Turned off, so an edge fling cannot finish the launch screen before it has chosen the
        // next one.
        return false;
    }

    @Override
    public boolean hasEventBus() {
        // True makes AbsActivity register this screen with EventBus in onCreate, so events reach
        // presenter.handleEvent.
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        presenter.handleEvent(eventBusInfo);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before AbsActivity unregisters from EventBus.
        presenter.onDestroy();
        super.onDestroy();
    }
}
