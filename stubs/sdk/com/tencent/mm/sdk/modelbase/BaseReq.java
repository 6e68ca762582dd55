// Stand-in for the WeChat open SDK: a request the app sends to WeChat (none reaches it here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
