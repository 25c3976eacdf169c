/*
 * Static state is shared app-wide. The channel is read by init, so setChannel must run before init
 * for Umeng to be set up with the right channel.
 */
package com.belvoro.sound.manager;

import android.app.Activity;
import android.content.Context;

import com.belvoro.sound.util.AppInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * The install channel, the Umeng push token, and the hand-off of the app start and the activity
 * life cycle to Umeng.
 */
public class ChannelHelper {

    private static String channel = "";
    private static String umengToken = "";

    public static void setChannel(String value) {
        // Null is stored as an empty string, so getChannel never returns null.
        channel = value == null ? "" : value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setDeviceToken(String token) {
        // The token is stored as given, with no null check.
        umengToken = token;
    }

    public static String getUmengToken() {
        return umengToken;
    }

    public static void init(Context context) {
        UMConfigure.init(context, AppInfo.getUmengKey(), channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void onActivityCreate(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    public static void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
