/*
 * Starts the Kuaishou, Tencent and Baidu ad SDKs, plus the SDK set up by AdSdkManager, through one
 * shared instance using the app ids from AdConfig. It reads the config when init is called, so it
 * has to run after AdConfig has been restored or fetched; otherwise the ids come from an empty
 * config.
 */
package com.belvoro.sound.ad;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.bean.AdPositionCfg;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.AppInfo;
import com.belvoro.sound.util.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 按当前广告配置初始化各广告 SDK（头条、腾讯、快手、百度）
 */
public class AdInitializer {
    private static final AdInitializer INSTANCE = new AdInitializer();

    public static AdInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is initialised while all ads are hidden.
     */
    public void init() {
        AdPositionCfg cfg = AdConfig.getConfig();
        // hide_all_ad is checked only here, so a later config change neither undoes nor repeats
        // the initialisation.
        if (cfg.hide_all_ad) {
            return;
        }
        Context context = MyApplication.getInstance();
        KsAdSDK.init(context, new SdkConfig.Builder().appId(cfg.getKuaishou_app_id()).build());
        GDTAdSdk.init(context, cfg.getTencent_app_id());
        AdSdkManager.init(context, null);
        // Baidu's debug flag follows the app's log debug setting, and its WeChat app id comes from
        // AppInfo.
        new BDAdConfig.Builder()
                .setAppsid(cfg.getBaidu_app_id())
                .setWXAppid(AppInfo.getWxAppId())
                .setDebug(LogUtils.isDebug())
                .build(context)
                .init();
    }
}
