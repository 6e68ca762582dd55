// Stand-in for ShareSDK's entry point: initSDK needs nothing here; getPlatform gives a platform for
// the name (see Platform: sharing fails as no client app is installed).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
