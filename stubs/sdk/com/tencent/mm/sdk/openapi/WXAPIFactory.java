// Stand-in for the WeChat open SDK's factory. The IWXAPI it makes finds no WeChat app on the device:
// registerApp succeeds, isWXAppInstalled is false and sendReq sends nothing (false), so sign-in is
// never granted and nothing is paid. handleIntent reads a response put in the intent's extras with
// BaseResp.toBundle (sign-in SendAuth.Resp or PayResp) and hands it to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null) return false;
                BaseResp resp;
                switch (extras.getInt(BaseResp.KEY_TYPE)) {
                    case SendAuth.TYPE:
                        resp = new SendAuth.Resp(extras);
                        break;
                    case PayResp.TYPE:
                        resp = new PayResp(extras);
                        break;
                    default:
                        return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
