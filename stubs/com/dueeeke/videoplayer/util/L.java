// Stand-in for dueeeke videoplayer's log switch (com.dueeeke.videoplayer.util.L).
package com.dueeeke.videoplayer.util;

import android.util.Log;

public final class L {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d("DKPlayer", msg);
    }
}
