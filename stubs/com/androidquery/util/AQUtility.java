// Stand-in for AQuery's AQUtility: setDebug(boolean) sets its debug flag.
package com.androidquery.util;

public final class AQUtility {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
