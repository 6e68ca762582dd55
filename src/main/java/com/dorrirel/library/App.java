/*
 * Keeps the Application instance in a static field during onCreate, so the library's static
 * helpers can reach a Context without one being passed in. On top of it sit small helpers: a debug
 * flag, the version name and code, a running-service check and an APK install intent. Every helper
 * except getContext dereferences that field, so none of them may run before the Application's
 * onCreate.
 */
package com.dorrirel.library;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Base Application: keeps the application Context that the library utils use.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate(). Until then getContext() returns null and the other helpers
        // throw.
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug() {
        // Reads the debuggable bit from the installed package's ApplicationInfo flags, so it
        // reflects how the package itself was built.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty name, and below to code 0, if the package lookup fails.
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether a service with the given class name is running.
     */
    public static boolean isServiceRunning(String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 this list holds only the calling app's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system installer for a downloaded APK.
     */
    public static void installAPK(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Needed because the intent is started from the application Context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
