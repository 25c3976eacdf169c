// Stand-in for Umeng share's UMShareAPI. Install checks ask the device's PackageManager. Sign-in is
// an outside service: getPlatformInfo reports onStart, then (on the main thread) onComplete with a
// profile read from the shared preferences file "umeng_socialize_profile" (keys openid, screen_name,
// profile_image_url, gender, province, city; "" where unset, and openid a random id made once and
// kept there), or onError when the platform's app is not installed; deleteOauth always completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final String[] PROFILE_KEYS = {"openid", "screen_name", "profile_image_url", "gender", "province", "city"};
    private static UMShareAPI instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A platform is supported when its app is installed. */
    public boolean isSupport(Activity activity, SHARE_MEDIA platform) {
        return isInstall(activity, platform);
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        SharedPreferences sp = context.getSharedPreferences("umeng_socialize_profile", Context.MODE_PRIVATE);
        if (!sp.contains("openid")) sp.edit().putString("openid", UUID.randomUUID().toString().replace("-", "")).apply();
        Map<String, String> profile = new HashMap<>();
        for (String key : PROFILE_KEYS) profile.put(key, sp.getString(key, ""));
        final boolean installed = isInstall(activity, platform);
        listener.onStart(platform);
        main.post(() -> {
            if (installed) listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
            else listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException(platform.getName() + " app is not installed"));
        });
    }

    /** Drops the sign-in kept for the platform; needs no app, so it always completes. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        main.post(() -> listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>()));
    }

    /** Sign-in here runs without the platform's activity, so no result waits to be handed on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
