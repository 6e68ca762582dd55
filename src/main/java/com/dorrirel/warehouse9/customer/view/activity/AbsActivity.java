package com.dorrirel.warehouse9.customer.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.Constants;
import com.dorrirel.warehouse9.customer.MyApplication;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

/**
 * Base of every activity: navigation with extras, the login gate, the back action, a double-tap
 * guard and the EventBus / swipe-back hooks.
 */
public abstract class AbsActivity extends FragmentActivity {

    protected Activity mActivity = this;
    protected Context mContext = this;
    protected MyApplication myApplication;

    /**
     * Run after a successful login started by loginOrDo.
     */
    public interface ActivityForResultCallBack {
        void onActivityForResultCallBack();
    }

    private ActivityForResultCallBack loginCallBack;
    private long lastClickTime;
    // Where and when a touch began at the left edge; swipeDownTime is 0 otherwise.
    private float swipeDownX, swipeDownY;
    private long swipeDownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        if (hasEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public MyApplication getMyApplication() {
        return myApplication;
    }

    /**
     * Starts cls with the extras under the keys "p0", "p1", ... in order. Each value keeps its
     * type (String, Integer, Long, Boolean, Double, bean), so getXxxExtra("pN") reads it back.
     */
    public void StartActivity(Class<?> cls, Object... extras) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < extras.length; i++) {
            intent.putExtra("p" + i, (Serializable) extras[i]);
        }
        startActivity(intent);
    }

    /**
     * Runs callBack now when logged in; otherwise opens the login screen and runs it once the
     * login succeeds.
     */
    public void loginOrDo(ActivityForResultCallBack callBack) {
        if (SharedUtils.getBoolean("UserIsLogin", false)) {
            callBack.onActivityForResultCallBack();
        } else {
            loginCallBack = callBack;
            startActivityForResult(new Intent(this, UserLoginActivity.class), Constants.REQUESTCODE_FOR_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUESTCODE_FOR_LOGIN && loginCallBack != null) {
            ActivityForResultCallBack callBack = loginCallBack;
            loginCallBack = null;
            if (resultCode == RESULT_OK) {
                callBack.onActivityForResultCallBack();
            }
        }
    }

    public void Back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        Back();
    }

    /**
     * Double-tap guard: false for a click within 800 ms of the last accepted one.
     */
    public boolean isCanClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 800) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * True registers this activity with EventBus while it lives; events arrive in onEventMainThread.
     */
    public boolean hasEventBus() {
        return false;
    }

    public void onEventMainThread(EventBusInfo eventBusInfo) {
    }

    /**
     * True lets a quick rightward fling from the left edge close the screen.
     */
    public boolean hasSwipeFinish() {
        return true;
    }

    /**
     * Overridden by screens that would bind a service; nothing in the app binds one, so it has no
     * effect.
     */
    public boolean hasBindServer() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasSwipeFinish()) {
            float density = getResources().getDisplayMetrics().density;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swipeDownTime = ev.getX() < 24 * density ? ev.getEventTime() : 0;
                swipeDownX = ev.getX();
                swipeDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeDownTime != 0) {
                float dx = ev.getX() - swipeDownX;
                if (dx > 80 * density && Math.abs(ev.getY() - swipeDownY) < dx / 2
                        && ev.getEventTime() - swipeDownTime < 500) {
                    // The views see a cancel instead of the release, so nothing is clicked.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    Back();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
