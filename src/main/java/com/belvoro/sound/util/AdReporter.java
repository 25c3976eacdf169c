/*
 * Records one ad impression: it bumps the persisted impression count and running CPM sum in
 * PrefsStore, then posts both totals to the ad display statistics endpoint. The post also carries
 * the current CPM, the ad platform and type, and user, channel and app identifiers. report is a
 * plain alias for reportAd. PrefsStore.init must have run first, since every read and write here
 * goes through it.
 */
package com.belvoro.sound.util;

import android.util.Log;

import com.belvoro.sound.MyApplication;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.manager.ActivityStats;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 广告上报
 */
public class AdReporter {

    public static final String AD_PLATFORM_TENCENT = "腾讯";
    public static final String AD_PLATFORM_TOUTIAO = "头条";
    public static final String AD_PLATFORM_KUAISHOU = "快手";
    public static final String AD_PLATFORM_BAIDU = "百度";
    //插屏广告
    public static final String AD_TYPE_INTERSTITIAL = "插屏广告";
    //激励广告
    public static final String AD_TYPE_REWARD = "激励广告";
    //开屏广告
    public static final String AD_TYPE_SPLASH = "开屏广告";
    //信息流广告
    public static final String AD_TYPE_FEED = "信息流广告";
    // draw广告
    public static final String AD_TYPE_DRAW = "draw广告";


    public static void report(String platform, String adType, double cpm) {
        reportAd(platform, adType, cpm);
    }

    public static void reportAd(String platform, String adType, double cpm) {
        Log.e("TAG", "reportAd==" + adType + "==cpm==" + cpm);
        // Totals are read, advanced and written back before the request, so they grow even when
        // the post fails. Example: stored count 4 and CPM sum 10.5 with cpm 2.0 give newCount 5
        // and newCpm 12.5, sent as "5" and "12.5".
        long newCount = PrefsStore.getLong(PrefsStore.KEY_START_ADVERT_COUNT) + 1;
        double newCpm = PrefsStore.getDouble(PrefsStore.KEY_START_ADVERT_CPM) + cpm;
        PrefsStore.putValue(PrefsStore.KEY_START_ADVERT_COUNT, newCount);
        PrefsStore.putValue(PrefsStore.KEY_START_ADVERT_CPM, newCpm);

        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so any key that addCommonParams also sets is overwritten
        // by the puts below.
        ApiConfig.addCommonParams(params);
        params.put("advert_platform", platform);
        params.put("channel", MyApplication.peekInstance().getChannel());
        params.put("androidid", MyApplication.peekInstance().getUserToken());
        params.put("user_id", PrefsStore.getString(PrefsStore.KEY_USER_ID));
        params.put("platform", AppInfo.getAppName());
        params.put("active_days", "" + ActivityStats.getInstance().getActiveDays());
        params.put("advert_type", adType);
        params.put("current_advert_cpm", String.valueOf(cpm));
        params.put("advert_count", String.valueOf(newCount));
        params.put("advert_cpm", String.valueOf(newCpm));

        OkHttpUtils.post().url(ApiConfig.ADVERT_DISPLAY_STATISTICS_URL)
                .params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                Log.e("TAG", "==onResponse==");

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }
}
