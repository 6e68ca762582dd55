/*
 * Receives the WeChat SDK's callback after a login authorization and turns it into an app login or
 * an account binding while a looping spinner runs. onCreate and onNewIntent both pass the current
 * intent through initView to the SDK, which calls onResp; a successful auth code is kept in a
 * field and read by the later requests. A signed-in user goes to wxBind; otherwise the chain runs
 * getLoginToken, then wxLogin, then login, each started only from the previous step's success
 * callback. Failures leave through Back, mostly after a toast, while a completed bind or login
 * calls finish directly.
 */
package com.dorrirel.warehouse9.customer.wxapi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.LoginToken;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.bean.MemWeixin;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserRegisterActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信登陆授权回调页面
 */
public class WXEntryActivity extends AbsActivity implements IWXAPIEventHandler {

    /**
     * Auth code from the last successful auth response; wxBind, wxLogin and the register screen
     * read it later from async callbacks, so a newer response arriving through onNewIntent
     * replaces it.
     */
    private String code;
    @InjectView(R.id.loading)
    ImageView loading;

    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        ButterKnife.inject(this);
        Log.e("微信登录结果返回");
        initView();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // initView reads getIntent(), which would still hold the old response
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {

        IWXAPI mWeixinAPI = myApplication.getIWXAPI();
        // With no SDK instance the intent is not handled and the spinner is not started, so onResp
        // is never called and the screen stays open.
        if (mWeixinAPI != null) {
            mWeixinAPI.handleIntent(getIntent(), this);
            // The drawable is cast once and reused for later intents; if the loading view's
            // drawable is not an AnimationDrawable the cast throws.
            if (animationDrawable == null)
                animationDrawable = (AnimationDrawable) loading.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("onReq 回执类型：" + req.getType() + " 回执编码：" + req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e("onResp 回执类型：" + resp.getType() + " 回执编码：" + resp.errCode);

        // Types are matched as raw numbers: 1 is the auth reply and 2 the share reply; any other
        // type does nothing and leaves the screen open.
        switch (resp.getType()) {
            case 1: {//登录返回
                switch (resp.errCode) {
                    case 0:
                        // The code is read by rebuilding the auth response from the intent extras,
                        // not from the resp argument.
                        SendAuth.Resp respr = new SendAuth.Resp(getIntent().getExtras());
                        code = respr.code;
                        Log.e("onResp: code received");
                        // The stored flag picks the path: true binds WeChat to the current
                        // account, while false, also the default when unset, starts the
                        // token-then-login chain.
                        if (SharedUtils.getBoolean("UserIsLogin", false)) {
                            wxBind();
                        } else {
                            //获取微信登录验证Token
                            getLoginToken();
                        }
                        break;
                    // Any non-zero errCode, such as a user cancel, lands here; the toast text
                    // depends on whether a bind or a login was under way.
                    default:
                        if (SharedUtils.getBoolean("UserIsLogin", false)) {
                            ToastUtils.show(mActivity, getString(R.string.weixin_bind));
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.weixin_error));
                        }
                        Back();
                        break;
                }
                break;
            }
            case 2: {//分享返回
                Back();
                break;
            }
        }
    }


    /**
     * 微信绑定
     */
    private void wxBind() {
        APIManager.doSetWeixin(mActivity, code, new OKHttpCallBack<AbsT<MemWeixin>>() {
            @Override
            public void onSuccess(AbsT<MemWeixin> memWeixinAbsT, String userAttrId) {
                if (memWeixinAbsT.isSuccess()) {
                    // The bound account goes out as a JSON string in UserWXBack; finish is used
                    // instead of Back so the payload-less UserWXBack event is not posted too.
                    EventBus.getDefault().post(new EventBusInfo("UserWXBack", JSON.toJSONString(memWeixinAbsT.target)));
                    finish();
                } else {
                    ToastUtils.show(mActivity, memWeixinAbsT.getMsg());
                    Back();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
                Back();
            }
        });
    }

    /**
     * 获取微信登录验证Token
     */
    private void getLoginToken() {
        APIManager.getLoginToken(mActivity, "", new OKHttpCallBack<AbsT<LoginToken>>() {
            @Override
            public void onSuccess(AbsT<LoginToken> loginTokenAbsT, String userAttrId) {
                if (loginTokenAbsT.isSuccess()) {
                    // The token is saved before wxLogin starts, and wxLogin is reached only from
                    // this success branch.
                    SharedUtils.put("UserEncryptToken", loginTokenAbsT.target.encryptToken);
                    wxLogin();
                } else {
                    ToastUtils.show(mActivity, loginTokenAbsT.getMsg());
                    Back();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
                Back();
            }
        });
    }

    /**
     * 微信登录验证
     */
    private void wxLogin() {
        APIManager.wxLogin(mActivity, code, new OKHttpCallBack<AbsT<MemDetail>>() {
            @Override
            public void onSuccess(AbsT<MemDetail> memDataAbsT, String userAttrId) {
                if (memDataAbsT.isSuccess()) {
                    // Storing the ids and the account record is best-effort: an exception is only
                    // printed, and login still runs with the values from the response.
                    try {
                        SharedUtils.put("UserOpenId", memDataAbsT.target.openId);
                        SharedUtils.put("AUTHENTOKEN", memDataAbsT.target.authToken);
                        //保存登录成功的历史账户
                        DBUtils.getInstance().saveOrUpdate(memDataAbsT.target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    login(memDataAbsT.target.openId, memDataAbsT.target.authToken);
                } else if (memDataAbsT.errCode != null && memDataAbsT.errCode.equals("1001")) {//未注册用户
                    StartActivity(UserRegisterActivity.class, code);
                    Back();
                } else {
                    ToastUtils.show(mActivity, memDataAbsT.getMsg());
                    Back();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
                Back();
            }
        });
    }


    /**
     * 登录
     *
     * @param openId    用户编码
     * @param authToken 授权码
     */
    private void login(final String openId, final String authToken) {
        // Final step of the chain, using the openId and authToken returned by wxLogin.
        APIManager.login(mActivity, openId, authToken, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                if (abs.isSuccess()) {
                    // Once this flag is stored, the next auth response takes the bind path in
                    // onResp.
                    SharedUtils.put("UserIsLogin", true);
                    EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
                    // Here UserWXBack carries true, unlike the plain event posted by Back, so the
                    // two outcomes differ by payload.
                    EventBus.getDefault().post(new EventBusInfo("UserWXBack", true));
                    finish();
                } else {
                    ToastUtils.show(mActivity, abs.getMsg());
                    Back();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
                Back();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the animation exists only after initView ran with an SDK instance.
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    @Override
    public void Back() {
        EventBus.getDefault().post(new EventBusInfo("UserWXBack"));
        super.Back();
    }

    @Override
    public boolean hasBindServer() {
        return true;
    }

    @Override
    public boolean hasSwipeFinish() {
        return false;
    }
}
