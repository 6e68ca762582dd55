package com.dorrirel.library.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorrirel.library.App;

import java.io.File;

/**
 * Avatar picking, each step started for a result that the caller's onActivityResult handles:
 * 9001 gallery pick, 9002 camera, 9003 crop.
 */
public class PhotoUtils {
    private static final int REQUEST_CHOICE = 9001;
    private static final int REQUEST_CAMERA = 9002;
    private static final int REQUEST_CUT = 9003;

    public static void openImageChoice(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_CHOICE);
    }

    /**
     * A new image file Uri in the app's folder under DCIM.
     */
    public static Uri getSysDCIM() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                App.getContext().getPackageName());
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void openSystemCamera(Context context, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shared(context, output));
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Starts a square crop of the source image and returns the Uri the crop is written to.
     */
    public static Uri openPhotoCut(Context context, Uri source) {
        Uri output = getSysDCIM();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shared(context, source), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri sharedOutput = shared(context, output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sharedOutput);
        intent.setClipData(ClipData.newRawUri(null, sharedOutput)); // so the crop screen may write it
        ((Activity) context).startActivityForResult(intent, REQUEST_CUT);
        return output;
    }

    /**
     * The Uri another app is given for one of these files: from Android 7 on a file Uri may not
     * leave the app, so the file is handed on through the app's FileProvider.
     */
    private static Uri shared(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }
}
