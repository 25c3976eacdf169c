/*
 * Sends ad statistics to the server without reading the reply. Both report shapes build a
 * parameter map: platform with a code, or position, platform and status. Each then goes through
 * post, which adds the method name, the stored user id and the common parameters before posting
 * with OkHttp. record and the int-based report are aliases of the two main methods.
 */
package com.belvoro.sound.ad;

import android.content.Context;

import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.util.PrefsStore;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 广告状态统计。code：10 请求，11 加载成功，12 失败，13 点击，14 展示。
 * reportStatus：position 1 开屏、2 信息流；platform 1 腾讯、4 头条；status 0 请求，1 成功，2 失败，3 展示。
 */
public class AdStatistics {

    /**
     * context is not used. For example, report(ctx, "4", 13) posts advert_platform=4 and code=13.
     */
    public static void report(Context context, String platform, int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("advert_platform", platform);
        params.put("code", String.valueOf(code));
        post(params);
    }

    public static void record(Context context, String platform, int code) {
        report(context, platform, code);
    }

    public static void reportStatus(Context context, int position, int platform, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("advert_position", String.valueOf(position));
        params.put("advert_platform", String.valueOf(platform));
        params.put("status", String.valueOf(status));
        post(params);
    }

    /**
     * Same as reportStatus. With int arguments this overload is chosen, while the String platform
     * version sends a code instead of position and status.
     */
    public static void report(Context context, int position, int platform, int status) {
        reportStatus(context, position, platform, status);
    }

    private static void post(HashMap<String, String> params) {
        // These are put last, so they replace any same-named keys supplied by the callers.
        params.put("m", "advertStatistics");
        params.put("user_id", PrefsStore.getString(PrefsStore.KEY_USER_ID));
        ApiConfig.addCommonParams(params);
        // The empty callback subclass only does what ReportingStringCallback does by default, and
        // no result reaches the caller.
        OkHttpUtils.post().url(ApiConfig.ADVERT_STATISTICS_URL).params(params).build()
                .execute(new ReportingStringCallback() {
                });
    }
}
