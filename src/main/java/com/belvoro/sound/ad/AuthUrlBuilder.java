/*
 * Builds a signed authorization query string and the full redirect URL that carries it.
 * buildSignedParams assembles the same seven parameters twice. The first copy uses raw values
 * followed by appSecret and is the input to an MD5 sign. The second copy has nick and avatar
 * percent-encoded and is returned with "&sign=" appended. Values come from the user info JSON in
 * PrefsStore when it is present, and from fixed logged-out values otherwise; buildAuthUrl then
 * adds the base URL and one more parameter that the sign does not cover.
 */
package com.belvoro.sound.ad;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvoro.sound.bean.UserInfoSimple;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthUrlBuilder {

    private static final String logTag = "i";

    // 跳转页面
    private static final String authBaseUrl = "https://www.shandw"
            + ".com/auth/?";
    /**
     * Appended directly after the phone value, with no separator, as the last part of the signed
     * text; it never appears in the query string.
     */
    private static final String appSecret = "YOUR_APP_SECRET";

    public static String buildAuthUrl(String channel) {
        // When signing fails, buildSignedParams returns "", so the URL becomes the base followed
        // directly by "&sdw_simple=1" with no other parameters.
        return authBaseUrl + buildSignedParams(channel) + "&sdw_simple=1";
    }


    /**
     * 计算sign
     *
     * @param str 需要md5加密字符
     * @return md5加密后字符
     * @throws NoSuchAlgorithmException 异常
     */
    private static String md5Hex(String str) throws NoSuchAlgorithmException {
        // getBytes() with no argument uses the default charset, so any non-ASCII characters in
        // nick are hashed as their encoded bytes.
        byte[] bytes = str.getBytes();

        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(bytes);
        bytes = md.digest();

        StringBuilder sb = new StringBuilder();
        for (byte digestByte : bytes) {
            // Masking with 0xFF maps the signed byte into the range 0..255, and %02x pads it to
            // two lowercase hex digits. For example, byte -1 becomes "ff" and 10 becomes "0a", so
            // the 16-byte digest gives 32 characters.
            sb.append(String.format("%02x", digestByte & 0xFF));
        }

        return sb.toString();
    }

    /**
     * 构建带签名的授权参数
     *
     * @param channel 渠道值
     * @return 带sign的参数串，计算sign失败时为空串
     */
    public static String buildSignedParams(String channel) {
        StringBuilder sbSigned = new StringBuilder();
        StringBuilder sbParams = new StringBuilder();

        Gson gson = new Gson();

        String userInfoString = PrefsStore.getString("user_info_simple");


        // Seconds by integer division, so 1234567 ms gives "1234". It is computed once, so the
        // signed text and the query string carry the same time.
        String time = String.valueOf(System.currentTimeMillis() / 1000);

        // sign需要安照channel、openid、time、nick、avatar、sex、phone 顺序排好
        // 未登录时，需要build一个未登录的，和登录后的
        if (!TextUtils.isEmpty(userInfoString)) {
            UserInfoSimple userInfoSimple = gson.fromJson
                    (userInfoString, UserInfoSimple.class);

            // The uid of the stored user becomes the openid parameter.
            String openid = userInfoSimple.getUid();
            String nick = userInfoSimple.getNick();
            String avatar = userInfoSimple.getAvatar();
            String sex = userInfoSimple.getSex();
            // phone is null here, so both strings end with an empty phone value.
            String phone = null;

            // Raw values are written in the fixed order channel, openid, time, nick, avatar, sex,
            // phone, with appSecret glued on after phone. Renaming a key, reordering the keys or
            // changing any value changes the resulting sign. Empty values become "", while sex is
            // appended as it is.
            sbSigned.append("channel=")
                    .append(!TextUtils.isEmpty(channel) ? channel : "")
                    .append("&")
                    .append("openid=")
                    .append(!TextUtils.isEmpty(openid) ? openid : "")
                    .append("&")
                    .append("time=")
                    .append(time)
                    .append("&")
                    .append("nick=")
                    .append(!TextUtils.isEmpty(nick) ? nick : "")
                    .append("&")
                    .append("avatar=")
                    .append(!TextUtils.isEmpty(avatar) ? avatar : "")
                    .append("&")
                    .append("sex=")
                    .append(sex)
                    .append("&")
                    .append("phone=")
                    .append(!TextUtils.isEmpty(phone) ? phone : "")
                    .append(appSecret);

            // Uses the same keys and order as the signed text, but nick and avatar go through
            // Uri.encode so that spaces, '&' or non-ASCII characters cannot break the query. The
            // sign therefore covers the unencoded values: a nick of "a b" is signed as "a b" and
            // sent as "a%20b".
            sbParams.append("channel=")
                    .append(!TextUtils.isEmpty(channel) ? channel : "")
                    .append("&")
                    .append("openid=")
                    .append(TextUtils.isEmpty(openid) ? "" : openid)
                    .append("&")
                    .append("time=")
                    .append(time)
                    .append("&")
                    .append("nick=")
                    .append(!TextUtils.isEmpty(nick) ? Uri.encode(nick) : "")
                    .append("&")
                    .append("avatar=")
                    .append(!TextUtils.isEmpty(avatar) ? Uri.encode(avatar) :
                            "")
                    .append("&")
                    .append("sex=")
                    .append(sex)
                    .append("&")
                    .append("phone=")
                    .append(!TextUtils.isEmpty(phone) ? phone : "");
        } else {
            // 未登录的跳转
            sbSigned.append("channel=")
                    .append(!TextUtils.isEmpty(channel) ? channel : "")
                    .append("&")
                    .append("openid=")
                    .append(PrefsStore.getString("user_info"))
                    .append("&")
                    .append("time=")
                    .append(time)
                    .append("&")
                    .append("nick=")
                    .append("")
                    .append("&")
                    .append("avatar=")
                    .append("")
                    .append("&")
                    .append("sex=")
                    .append("0")
                    .append("&")
                    .append("phone=")
                    .append("")
                    .append(appSecret);

            // Logged-out values: openid is whatever PrefsStore holds under "user_info", sex is
            // "0", and nick, avatar and phone are empty. As in the signed text, nothing is
            // encoded, so the two strings differ only by the trailing appSecret.
            sbParams.append("channel=")
                    .append(!TextUtils.isEmpty(channel) ? channel : "")
                    .append("&")
                    .append("openid=")
                    .append(PrefsStore.getString("user_info"))
                    .append("&")
                    .append("time=")
                    .append(time)
                    .append("&")
                    .append("nick=")
                    .append("")
                    .append("&")
                    .append("avatar=")
                    .append("")
                    .append("&")
                    .append("sex=")
                    .append("0")
                    .append("&")
                    .append("phone=")
                    .append("");
        }

        // Only the query part is logged; the signed text that ends with appSecret is not.
        LogUtils.log(logTag, "params:" + sbParams.toString());

        // Stays "" if MD5 is unavailable, so callers receive an empty string rather than an
        // unsigned query.
        String params = "";
        try {
            // A successful result ends with "&phone=" plus any phone value, then "&sign=" followed
            // by 32 hex digits.
            params = sbParams + "&sign=" + md5Hex(sbSigned.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return params;
    }
}
