// Stand-in for the WeChat open SDK: a response WeChat returns to the app. WeChat hands it over in the
// extras of the intent that starts the app's callback activity; toBundle/fromBundle write and read
// those extras under the keys below (a test puts a response there with toBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "wx_resp_type";
    public static final String KEY_ERR_CODE = "wx_resp_err_code";
    public static final String KEY_ERR_STR = "wx_resp_err_str";

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
    }
}
