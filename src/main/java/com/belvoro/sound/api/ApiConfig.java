/*
 * Holds the app's endpoint URLs and sends signed POST requests to them. Most endpoints are built
 * by appending an m=method query to one of two base URLs, and the host of either can be replaced
 * through the belvoro.server system property. A caller passes a URL, a parameter map and a
 * ReportingStringCallback to postSigned. postSigned fills the map through addCommonParams with
 * device, channel, version, ad and account state read from app singletons and preferences, then
 * serializes the map to JSON. It attaches that JSON and its RsaEncryptor result and posts through
 * OkHttpUtils, and the callback reports failures to analytics.
 */
package com.belvoro.sound.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.manager.AppEnvironment;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.util.DeviceUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiConfig {

    private static final String TAG = "a";

    public static final String SERVER_IP = "203.0.113.20";
    public static final String HOST = "api.service.example";
    /**
     * Reads the system property when the class loads and uses the fixed default server only when
     * the property is unset; /app is appended in both cases, so every endpoint built on BASE_URL
     * follows the same override.
     */
    public static final String BASE_URL = System.getProperty("belvoro.server", "https://203.0.113.10:9999") + "/app";
    public static final String SHARE_WEB_URL = BASE_URL + "/web/shareed?";
    /**
     * Always uses HOST, unlike BASE_URL, so the system property does not redirect video share
     * links.
     */
    public static final String VIDEO_SHARE_URL = "https://" + HOST + "/video_share?";
    public static final String LOGIN_URL = BASE_URL + "/api/login";
    public static final String GET_VIDEO_URL = BASE_URL + "/api/getVideo";
    public static final String PRODUCT_SHARE_URL = "http://video.service.example/product_share?";

    public static final String TZSP_NOTE_URL = "http://www.service.example/service_tzsp_note.html";
    public static final String HBDZ_SERVICE_NOTE_URL = "http://www.service.example/service_hbdz_note.html";
    public static final String VIDEO_URL = "http://video.service.example/video?";
    public static final String HBSP_NOTE_URL = "http://www.service.example/service_hbsp_note.html";
    public static final String ZQVIDEO_SERVICE_NOTE_URL = "http://www.service.example/service_zqvideo_note.html";
    public static final String VIDEO_PAGE_URL = "http://video.service.example/video?";
    public static final String ZQVIDEO2_SERVICE_NOTE_URL = "http://www.service.example/service_zqvideo2_note.html";
    public static final String WIFI_NOTE_URL = "http://www.service.example/wifi_note.html";

    public static final String VIDEO_DIGG_URL = BASE_URL + "/api/videoDigg";
    public static final String HBDZ_NOTE_PAGE_URL = "http://www.service.example/hbdz_note.html";
    public static final String BJ_NOTE_URL = "http://www.service.example/bj_note.html";

    public static final String SUBMIT_TIME_URL = BASE_URL + "/api/submitTime";
    public static final String ZQVIDEO_NOTE_URL = "http://www.service.example/zqvideo_note.html";
    public static final String ZQVIDEO2_NOTE_URL = "http://www.service.example/zqvideo2_note.html";
    public static final String VIDEO_TRANSMIT_URL = BASE_URL + "/api/videoTransmit";
    public static final String GET_GOLD_URL = BASE_URL + "/api/getGold";


    /**
     * Chooses the service note page by the running package name: the joke package gets the hbdz
     * page, the second listed package gets the tzsp page, and any other package falls back to the
     * hbsp page. The literals repeat HBDZ_SERVICE_NOTE_URL, TZSP_NOTE_URL and HBSP_NOTE_URL
     * instead of referencing them, so editing one of those constants does not change what this
     * returns.
     */
    public static final String getServiceNoteUrl(Context context) {
        return context.getApplicationInfo().packageName.equals("com.belvoro.joke") ? "http://www.service.example/service_hbdz_note.html" : (context.getApplicationInfo().packageName.equals("com.tianzao.wifi") ? "http://www.service.example/service_tzsp_note.html" : "http://www.service.example/service_hbsp_note.html");
    }

    /**
     * Makes the same package-based choice as getServiceNoteUrl, matching HBDZ_NOTE_PAGE_URL,
     * WIFI_NOTE_URL or BJ_NOTE_URL by value; an unrecognized package gets the bj page.
     */
    public static final String getNoteUrl(Context context) {
        return context.getApplicationInfo().packageName.equals("com.belvoro.joke") ? "http://www.service.example/hbdz_note.html" : (context.getApplicationInfo().packageName.equals("com.tianzao.wifi") ? "http://www.service.example/wifi_note.html" : "http://www.service.example/bj_note.html");
    }

    public static final String PERSONAL_CENTER_URL = BASE_URL + "/api/user/personalCenter";
    public static final String MY_GOLD_URL = BASE_URL + "/api/user/myGold";
    public static final String WITHDRAW_URL = BASE_URL + "/api/user/withdraw";
    public static final String BIND_ALIPAY_URL = BASE_URL + "/api/user/bindAlipay";
    public static final String BIND_CODE_URL = BASE_URL + "/api/user/bindCode";
    public static final String TASK_URL = BASE_URL + "/api/task";

    /**
     * Built once when the class loads, so the t timestamp embedded here stays fixed for the life
     * of the process and is shared by every URL derived from it. The trailing & lets each constant
     * append its method directly, e.g. VIDEO_BASE_URL + "m=getMenuList". The host override uses
     * the same system property as BASE_URL but falls back to HOST instead of the default server.
     */
    public static final String VIDEO_BASE_URL = System.getProperty("belvoro.server", "https://" + HOST) + "/video?&t=" + System.currentTimeMillis() + "&";
    public static final String POST_BASE_URL = "http://video.service.example/post?&t=" + System.currentTimeMillis() + "&";
    public static final String LOGIN_BY_WECHAT_URL = VIDEO_BASE_URL + "m=loginByWeChat";
    public static final String VIDEO_LIST_URL = VIDEO_BASE_URL + "m=getVideoList";
    public static final String VIDEO_LIST_NEW_URL = VIDEO_BASE_URL + "m=getVideoListNew";
    public static final String MENU_LIST_URL = VIDEO_BASE_URL + "m=getMenuList";
    public static final String VIDEO_LIST_ALT_URL = VIDEO_BASE_URL + "m=getVideoList";
    /**
     * An alias of VIDEO_BASE_URL, so endpoints built from either share the same host and the same
     * class-load timestamp.
     */
    public static final String API_BASE_URL = VIDEO_BASE_URL;
    public static final String READ_VIDEO_URL = API_BASE_URL + "m=readVideo";
    public static final String VIDEO_TRANSMIT_API_URL = API_BASE_URL + "m=videoTransmit";
    public static final String GET_GOLD_API_URL = API_BASE_URL + "m=getGold";
    public static final String GET_USER_BY_ID_URL = API_BASE_URL + "m=getUserById";
    public static final String TASK_API_URL = API_BASE_URL + "m=task";
    public static final String MY_GOLD_API_URL = API_BASE_URL + "m=myGold";
    public static final String WITHDRAW_API_URL = API_BASE_URL + "m=withdraw";
    public static final String BIND_ALIPAY_API_URL = API_BASE_URL + "m=bindAlipay";
    public static final String BIND_ALIPAY_ALT_URL = API_BASE_URL + "m=bindAlipay";
    public static final String BIND_CODE_API_URL = API_BASE_URL + "m=bindCode";
    public static final String AD_CONFIG_URL = API_BASE_URL + "m=getAdConfig";
    public static final String ADVERT_STATISTICS_URL = API_BASE_URL + "m=advertStatistics";
    public static final String WITHDRAW_AMOUNT_URL = API_BASE_URL + "m=getWithdrawAmount";
    public static final String CHECK_VERSION_URL = API_BASE_URL + "m=checkVersion";
    public static final String VIDEO_BY_ID_URL = API_BASE_URL + "m=getVideoById";
    public static final String HELP_CONTENT_URL = API_BASE_URL + "m=getHelpContent";
    public static final String SEND_MESSAGE_URL = API_BASE_URL + "m=sendMessage";
    public static final String CATE_LIST_URL = API_BASE_URL + "m=getCateList";
    public static final String ELEMENT_LIST_URL = API_BASE_URL + "m=getElementList";
    public static final String PRODUCT_LIST_URL = API_BASE_URL + "m=getProductList";
    public static final String PRODUCT_BY_ID_URL = API_BASE_URL + "m=getProductById";
    public static final String COLLECT_PRODUCT_URL = API_BASE_URL + "m=collectProduct";
    public static final String RECOMMEND_PRODUCT_URL = API_BASE_URL + "m=getRecommendProduct";
    public static final String COMMENT_VIDEO_URL = API_BASE_URL + "m=commentVideo";
    public static final String VIDEO_COMMENT_URL = API_BASE_URL + "m=getVideoComment";
    public static final String UPLOAD_VIDEO_URL = API_BASE_URL + "m=uploadVideo";
    public static final String UPLOAD_CONFIG_URL = API_BASE_URL + "m=getUploadConfig";
    public static final String INVITE_DETAIL_URL = API_BASE_URL + "m=getInviteDetail";
    public static final String OPEN_BOX_URL = API_BASE_URL + "m=openBox";
    public static final String TASK_MONITOR_URL = API_BASE_URL + "m=taskMonitor";
    public static final String UPLOAD_VIDEO_LIST_URL = API_BASE_URL + "m=getUploadVideoList";
    public static final String TRANSMIT_LIST_URL = API_BASE_URL + "m=getTransmitList";
    public static final String DELETE_USER_VIDEO_URL = API_BASE_URL + "m=deleteUserVideo";
    public static final String BIND_REWARD_INFO_URL = API_BASE_URL + "m=getBindRewardInfo";
    public static final String COMPANY_INFO_URL = API_BASE_URL + "m=getCompanyInfo";
    public static final String ADVERT_DISPLAY_STATISTICS_URL = API_BASE_URL + "m=advertDisplayStatistics";

    /**
     * 获取有奖答题列表
     */
    public static final String BONUS_ANSWER_LIST_URL = API_BASE_URL + "m=getBonusAnswerList";
    /**
     * 获取成语列表
     */
    public static final String IDIOM_LIST_URL = API_BASE_URL + "m=getIdiomList";
    /**
     * 获取猜歌曲列表
     */
    public static final String MUSIC_ANSWER_LIST_URL = API_BASE_URL + "m=getMusicAnswerList";
    /**
     * 获取图片列表
     */
    public static final String IMAGE_LIST_URL = API_BASE_URL + "m=getImageList";
    /**
     * 获取帖子列表
     */
    public static final String POST_LIST_URL = API_BASE_URL + "m=getPostList";
    /**
     * 点赞图片
     */
    public static final String DIG_IMAGE_URL = API_BASE_URL + "m=digImage";
    /**
     * 点赞帖子
     */
    public static final String DIG_POST_URL = API_BASE_URL + "m=digPost";
    /**
     * 图片阅读
     */
    public static final String READ_IMAGE_URL = API_BASE_URL + "m=readImage";
    /**
     * Built on VIDEO_BASE_URL directly; since API_BASE_URL is the same string, these URLs are
     * identical in form to the ones above.
     */
    public static final String READ_POST_URL = VIDEO_BASE_URL + "m=readPost";

    /**
     * 获取图片的评论列表
     */
    public static final String IMAGE_COMMENT_URL = VIDEO_BASE_URL + "m=getImageComment";
    /**
     * 获取帖子的评论列表
     */
    public static final String POST_COMMENT_URL = VIDEO_BASE_URL + "m=getPostComment";
    /**
     * 图片转发
     */
    public static final String IMAGE_TRANSMIT_URL = VIDEO_BASE_URL + "m=imageTransmit";
    /**
     * 帖子转发
     */
    public static final String POST_TRANSMIT_URL = VIDEO_BASE_URL + "m=postTransmit";

    /**
     * 图片评论接口
     */
    public static final String COMMENT_IMAGE_URL = VIDEO_BASE_URL + "m=commentImage";
    /**
     * 帖子评论接口
     */
    public static final String COMMENT_POST_URL = VIDEO_BASE_URL + "m=commentPost";


    /**
     * 基础参数
     */
    /** Posts the params with the common params, "data" (their JSON) and "sign" added. */
    public static void postSigned(String url, Map<String, String> params, ReportingStringCallback callback) {
        // Common params are added first so that they are part of the serialized JSON and therefore
        // covered by the sign value.
        addCommonParams(params);
        String json = JSON.toJSONString(params);
        // data and sign are added after serializing, so neither appears inside the JSON they
        // carry. The caller's map is changed in place and afterwards holds every common param plus
        // these two keys.
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));
        // The response or error is delivered to callback, whose base class reports failures to
        // analytics before any subclass handling.
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
    }

    /** Posts m (the method), the user's id and the extra params, signed as above. */
    public static void postSigned(String url, String method, Map<String, String> extra, ReportingStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", method);
        params.put("userId", PrefsStore.getString("userId"));
        // extra is merged last, so a key it shares with m or userId replaces those values.
        params.putAll(extra);
        postSigned(url, params, callback);
    }

    /**
     * Adds the fields every signed request carries. Each value is read at call time from app
     * singletons, preferences and Build, so it reflects current state, and any key already in
     * params with one of these names is overwritten.
     */
    public static void addCommonParams(Map<String, String> params) {
        // This t is the send time in milliseconds, unlike the t fixed into VIDEO_BASE_URL at class
        // load.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("device", DeviceUtils.getDeviceId(MyApplication.getInstance()));
        params.put("channel", AppEnvironment.getInstance().getAppInfo().getChannel());
        // vivo、华为渠道附带调试标记
        if (!TextUtils.isEmpty(AppEnvironment.getInstance().getAppInfo().getChannel()) && (
                AppEnvironment.getInstance().getAppInfo().getChannel().equals("vivo")
                        || AppEnvironment.getInstance().getAppInfo().getChannel().equals("huawei")
        )) {
            // Only the vivo and huawei channels include debug; for any other or empty channel the
            // key is absent rather than false.
            params.put("debug", String.valueOf(AppEnvironment.getInstance().getAppInfo().getChannelDebug()));
        }
        // 获取客户端版本名
        String versionName = AppEnvironment.getInstance().getAppInfo().getVersionName();
        params.put("version", versionName);
        // 获取友盟token
        String umengToken = !TextUtils.isEmpty(ChannelHelper.getUmengToken())
                ? ChannelHelper.getUmengToken()
                : "";
        // An empty string is sent when no token is available, so the key is always present.
        params.put("umeng_token", umengToken);

        // 是否隐藏全部广告
        params.put("hide_all_ad", String.valueOf(AdConfig.getFeedAdConfig().isHide_all_ad()));
        // 品牌机型名称
        String deviceModel = Build.MODEL;
        // A null or empty model is sent as an empty string.
        deviceModel = !TextUtils.isEmpty(deviceModel) ? deviceModel : "";
        params.put("device_info", deviceModel);
        params.put("m_total_gold", String.valueOf(MyApplication.getInstance().getTotalGold()));
        params.put("system_info",  UiUtils.getSystemInfo());
        // Sends 0 when no video count record exists yet, instead of dereferencing null.
        params.put("video_index", MyApplication.getInstance().getVideoCountRecord() != null ? String.valueOf(MyApplication.getInstance().getVideoCountRecord().getVideoIndex()) : "0");
        // root
        if (AppEnvironment.getInstance().getAppInfo().isRoot()) {
            // Root and dual-instance state are sent as 1 or 0 strings rather than true or false.
            params.put("is_root", "1");
        } else {
            params.put("is_root", "0");
        }
        // 分身
        if (AppEnvironment.getInstance().getAppInfo().isDoubleRunning()) {
            params.put("is_doublerunning", "1");
        } else {
            params.put("is_doublerunning", "0");
        }
        params.put("oaid", PrefsStore.getString("sp_oaid"));
        // 广告次数
        params.put("advert_count", String.valueOf(PrefsStore.getLong("sp_total_gm_count")));
        // advert_cpm falls back to 0 when the stored incomes string is empty, while advert_count
        // is read from a long preference.
        if (!TextUtils.isEmpty(PrefsStore.getString("sp_total_gm_incomes"))) {
            params.put("advert_cpm", PrefsStore.getString("sp_total_gm_incomes"));
        } else {
            params.put("advert_cpm", "0");
        }
        // 记录平台
        params.put("platform", AppEnvironment.getInstance().getAppInfo().getAppName());
    }
}
