// Stand-in for ShareSDK: the QQ platform (its ShareParams is Platform.ShareParams; see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";
}
