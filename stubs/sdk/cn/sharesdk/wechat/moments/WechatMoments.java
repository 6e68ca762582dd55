// Stand-in for ShareSDK: the WechatMoments platform (its ShareParams is Platform.ShareParams; see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";
}
