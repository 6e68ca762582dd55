// Stand-in for the Alipay SDK's PayTask. No Alipay is available here: pay() pays nothing and returns
// Alipay's result text for an order the user left unpaid (resultStatus 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
