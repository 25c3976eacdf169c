// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): an outside service, so events
// and session marks are only written to the log (UMConfigure's log switch), not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        UMConfigure.log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        UMConfigure.log("event " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        UMConfigure.log("event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        UMConfigure.log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        UMConfigure.log("pause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        UMConfigure.log("kill process " + context.getPackageName());
    }
}
