// Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure): keeps the app key,
// channel and log switch; the Umeng stand-ins write their logs (tag "UMLog") only when it is on.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        log("init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void log(String msg) {
        if (logEnabled) Log.d("UMLog", msg);
    }
}
