package com.dorrirel.library.utils;

import android.content.Context;

import com.dorrirel.library.App;
import com.dorrirel.library.db.DbManager;

public class DBUtils {
    private static Context context;
    private static DbManager dbManager;

    /**
     * The app's DB manager, made again when the application context changes.
     */
    public static synchronized DbManager getInstance() {
        if (dbManager == null || context != App.getContext()) {
            context = App.getContext();
            dbManager = new DbManager(context);
        }
        return dbManager;
    }
}
