/*
 * Wraps setup of TTAdSdk: init builds an SDK config from the feed ad app id, the app name and the
 * app environment's debug flag, then starts the SDK. It records the outcome in the static
 * initialized flag that getAdManager checks. getAdManager and its alias get always return the SDK
 * manager; before a successful init they only log a warning first. Callers learn the init result
 * through InitCallback.
 */
package com.belvoro.sound.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.manager.AppEnvironment;

public class AdSdkManager {
    private static final String TAG = "h0";

    /**
     * Set only from the TTAdSdk callbacks, true on success and false on failure, so a failed init
     * lets a later init call try again.
     */
    private static boolean initialized;


    private static TTAdConfig buildConfig(Context context) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(AdConfig.getFeedAdConfig().getToutiao_app_id())
                .useTextureView(true)
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public String getMacAddress() {
                        return null;
                    }
                })
                .debug(AppEnvironment.getInstance().getConfig().isDebug())
                .supportMultiProcess(false);
        builder.directDownloadNetworkType(0);
        return builder.build();
    }

    public static TTAdManager get() {
        return getAdManager();
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            Logger.log(TAG, "TTAdSdk is not init!");
        }
        return TTAdSdk.getAdManager();
    }


    public static void init(final Context context, final InitCallback callback) {
        // Skipped when a previous init has already succeeded, so the callback is then never
        // called; callback may be null.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {

                @Override
                public void fail(int code, String msg) {
                    Logger.log(TAG, "TTAdSdk init failed !");
                    initialized = false;
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void success() {
                    initialized = true;
                    Logger.log(TAG, "TTAdSdk init success !");
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
        }
    }

    /**
     * Receives true after TTAdSdk reports success and false after it reports failure.
     */
    public interface InitCallback {
        void onResult(boolean result);
    }
}
