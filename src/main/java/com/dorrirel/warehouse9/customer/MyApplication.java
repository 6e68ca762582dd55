package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.os.Bundle;

import com.dorrirel.library.App;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the WeChat API object and the live activities.
 */
public class MyApplication extends App {

    /**
     * The sources name no WeChat app id (WxPresenter asks the server for one); this one only
     * registers the app with the SDK for login, share and pay callbacks.
     */
    private static final String WX_APP_ID = "wx0000000000000000";

    private IWXAPI iwxapi;
    /**
     * Live activities, oldest first.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public IWXAPI getIWXAPI() {
        return iwxapi;
    }

    /**
     * Finishes every live activity.
     */
    public void exit() {
        exitOtherActivity(null);
    }

    /**
     * Finishes every live activity but keep.
     */
    public void exitOtherActivity(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }
}
