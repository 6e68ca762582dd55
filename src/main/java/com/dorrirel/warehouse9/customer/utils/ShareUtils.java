/*
 * Shows a chooser of four share targets. On a pick, it builds that platform's share parameters
 * from the title, the text, the full image URL and the download link, then shares through ShareSDK
 * and toasts success, failure or cancel. The picked index selects from both NAMES and PLATFORMS,
 * so the two arrays must stay in the same order.
 */
package com.dorrirel.warehouse9.customer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.Constants;

import java.util.HashMap;

/**
 * Share through ShareSDK: the user picks WeChat friends, WeChat moments, QQ or QZone, and the
 * outcome is toasted.
 */
public class ShareUtils {

    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间"};
    /**
     * Index-aligned with NAMES: the dialog's which index picks the platform here, so reordering
     * one array without the other shares to the wrong target.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};

    /**
     * Shares title and text with the image at imageUrl (a server path) and a link to the app's
     * download page.
     */
    public static void showShare(final Context context, final String title, final String text, final String imageUrl) {
        // The SDK is initialised on every call, before the dialog can lead to any platform lookup.
        ShareSDK.initSDK(context);
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform.ShareParams params;
                        // Indexes 2 and 3 are the QQ targets; 0 and 1 both use Wechat.ShareParams,
                        // and the actual friends or moments platform comes from PLATFORMS[which].
                        if (which == 2) {
                            params = new QQ.ShareParams();
                        } else if (which == 3) {
                            params = new QZone.ShareParams();
                        } else {
                            params = new Wechat.ShareParams();
                        }
                        params.setTitle(title);
                        // The title link always points at the app download page, not at the shared
                        // item itself.
                        params.setTitleUrl(Constants.DOWNLOAD_ADDRESS);
                        params.setText(text);
                        // imageUrl is a server path; GlideUtils turns it into the complete URL the
                        // platform fetches.
                        params.setImageUrl(GlideUtils.getImageCompletePath(imageUrl, null));
                        Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                        // The callbacks only toast through the captured context; none of them
                        // touches the dialog.
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtils.show(context, "分享成功");
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.show(context, "分享失败");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                ToastUtils.show(context, "分享已取消");
                            }
                        });
                        platform.share(params);
                    }
                })
                .show();
    }
}
