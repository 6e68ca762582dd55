/*
 * Formats epoch milliseconds as date, date and minute, or date and second text, in the default
 * time zone and locale.
 */
package com.dorrirel.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a millisecond time.
 */
public class TimeUtils {
    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is made per call, since that class keeps internal state and
        // cannot be shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String ymd(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String ymdhm(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String ymdhms(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }
}
