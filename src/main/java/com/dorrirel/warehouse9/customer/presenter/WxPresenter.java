/*
 * Starts WeChat sign-in: asks the server for the WeChat app id, registers that id with the WeChat
 * SDK and sends an authorization request for user info. Missing app info or a failed registration
 * reports the weixin_error string through onFail; a failed request reports the server's message.
 */
package com.dorrirel.warehouse9.customer.presenter;

import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.WXAPPInfo;
import com.dorrirel.warehouse9.customer.view.BaseView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPresenter extends TokenPresenter {

    private BaseView loginView;

    public WxPresenter(BaseView loginView) {
        super(loginView);
        this.loginView = loginView;
    }

    /**
     * 获取微信的AppId并发起授权请求
     */
    public void getWXAppInfo() {
        APIManager.getWXAppInfo(context, new OKHttpCallBack<WXAPPInfo>() {
            @Override
            public void onSuccess(WXAPPInfo wxappInfo, String userAttrId) {
                if (wxappInfo != null) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, wxappInfo.appId, true);
                    if (api.registerApp(wxappInfo.appId)) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state value is sent with the request and handed back by WeChat with
                        // the authorization result.
                        req.state = "warehouse9";
                        api.sendReq(req);
                        // Returning here keeps the error report below from running once the
                        // request has been sent.
                        return;
                    }
                }
                onFail(context.getString(R.string.weixin_error));
            }
            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });

    }
}
