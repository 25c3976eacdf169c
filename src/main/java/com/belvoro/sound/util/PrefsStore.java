/*
 * Keeps app settings in one SharedPreferences file opened by init, storing every value as a string
 * and parsing it back on read. All put variants end in putValue, which converts the value with
 * String.valueOf and commits at once. The typed getters parse the stored string and fall back to
 * zero, false or an empty string when the key is absent. init must run before any other method,
 * because sharedPreferences is null until then and every call dereferences it.
 */
package com.belvoro.sound.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    /**
     * Each KEY_ constant is only a preference name; whatever is stored under it goes through
     * putValue as a string.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_INVEST_CODE = "investCode";
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_USER_INFO_SIMPLE = "user_info_simple";
    public static final String KEY_PLATFORM_RECORD_H5_APP = "platform_record_h5_app";
    public static final String KEY_HOME_JOKE_ID = "home_joke_id";
    public static final String KEY_JOKE_ID = "joke_id";
    public static final String KEY_VIDEO_COUNT_RECORD = "video_count_record";
    public static final String KEY_TOTAL_GOLD = "m_total_gold";
    public static final String KEY_UNLOGIN_RECORD_PREFIX = "unlogin_record_100_";
    public static final String KEY_AGREEMENT_DIALOG_SHOWED = "agreement_dialog_showed";
    public static final String KEY_AGREEMENT_DIALOG_SHOWED_V1 = "agreement_dialog_showed_v1";
    public static final String KEY_REQUEST_PERMISSION_DIALOG = "request_permission_dialog";
    public static final String KEY_SHOW_LOAD_APP_DIALOG = "show_load_app_dialog";
    public static final String KEY_TT_AD_INSTALLED_APP = "key_tt_ad_installed_app";
    public static final String KEY_PERMISSION_REQUESTED = "permission_requested";
    public static final String KEY_FLOAT_BALL_X = "floatBallParamsX";
    public static final String KEY_FLOAT_BALL_Y = "floatBallParamsY";

    public static final String KEY_TOTAL_GM_INCOMES = "sp_total_gm_incomes";
    public static final String KEY_TOTAL_GM_COUNT = "sp_total_gm_count";

    public static final String KEY_AD_INTER_POLL = "sp_ad_inter_poll";
    public static final String KEY_AD_REWARD_POLL = "sp_ad_reward_poll";
    public static final String KEY_AD_GUESS_IDIOM_POLL = "sp_ad_guess_idiom_poll";
    public static final String KEY_AD_GUESS_MUSIC_POLL = "sp_ad_guess_music_poll";
    public static final String KEY_AD_ANSWER_POLL = "sp_ad_answer_poll";
    public static final String KEY_AD_GUESS_IDIOM_REWARD_POLL = "sp_ad_guess_idiom_reward_poll";
    public static final String KEY_AD_GUESS_MUSIC_REWARD_POLL = "sp_ad_guess_music_reward_poll";
    public static final String KEY_AD_ANSWER_REWARD_POLL = "sp_ad_answer_reward_poll";


    // 签到奖励
    public static final String KEY_AD_SIGN_REWARD = "sp_ad_sign_reward";
    public static final String KEY_AD_PIC_3AD = "sp_ad_pic_3ad";

    public static final String KEY_AD_GDT_EPOLL_SHORT_VIDEO_COMMENT = "sp_ad_gdt_epoll_short_video_comment";
    public static final String KEY_AD_GDT_EPOLL_VIDEO_LIST_INSERT = "sp_ad_gdt_epoll_video_list_insert";
    public static final String KEY_AD_TT_EPOLL_FEED_SHORT_VIDEO_OVER = "sp_ad_tt_epoll_feed_short_video_over";
    public static final String KEY_AD_TT_EPOLL_REWARD_SHORT_VIDEO_OVER = "sp_ad_tt_epoll_reward_short_video_over";
    public static final String KEY_AD_TT_EPOLL_DRAW = "sp_ad_tt_epoll_draw";
    public static final String KEY_AD_TT_EPOLL_REWARD_SIGN = "sp_ad_tt_epoll_reward_sign";

    public static final String KEY_AD_OPPO_EPOLL_SHORT_VIDEO_OVER = "sp_ad_oppo_epoll_short_video_over";
    public static final String KEY_AD_BAIDU_EPOLL_SHORT_VIDEO_OVER = "sp_ad_baidu_epoll_short_video_over";
    public static final String KEY_AD_GDT_EPOLL_SHORT_VIDEO_OVER = "sp_ad_gdt_epoll_short_video_over";
    public static final String KEY_AD_GDT_EPOLL_LONG_VIDEO_COMMENT = "sp_ad_gdt_epoll_long_video_comment";


    public static final String KEY_VIDEO_CACHE = "video_cache";
    public static final String KEY_ACTIVITY_DAYS = "sp_key_activity_days";
    public static final String KEY_SPLASH_POLL = "splash_poll";
    public static final String KEY_SPLASH_CONFIG = "splash_config";
    public static final String KEY_START_POLL = "start_poll";
    public static final String KEY_NATIVE_POLL = "native_poll";
    public static final String KEY_LONG_NATIVE_POLL = "long_native_poll";
    public static final String KEY_TAB_POLL = "tab_poll";
    public static final String KEY_INTERSTITIAL_POLL = "interstitial_poll";
    public static final String KEY_LONG_INTERSTITIAL_POLL = "long_interstitial_poll";
    public static final String KEY_REWARD_POLL = "reward_poll";
    public static final String KEY_LONG_REWARD_POLL = "long_reward_poll";
    public static final String KEY_SHORT_VIDEO_OVER_REWARD_POLL = "short_video_over_reward_poll";
    //广告展示次数
    public static final String KEY_START_ADVERT_COUNT = "sp_start_advert_count_new";
    //广告展示cpm
    public static final String KEY_START_ADVERT_CPM = "sp_start_advert_cpm_new";
    public static final String KEY_LAST_TIMESTAMP = "sp_key_last_timestamp";
    public static final String KEY_SHOW_REDPACKET_DIALOG_TIMESTAMP = "sp_show_redpacket_dialog_timestamp";
    public static final String KEY_OAID = "sp_oaid";
    public static final String KEY_WX_OPEN_ID = "wx_openId";
    // 微信新人登录奖励标识
    public static final String KEY_WX_LOGIN_REWARD = "wx_login_reward";
    // 微信新人登录上报标识
    public static final String KEY_WX_LOGIN_REPORTED = "wx_login_reported";
    public static final String KEY_FIRST_DAY_GUIDE_SHOWED = "first_day_guide_showed";
    public static final String KEY_GOLD_BOX = "gold_box";
    public static final String KEY_FIRST_DAY_GOLD = "first_day_gold";
    public static final String KEY_FIRST_DAY_TIMESTAMP = "first_day_timestamp";
    public static final String KEY_LAST_MILLIS_REWARD = "last_millis_reward";
    public static final String KEY_LAST_MILLIS_RED = "last_millis_red";

    private static final String TAG = "c0";

    /**
     * Public and static, set only by init; a second init call replaces it with the file of the new
     * name.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static void init(Context applicationContext, String name) {
        sharedPreferences = applicationContext.getSharedPreferences(
                name, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread and its boolean result is ignored. A null
     * value is stored as the text "null", which getString then returns as is and the numeric
     * getters fail to parse.
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    /**
     * put, putString, putInt and putLong differ only in their declared parameter type; all store
     * String.valueOf(value).
     */
    public static void put(String key, Object value) {
        putValue(key, value);
    }

    public static void putString(String key, String value) {
        putValue(key, value);
    }

    public static void putInt(String key, int value) {
        putValue(key, value);
    }

    public static void putLong(String key, long value) {
        putValue(key, value);
    }

    /**
     * Writes empty strings instead of removing the keys, so contains still returns true for them
     * afterwards and getString returns "". A numeric getter on one of these keys then throws
     * NumberFormatException, because "" is not a number.
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PrefsStore.KEY_USER_ID, "");
        editor.putString(PrefsStore.KEY_ACCOUNT, "");
        editor.putString(PrefsStore.KEY_INVEST_CODE, "");
        editor.putString(PrefsStore.KEY_USER_INFO, "");
        editor.commit();
    }

    public static boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * The "0" default only applies when the key is absent. A stored value that is not a whole
     * number, such as "12.5" written from a double, makes Long.valueOf throw
     * NumberFormatException.
     */
    public static long getLong(String key) {
        return Long.valueOf(sharedPreferences.getString(key, "0"));
    }

    /**
     * defaultValue is used only for an absent key; a stored empty or non-numeric string still
     * throws.
     */
    public static long getLongWithDefault(String key, long defaultValue) {
        return Long.valueOf(sharedPreferences.getString(key, String.valueOf(defaultValue)));
    }

    /**
     * Same parsing rule as getLong but for int; a stored value beyond the int range, such as one
     * written with putLong, also throws.
     */
    public static int getInt(String key) {
        return Integer.valueOf(sharedPreferences.getString(key, "0"));
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return Integer.valueOf(sharedPreferences.getString(key, String.valueOf(defaultValue)));
    }

    /**
     * Boolean.valueOf yields true only for the text true in any letter case; every other stored
     * string, including "1", reads as false.
     */
    public static boolean getBoolean(String key) {
        return Boolean.valueOf(sharedPreferences.getString(key, "false"));
    }

    /**
     * Accepts whole and decimal text, so values written from long, int or double all read back;
     * AdReporter reads its running CPM sum this way.
     */
    public static double getDouble(String key) {
        return Double.valueOf(sharedPreferences.getString(key, "0"));
    }

    /**
     * Returns "" for an absent key, the same as for a key cleared by clearUserInfo.
     */
    public static String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

}
