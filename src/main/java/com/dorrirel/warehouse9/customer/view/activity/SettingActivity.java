/*
 * Settings screen. The notice switch reads and writes the isMessageNotice preference, which is on
 * by default, and the logout row appears only while UserIsLogin is set. Clicks pass the double-tap
 * guard, then open a screen, start an update check through UpdatePresenter, or log out. The
 * pay-password row goes through loginOrDo, so a logged-out user logs in first and lands there
 * afterwards. Logout chains two server calls and, only when both succeed, clears the flag,
 * broadcasts it on EventBus and closes the screen.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrirel.library.App;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.ToggleButton;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.UpdatePresenter;
import com.dorrirel.warehouse9.customer.view.BaseView;

import de.greenrobot.event.EventBus;

/**
 * Settings: message notices, pay password, help, about, the update check and logout.
 */
public class SettingActivity extends AbsActionbarActivity implements BaseView, View.OnClickListener {

    private TextView settingLogout;
    private UpdatePresenter updatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting_title);
        ToggleButton notice = (ToggleButton) findViewById(R.id.setting_notice);
        // Default true: a user who never touched the switch gets notices.
        if (SharedUtils.getBoolean("isMessageNotice", true)) {
            notice.setToggleOn();
        } else {
            notice.setToggleOff();
        }
        notice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(View view, boolean on) {
                // Saved locally at once on each toggle; no server call is made.
                SharedUtils.put("isMessageNotice", on);
            }
        });
        ((TextView) findViewById(R.id.setting_version)).setText(getString(R.string.setting_version, App.getVersionName()));
        settingLogout = (TextView) findViewById(R.id.setting_logout);
        // Read once in onCreate; logging in through the pay-password row does not show this row
        // until the screen is reopened.
        settingLogout.setVisibility(SharedUtils.getBoolean("UserIsLogin", false) ? View.VISIBLE : View.GONE);
        // One listener serves all five rows; onClick switches on the view id.
        for (int id : new int[]{R.id.setting_pay_pwd, R.id.setting_help, R.id.setting_about, R.id.setting_update, R.id.setting_logout}) {
            findViewById(id).setOnClickListener(this);
        }
        updatePresenter = new UpdatePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a second click within 800 ms, so a double tap does not start two screens or two
        // logouts.
        if (!isCanClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.setting_pay_pwd:
                // When logged out, the pay-password screen opens only after the login screen
                // returns RESULT_OK.
                loginOrDo(new ActivityForResultCallBack() {
                    @Override
                    public void onActivityForResultCallBack() {
                        StartActivity(UserPayPwdActivity.class);
                    }
                });
                break;
            case R.id.setting_help:
                StartActivity(HelpActivity.class);
                break;
            case R.id.setting_about:
                StartActivity(AboutActivity.class);
                break;
            case R.id.setting_update:
                // Progress is shown before the request; UpdatePresenter holds this screen as its
                // BaseView.
                showProgress();
                updatePresenter.getNewVersion();
                break;
            case R.id.setting_logout:
                logout();
                break;
        }
    }

    /**
     * Logs out on the server, then clears the login flag and tells the other screens.
     */
    private void logout() {
        showProgress();
        // invokeLogout must succeed before APIManager.logout is tried; a failure at either step
        // leaves the login flag set and toasts the server message.
        APIManager.invokeLogout(mActivity, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                APIManager.logout(mActivity, new OKHttpCallBack<Abs>() {
                    @Override
                    public void onSuccess(Abs abs, String userAttrId) {
                        hideProgress();
                        // The flag is cleared before the post, so screens handling the UserIsLogin
                        // event read the logged-out state.
                        SharedUtils.put("UserIsLogin", false);
                        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
                        // Settings closes only after a complete logout.
                        Back();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        hideProgress();
                        ToastUtils.show(mActivity, strMsg);
                    }
                });
            }

            @Override
            public void onFailure(String strMsg) {
                hideProgress();
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        hasProgress(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(View.GONE);
    }

    @Override
    public void exitActivity() {
        Back();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        updatePresenter.onDestroy();
        super.onDestroy();
    }
}
