package com.android.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A day, as "yyyy-MM-dd".
     */
    public static String getNeedTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * A moment in milliseconds, as "yyyy-MM-dd HH:mm".
     */
    public static String getNeedTime2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Seconds since the epoch.
     */
    public static long getSecondTimestamp(Date date) {
        return date.getTime() / 1000;
    }
}
