package com.we.utils.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log: log is info, debug is debug, warn is warning.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
