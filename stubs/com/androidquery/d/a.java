// Stand-in for AQuery's shortened AQUtility (com.androidquery.d.a): W(boolean) sets its debug flag.
package com.androidquery.d;

public final class a {
    private static boolean debug;

    public static void W(boolean isDebug) {
        debug = isDebug;
    }
}
