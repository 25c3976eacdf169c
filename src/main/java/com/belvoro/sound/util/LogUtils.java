/*
 * Static gate for logcat output. setDebug writes both public flags, and every output method,
 * whatever its name, ends in d, i or e, which print only while isDebug is true. Each message
 * passes through String.valueOf, so a null msg is logged as the text "null".
 */
package com.belvoro.sound.util;

import android.util.Log;

/**
 * Logging to android.util.Log, written only while debug is on. isDebug, isDebug() and
 * debugEnabled all read the flag that setDebug sets.
 */
public class LogUtils {

    /**
     * Only d, i and e read this flag. debugEnabled is assigned next to it in setDebug but is not
     * read in this class.
     */
    public static boolean isDebug;
    public static boolean debugEnabled;

    public static void setDebug(boolean debug) {
        isDebug = debug;
        debugEnabled = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
