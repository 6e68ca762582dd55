// Stand-in for ShareSDK: the Wechat platform (its ShareParams is Platform.ShareParams; see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";
}
