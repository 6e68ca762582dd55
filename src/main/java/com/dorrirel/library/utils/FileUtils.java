package com.dorrirel.library.utils;

import android.content.Context;

import com.dorrirel.library.App;

import java.io.File;

public class FileUtils {
    /**
     * The folder subDir under the app's external files dir (or its internal one when there is no
     * external storage), created if needed; the path ends with a separator.
     */
    public static String getAppDefPath(String subDir) {
        Context context = App.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, subDir);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
