/*
 * Handles two ways to log in. The password path checks the username as a mobile number and the
 * password length, stores the account and the save flag, and requests a token through the
 * inherited getToken. Its override of getTokenSucc then calls the login API with the password held
 * in a field. The captcha path checks only the captcha before calling quick login. Both success
 * paths store openId and AUTHENTOKEN, write the member details to the local database and call the
 * inherited login; onSucc closes the screen.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.db.DbException;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.LoginToken;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.LoginView;

public class LoginPresenter extends TokenPresenter {

    private LoginView loginView;
    private String password; // kept here for the login call, never stored
    public LoginPresenter(LoginView loginView) {
        super(loginView);
        this.loginView = loginView;
    }

    /**
     * Prefills the username from the stored account when one exists.
     */
    public void initData() {
        if (loginView != null) {
            String account = SharedUtils.getString("UserAccount", "");
            if (!TextUtils.isEmpty(account))
                loginView.setUsername(account);
        }
    }

    /**
     * Checks run in order and the first failure is the only one reported. For example, an empty
     * username with an empty password shows just the username error.
     */
    public void attemptLogin(String username, String password,boolean isSave) {
        if (TextUtils.isEmpty(username)) {
            onUsernameError(R.string.error_field_required);
        } else if (!ValidUtils.isMobileNO(username)) {
            onUsernameError(R.string.error_field_format);
        } else if (TextUtils.isEmpty(password)) {
            onPasswordError(R.string.error_field_required);
        } else if (!ValidUtils.isPasswordLength(password)) {
            onPasswordError(R.string.error_field_format);
        }else{
            // The account and save flag are stored before any request, so they persist even if
            // login later fails.
            SharedUtils.put("UserAccount",username);
            // Must be set before getToken, because getTokenSucc leads to invokeLogin, which reads
            // this field.
            this.password = password;
            SharedUtils.put("UserIsSavePwd",isSave);
            getToken(username);
        }

    }

    /**
     * Only the captcha is checked here; the mobile is stored as given.
     */
    public void attemptLogin(String mobile, String captcha) {
        if (TextUtils.isEmpty(captcha)) {
            setCaptchaError(R.string.error_field_required);
        } else if (!ValidUtils.isCaptcha(captcha)) {
            setCaptchaError(R.string.error_field_format);
        } else {
            SharedUtils.put("UserAccount", mobile);
            quickLogin(captcha);
        }
    }

    @Override
    public void getTokenSucc(LoginToken loginToken) {
        // Runs the base handling first, then stores the token's openId, then moves to the login
        // request.
        super.getTokenSucc(loginToken);
        SharedUtils.put("UserOpenId", loginToken.openId);
        invokeLogin();
    }

    /***
     * @description 获取到当前用户详情
     */
    private void invokeLogin() {
        APIManager.invokeLogin(context, password, new OKHttpCallBack<AbsT<MemDetail>>() {
            @Override
            public void onSuccess(AbsT<MemDetail> memDataAbsT, String userAttrId) {
                if (memDataAbsT.isSuccess()) {
                    // The member's own openId replaces the one stored from the token.
                    SharedUtils.put("UserOpenId", memDataAbsT.target.openId);
                    SharedUtils.put("AUTHENTOKEN", memDataAbsT.target.authToken);

                    //存储用户信息在本地
                    try {
                        // Looks up a stored member by openId. None found means a full save;
                        // otherwise the target gets the stored row's openId and only the listed
                        // columns are updated.
                        MemDetail localMemDetail = DBUtils.getInstance().selector(MemDetail.class).where("openId", "=", memDataAbsT.target.openId).findFirst();
                        if (localMemDetail == null) {
                            DBUtils.getInstance().save(memDataAbsT.target);
                        } else {
                            memDataAbsT.target.openId = localMemDetail.openId;
                            // the column names as the table has them, without spaces
                            DBUtils.getInstance().update(memDataAbsT.target, "avatarImage", "nickName", "realName", "sex", "birthDay", "email", "mobile", "province", "city", "area",
                                    "qrcodeUrl", "wxLoginInfo", "hasPwd");
                        }
                    } catch (DbException e) {
                        // A database failure is only logged; login still continues below.
                        e.printStackTrace();
                    }
                    login(memDataAbsT.target.openId, memDataAbsT.target.authToken);
                } else {
                    onFail(memDataAbsT.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * 验证码快捷登录
     */
    private void quickLogin(String captcha) {
        // Shows progress itself before the request.
        showProgress();
        APIManager.quickLogin(context, captcha, new OKHttpCallBack<AbsT<MemDetail>>() {
            @Override
            public void onSuccess(AbsT<MemDetail> memDataAbsT, String userAttrId) {
                if (memDataAbsT.isSuccess()) {
                    SharedUtils.put("UserOpenId", memDataAbsT.target.openId);
                    SharedUtils.put("AUTHENTOKEN",memDataAbsT.target.authToken);
                    //存储用户信息在本地
                    try {
                        // Saves or updates the whole member object, unlike the column list used in
                        // the password path.
                        DBUtils.getInstance().saveOrUpdate(memDataAbsT.target
                        );
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    login(memDataAbsT.target.openId,memDataAbsT.target.authToken);
                } else {
                    onFail(memDataAbsT.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * These error setters do nothing once the view has been cleared.
     */
    private void onUsernameError(@StringRes int strRes) {
        if (loginView != null)
            loginView.setUsernameError(context.getString(strRes));
    }

    private void onPasswordError(@StringRes int strRes) {
        if (loginView != null)
            loginView.setPasswordError(context.getString(strRes));
    }

    public void setCaptchaError(@StringRes int strRes) {
        if (loginView != null)
            loginView.setCaptchaError(context.getString(strRes));
    }

    @Override
    public void onSucc() {
        // Closes the login screen after the base success handling whenever onSucc runs.
        super.onSucc();
        if (loginView != null)
            loginView.exitActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view after the base cleanup so that the null-guarded calls stop.
        loginView = null;
    }

}
