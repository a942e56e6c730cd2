/*
 * Static wrappers that pass messages at debug, info and error level, and JSON text, to the Logger
 * library.
 */
package com.android.lib.util;

import com.android.lib.BaseApplication;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Logging through Logger; prints only in a debuggable build.
 */
public class LogUtils {

    static {
        // Runs once when the class loads; the adapter reads BaseApplication.isDebug on every log
        // call, so messages are dropped whenever it is false.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BaseApplication.isDebug;
            }
        });
    }

    public static void d(String msg) {
        Logger.log(Logger.DEBUG, null, msg, null);
    }

    public static void i(String msg) {
        Logger.log(Logger.INFO, null, msg, null);
    }

    public static void e(String msg) {
        Logger.log(Logger.ERROR, null, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        Logger.log(Logger.ERROR, null, msg, tr);
    }

    public static void json(String json) {
        Logger.json(json);
    }
}
