// Stand-in for ShareSDK: a platform to share to. No client app of any platform is installed here, so
// share() always ends in the listener's onError ("客户端未安装"), posted on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_SHARE = 9;

    /** What to share; the setters keep their values. */
    public static class ShareParams {
        String title, titleUrl, text, imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(Platform.this, ACTION_SHARE, new Throwable("客户端未安装"));
            }
        });
    }
}
