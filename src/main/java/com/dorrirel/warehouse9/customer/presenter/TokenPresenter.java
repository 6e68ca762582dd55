/*
 * Base for presenters that fetch a login token and then log in. getToken shows progress, requests
 * a token and passes a valid one to getTokenSucc. Subclasses override getTokenSucc and call super
 * so the encrypt token is still stored before they continue. login sends the openId and authToken.
 * On success it sets the stored login flag to true, posts a "UserIsLogin" event and calls onSucc.
 * Every failure, including a server rejection, goes to onFail.
 */
package com.dorrirel.warehouse9.customer.presenter;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.bean.LoginToken;
import com.dorrirel.warehouse9.customer.view.BaseView;

import de.greenrobot.event.EventBus;

/**
 * 获取Token
 */
public abstract class TokenPresenter extends PasswordPresenter {
    TokenPresenter(BaseView view) {
        super(view);
    }

    protected void getToken(String mobile) {
        showProgress();
        APIManager.getLoginToken(context, mobile, new OKHttpCallBack<AbsT<LoginToken>>() {
            @Override
            public void onSuccess(AbsT<LoginToken> abs, String attr) {
                // A success response with no target counts as a failure, so getTokenSucc never
                // receives null from here.
                if (abs.isSuccess() && abs.target != null) {
                    getTokenSucc(abs.target);
                } else {
                    onFail(abs.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }

    /**
     * Overrides should call super first so the encrypt token is saved before any follow-up
     * request.
     */
    public void getTokenSucc(LoginToken loginToken) {
        SharedUtils.put("UserEncryptToken", loginToken.encryptToken);
    }

    public void login(String openId, String authToken) {
        APIManager.login(context, openId, authToken, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String attr) {
                if (abs.isSuccess()) {
                    // The flag is written before the event is posted, so subscribers reading it
                    // see true; onSucc runs last.
                    SharedUtils.put("UserIsLogin", true);
                    EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
                    onSucc();
                } else {
                    onFail(abs.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }
}
