// Stand-in for ShareSDK: the QZone platform (its ShareParams is Platform.ShareParams; see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";
}
