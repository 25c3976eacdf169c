/*
 * Reports user actions to Umeng analytics through MobclickAgent.onEvent, with one static method
 * per event. Each method fills a HashMap of string attributes under fixed attribute keys and sends
 * it with one of the event IDs declared below. Most inputs go through TextUtils.isEmpty, so a null
 * or empty value is sent as an empty string. Several methods read the current user ID from
 * PrefsStore under "userId" at call time instead of taking it as a parameter.
 * reportRegisterSuccess also reads and writes PrefsStore entries so that its event is sent only
 * while a stored flag is still unset.
 */
package com.belvoro.sound.ad;

import android.content.Context;
import android.text.TextUtils;

import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsEvents {
    private static final String logTag = "j";

    // 事件名
    private static final String eventAdClick = "Um_Event_ADClick";
    /**
     * Event IDs passed as the second argument to MobclickAgent.onEvent, one per report method.
     */
    private static final String eventAdExposure = "Um_Event_ADExposure";
    private static final String eventLoginFailed = "Um_Event_LoginFailed";
    private static final String eventLoginSuccess = "Um_Event_LoginSuc";
    private static final String eventVideoPlay = "Um_Event_VideoPlay";
    private static final String eventRegisterSuccess = "Um_Event_RegisterSuc";
    private static final String eventPaySuccess = "Um_Event_PaySuc";

    // 广告
    private static final String keyAdId = "Um_key_ADID";
    private static final String keyAdLocation = "Um_key_ADLocation";
    private static final String keyAdCategory = "Um_key_ADCategory";
    /**
     * Shared attribute key. The ad, video and payment events fill it from PrefsStore,
     * reportLoginSuccess fills it from its caller, and reportRegisterSuccess fills it with the
     * WeChat openId.
     */
    private static final String keyUserId = "Um_Key_UserID";
    private static final String keyUserLevel = "Um_Key_UserLevel";

    // 登录失败原因
    private static final String keyReasons = "Um_Key_Reasons";
    // 登录类型
    private static final String keyLoginType = "Um_Key_LoginType";

    // 播放视频
    private static final String keyVideoName = "Um_Key_VideoName";
    private static final String keyVideoId = "Um_Key_VideoID";
    private static final String keyDuration = "Um_Key_Duration";
    private static final String keyRate = "Um_Key_Rate";
    private static final String keySourceChannel = "Um_Key_SourceChannel";

    // 注册渠道
    private static final String keyRegisterType = "Um_Key_RegisterType";

    // 支付成功
    private static final String keyPayMoney = "Um_Key_PayMoney";
    private static final String keyDiscountType = "Um_Key_DiscountType";

    // 广告setion值
    public static final String sectionSplash = "开屏";
    /**
     * Public so that callers can pass them as attribute values; nothing in this class reads them.
     */
    public static final String sectionShortVideo = "短视频";
    public static final String sectionShortVideoComments = "短视频评论";
    public static final String sectionLongVideoList = "长视频列表";
    public static final String sectionLongVideoComments = "长视频评论";
    public static final String sectionHeadlines = "头条";

    // ad network 值
    public static final String adNetworkGdt = "广点通";

    /**
     * 广告点击事件
     *
     * @param context    上下文
     * @param adId       广告id
     * @param adLocation 广告位置
     * @param adCategory 广告类别
     */
    public static void reportAdClick(Context context, String adId, String
            adLocation, String adCategory) {
        // Read from the store on every call. Whether the store gives null or an empty string for a
        // missing entry, the check below sends "".
        String userId = PrefsStore.getString("userId");
        String userLevel = null;

        HashMap<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so an adId of null or "" is sent as ""
        // and "123" is sent unchanged; this map never holds a null value.
        map.put(keyAdId, TextUtils.isEmpty(adId) ? "" : adId);
        map.put(keyAdLocation, TextUtils.isEmpty(adLocation) ? "" :
                adLocation);
        map.put(keyAdCategory, TextUtils.isEmpty(adCategory) ? "" :
                adCategory);
        map.put(keyUserId, TextUtils.isEmpty(userId) ? "" : userId);
        map.put(keyUserLevel, TextUtils.isEmpty(userLevel) ? "" :
                userLevel);
        MobclickAgent.onEvent(context, eventAdClick, map);
    }

    /**
     * 广告曝光事件
     *
     * @param context    the context
     * @param adId       the ad id
     * @param adLocation the ad location
     * @param adCategory the ad category
     */
    public static void reportAdExposure(Context context, String adId, String
            adLocation, String adCategory) {
        String userId = PrefsStore.getString("userId");
        String userLevel = null;

        HashMap<String, String> map = new HashMap<>();
        map.put(keyAdId, TextUtils.isEmpty(adId) ? "" : adId);
        map.put(keyAdLocation, TextUtils.isEmpty(adLocation) ? "" :
                adLocation);
        map.put(keyAdCategory, TextUtils.isEmpty(adCategory) ? "" :
                adCategory);
        map.put(keyUserId, TextUtils.isEmpty(userId) ? "" : userId);
        map.put(keyUserLevel, TextUtils.isEmpty(userLevel) ? "" :
                userLevel);
        // Builds exactly the same attributes as reportAdClick, and only the event ID differs, so a
        // new ad attribute has to be added to both methods.
        MobclickAgent.onEvent(context, eventAdExposure, map);
    }

    /**
     * 事件登录失败
     *
     * @param context the context
     * @param reasons the reasons
     */
    public static void reportLoginFailed(Context context, String reasons) {
        HashMap<String, String> map = new HashMap<>();
        // Only the reason is sent here; unlike the ad events, no stored user ID is attached.
        map.put(keyReasons, TextUtils.isEmpty(reasons) ? "" : reasons);
        MobclickAgent.onEvent(context, eventLoginFailed, map);
    }

    /**
     * 事件登录成功
     *
     * @param context   the context
     * @param loginType 登录类型
     * @param userId    用户Id
     */
    public static void reportLoginSuccess(Context context, String loginType,
                                          String userId) {
        HashMap<String, String> map = new HashMap<>();
        // The user ID comes from the caller rather than PrefsStore, so it can be reported before
        // "userId" has been stored.
        map.put(keyLoginType, TextUtils.isEmpty(loginType) ? "" : loginType);
        map.put(keyUserId, TextUtils.isEmpty(userId) ? "" : userId);
        MobclickAgent.onEvent(context, eventLoginSuccess, map);
    }

    /**
     * 事件注册成功，微信登录只上报一次
     *
     * @param context 上下文
     */
    public static void reportRegisterSuccess(Context context) {
        // Sending needs all three guards to pass: "wx_login_reported" is not yet set, and both
        // "userId" and "wx_openId" are stored and non-empty. If any guard fails, the method
        // returns without sending anything.
        if (PrefsStore.getBoolean("wx_login_reported")) {
            return;
        } else if (TextUtils.isEmpty(PrefsStore.getString("userId"))) {
            return;
        } else if (TextUtils.isEmpty(PrefsStore.getString("wx_openId"))) {
            return;
        }

        LogUtils.log(logTag, "register !");

        // The flag is written before the event is built and sent, so every later call returns at
        // the first guard whatever onEvent does with this one. Reporting again requires the flag
        // to be cleared.
        PrefsStore.putValue("wx_login_reported",
                Boolean.TRUE);

        String registerType = "WeChat";
        String openId = PrefsStore.getString("wx_openId");
        HashMap<String, String> map = new HashMap<>();
        map.put(keyRegisterType, registerType);
        // The WeChat openId, not the stored userId, goes under the user ID key; userId is only
        // checked for presence above. registerType is always "WeChat".
        map.put(keyUserId, openId);
        MobclickAgent.onEvent(context, eventRegisterSuccess, map);
    }

    /**
     * 事件视频播放
     *
     * @param context       the context
     * @param videoName     the video name
     * @param videoId       the video id
     * @param duration      the duration
     * @param rate          the rate
     * @param sourceChannel the source channel
     */
    public static void reportVideoPlay(Context context, String videoName,
                                       String videoId, String duration,
                                       String rate, String sourceChannel) {
        String userId = PrefsStore.getString("userId");
        String userLevel = null;

        HashMap<String, String> map = new HashMap<>();
        map.put(keyVideoName, TextUtils.isEmpty(videoName) ? "" : videoName);
        map.put(keyVideoId, TextUtils.isEmpty(videoId) ? "" : videoId);
        map.put(keyUserId, TextUtils.isEmpty(userId) ? "" : userId);
        map.put(keyUserLevel, TextUtils.isEmpty(userLevel) ? "" :
                userLevel);
        // duration and rate arrive already as strings, so any number formatting is done by the
        // caller; they pass through unchanged unless they are null or empty.
        map.put(keyDuration, TextUtils.isEmpty(duration) ? "" :
                duration);
        map.put(keyRate, TextUtils.isEmpty(rate) ? "" : rate);
        map.put(keySourceChannel, TextUtils.isEmpty(sourceChannel) ? "" :
                sourceChannel);
        MobclickAgent.onEvent(context, eventVideoPlay, map);
    }

    /**
     * 事件支付成功
     *
     * @param context      上下文
     * @param payMoney     充值金额
     * @param discountType 优惠类型
     */
    public static void reportPaySuccess(Context context, String payMoney,
                                        String discountType) {
        String userId = PrefsStore.getString("userId");
        String userLevel = null;

        HashMap<String, String> map = new HashMap<>();
        map.put(keyUserId, TextUtils.isEmpty(userId) ? "" : userId);
        map.put(keyUserLevel, TextUtils.isEmpty(userLevel) ? "" :
                userLevel);
        map.put(keyPayMoney, payMoney);
        map.put(keyDiscountType, discountType);
        MobclickAgent.onEvent(context, eventPaySuccess, map);
    }
}
