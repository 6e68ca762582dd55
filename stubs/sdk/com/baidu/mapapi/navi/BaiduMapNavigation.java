// Stand-in for the Baidu map SDK's navigation hand-off: there is no map app on this device, so
// opening navigation always fails with BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("no map app installed");
    }
}
