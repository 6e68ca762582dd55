/*
 * Loads server images into ImageViews with Glide 3, each loader first turning the stored path into
 * a full URL through getImageCompletePath. The round and circle loaders add ShapeTransformation,
 * which paints the bitmap through a BitmapShader into a rounded rectangle. The screen-width loader
 * instead resizes the view once the bitmap arrives.
 */
package com.dorrirel.library.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorrirel.library.App;
import com.dorrirel.library.bean.ImagePath;
import com.dorrirel.library.utils.ScreenUtils;

/**
 * Glide 3 image loading; the placeholder also shows when the load fails.
 */
public class GlideUtils {

    /**
     * Full URL of a server image: an http(s) path as it is, otherwise
     * {@code <server base>/jiuhao-call/dlfile/<path>} with the base APIManager uses. A JSON
     * ImagePath (as HelpActivity passes) becomes imagePrefix + imagePath + imageSuffix first.
     * A size {w, h} with both above 0 is appended as the resize suffix {@code ?w=<w>&h=<h>};
     * other sizes are ignored.
     */
    public static String getImageCompletePath(String path, int... size) {
        if (TextUtils.isEmpty(path)) {
            // A null or empty path is returned unchanged.
            return path;
        }
        if (path.startsWith("{")) {
            ImagePath imagePath = JSON.parseObject(path, ImagePath.class);
            // A null prefix or suffix becomes empty; e.g. prefix "img/", path "a" and suffix
            // ".png" give "img/a.png".
            path = (imagePath.imagePrefix == null ? "" : imagePath.imagePrefix) + imagePath.imagePath
                    + (imagePath.imageSuffix == null ? "" : imagePath.imageSuffix);
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The system property shop.server, when set, overrides the debug/release default base.
        String base = System.getProperty("shop.server", App.isDebug() ?
                "https://test.backend.example" : "https://prod.backend.example");
        // One leading slash is dropped so the join keeps a single separator; e.g. "/a/b.png" with
        // size (100, 200) ends in dlfile/a/b.png?w=100&h=200.
        String url = base + "/jiuhao-call/dlfile/" + (path.startsWith("/") ? path.substring(1) : path);
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            url += "?w=" + size[0] + "&h=" + size[1];
        }
        return url;
    }

    public static void getNormalIamgeToUrl(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(getImageCompletePath(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Centre-cropped with rounded corners.
     */
    public static void getRoundImageToUrl(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(getImageCompletePath(url)).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context), new ShapeTransformation(context, false)).into(imageView);
    }

    public static void getCircleImageToUrl(Context context, String url, ImageView imageView, int placeholder) {
        // No CenterCrop here, because the circle transformation crops to a square itself.
        Glide.with(context).load(getImageCompletePath(url)).placeholder(placeholder).error(placeholder)
                .transform(new ShapeTransformation(context, true)).into(imageView);
    }

    /**
     * Screen-wide, with the view's height set to keep the image's aspect ratio.
     */
    public static void getScreenWidthImageToUrl(Context context, String url, ImageView imageView, int placeholder) {
        // asBitmap hands the target a Bitmap, whose width and height then size the view.
        Glide.with(context).load(getImageCompletePath(url)).asBitmap().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth();
                        // Integer height from the aspect ratio; e.g. a 500x250 image on a 1080 px
                        // screen gives 1080*250/500 = 540.
                        params.height = params.width * resource.getHeight() / resource.getWidth();
                        view.setLayoutParams(params);
                        super.setResource(resource);
                    }
                });
    }

    /**
     * Rounded corners (4 dp), or a centred circle.
     */
    private static class ShapeTransformation extends BitmapTransformation {
        /**
         * When true, crops to a centred square and draws a circle; when false, keeps the full
         * bitmap with 4 dp corners.
         */
        private final boolean circle;

        ShapeTransformation(Context context, boolean circle) {
            super(context);
            this.circle = circle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (circle) {
                // The outWidth and outHeight Glide asks for are not used; only the source size
                // decides the result.
                width = height = Math.min(width, height);
            }
            // Reuses a free bitmap of the same size and config from Glide's pool when there is
            // one.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the source so its centre lands in the output; e.g. a 300x200 source drawn as
            // a circle gives 200x200 with a shift of -50, 0.
            matrix.setTranslate(-(source.getWidth() - width) / 2f, -(source.getHeight() - height) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            // A radius of half the side turns the rounded rectangle into a circle, e.g. 100 for a
            // 200 px square.
            float radius = circle ? width / 2f : ScreenUtils.dp2px(4);
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Separate ids keep Glide's cache from serving a round result where a circle was asked
            // for, or the other way round.
            return circle ? "ShapeTransformation.circle" : "ShapeTransformation.round";
        }
    }
}
