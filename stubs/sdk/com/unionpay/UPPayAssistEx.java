// Stand-in for the UnionPay payment plugin's entry point. The plugin is not installed here: startPay
// pays nothing and answers PLUGIN_NOT_FOUND, and installUPPayPlugin installs nothing (false).
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
