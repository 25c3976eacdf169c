package com.belvoro.sound.util;

/**
 * The same logging as LogUtils, under the same debug flag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
