package com.dorrirel.library.utils;

/**
 * Logger with a fixed tag.
 */
public class Log {
    private static final String TAG = "library";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
