/*
 * Holds the ad configuration in one static field for the whole process. init restores the JSON
 * saved by the last good fetch. fetchConfig asks the server for a new configuration and, on
 * success, replaces the field and saves the raw JSON plus two derived prefs. getConfig and
 * getFeedAdConfig return the same object. Click reports are passed on to AnalyticsEvents.
 */
package com.belvoro.sound.ad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.AdPositionCfg;
import com.belvoro.sound.util.PrefsStore;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 广告配置：从服务器 getAdConfig 获取，全局持有；未获取时用上次保存的配置或空配置，never null。
 */
public class AdConfig {
    private static final String KEY_AD_CONFIG = "ad_config";

    /**
     * Starts as an empty config, so reads before init or a fetch return its defaults.
     */
    private static AdPositionCfg config = new AdPositionCfg();
    public static int screenWidthDp;
    public static int screenHeightDp;

    /**
     * Restores the config saved by the last successful fetch.
     */
    public static void init(Context context) {
        String saved = PrefsStore.getString(KEY_AD_CONFIG);
        // An empty or missing saved string keeps the current config.
        if (!TextUtils.isEmpty(saved)) {
            config = JSON.parseObject(saved, AdPositionCfg.class);
        }
    }

    public static AdPositionCfg getConfig() {
        return config;
    }

    public static AdPositionCfg getFeedAdConfig() {
        return config;
    }

    /**
     * The reply is {success, result: config}. res is true when a config was taken; msg is the
     * reply, or "" when there was no network.
     */
    public static void fetchConfig(Application application, final ConfigCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getAdConfig");
        ApiConfig.postSigned(ApiConfig.AD_CONFIG_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is reported as failure with an empty message, the same as a
                // network error.
                if (TextUtils.isEmpty(response)) {
                    callback.onResult(false, "");
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                String result = object.getString("result");
                // Both success true and a non-empty result are needed. For example, success true
                // with no result keeps the old config and reports false.
                boolean ok = object.getBooleanValue("success") && !TextUtils.isEmpty(result);
                if (ok) {
                    config = JSON.parseObject(result, AdPositionCfg.class);
                    // The raw result string is saved rather than a re-serialised object, so init
                    // parses exactly what the server sent.
                    PrefsStore.putValue(KEY_AD_CONFIG, result);
                    // hide_all_ad and the start ad part are also stored under their own keys, so
                    // they can be read without parsing the full config.
                    PrefsStore.putValue("hide_all_ad", config.hide_all_ad);
                    PrefsStore.putValue("splash_config", JSON.toJSONString(config.getStart_ad()));
                }
                // msg is the whole reply even when ok is false, so callers can inspect what the
                // server returned.
                callback.onResult(ok, response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                callback.onResult(false, "");
            }
        });
    }

    /**
     * Reports an ad click to Umeng.
     */
    public static void reportEvent(Context context, String platform, String position) {
        // Passes position before platform, the reverse of this method's own parameter order.
        AnalyticsEvents.reportAdClick(context, "", position, platform);
    }

    public static void reportAdClick(Context context, String platform, String position) {
        reportEvent(context, platform, position);
    }

    public interface ConfigCallback {
        void onResult(boolean success, String msg);
    }
}
