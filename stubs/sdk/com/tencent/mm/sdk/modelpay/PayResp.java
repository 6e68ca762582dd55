// Stand-in for the WeChat open SDK: WeChat's answer to a PayReq, read from the callback intent's extras.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** Type of the pay request and response. */
    public static final int TYPE = 5;

    public PayResp() {
    }

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
