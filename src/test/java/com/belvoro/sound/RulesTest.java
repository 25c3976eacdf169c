/*
 * Robolectric tests that pin down app-wide rules: the common request parameters, RSA signing of
 * request JSON in blocks, the string-backed preference store and its log-out clearing, server
 * addresses, analytics events on failed calls, the rating-dialog day count, UI helpers, QR codes
 * and the device-id fallback. Each test drives the real classes through the application that
 * RuntimeEnvironment supplies, using the inherited settle, waitFor and login helpers. Results are
 * read back from preferences, request maps, dialogs and the UMLog log tag. Several tests call the
 * application's onCreate again so that state stored just before it takes effect.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.activity.SplashActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.manager.AppEnvironment;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.util.AppInfo;
import com.belvoro.sound.util.DeviceUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.QrCodeUtils;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.RsaUtil;
import com.belvoro.sound.util.UiUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The app-wide rules many jobs rest on: common params, signing, prefs, analytics on failure, helpers. */
public class RulesTest extends AppHarness {

    /**
     * Casts the Robolectric application to MyApplication so the tests can reach its own methods,
     * such as the video counter and the channel.
     */
    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Now minus 24 * 3600 * 1000 = 86,400,000 ms, a timestamp that falls on the previous calendar
     * day except across a clock change.
     */
    private static long yesterday() {
        return System.currentTimeMillis() - 24L * 3600 * 1000;
    }

    /** A restart with stored state (agreed, videos watched, gold, ad counters) in a cloned app. */
    @Test
    public void commonParamsCarryTheAppStateUnderOneName() throws Exception {
        // Two increments before onCreate show up later as video_index "2". The preference values
        // written here are read back as strings in the common params.
        MyApplication app = app();
        app.incrementVideoCount();
        app.incrementVideoCount();
        PrefsStore.putValue("agreement_dialog_showed_v1", true);
        PrefsStore.putValue("m_total_gold", 77L);
        PrefsStore.putValue("sp_total_gm_count", 3L);
        PrefsStore.putValue("sp_total_gm_incomes", "1.5");
        // Rerunning onCreate and settling applies the stored values before the params are built.
        app.onCreate();
        settle();
        ShadowProcess.setUid(1010123);
        Robolectric.buildActivity(SplashActivity.class).create();

        // addCommonParams fills a caller's map in place. Every value is compared as a string, so
        // 77L arrives as "77" and 3L as "3".
        Map<String, String> p = new HashMap<>();
        ApiConfig.addCommonParams(p);
        String token = app.getSharedPreferences("umeng_push", 0).getString("device_token", null);
        assertNotNull(token);
        assertEquals(token, p.get("umeng_token"));
        assertEquals("3.9.2", p.get("version"));
        assertEquals("1", p.get("is_doublerunning"));
        assertEquals("2", p.get("video_index"));
        assertEquals("77", p.get("m_total_gold"));
        assertEquals("3", p.get("advert_count"));
        assertEquals("1.5", p.get("advert_cpm"));
        assertEquals(DeviceUtils.getDeviceId(app), p.get("device"));
        // the manifest's channel and the app's name, the same under every name that sends them
        assertEquals("official", p.get("channel"));
        // No debug key is added in this build, so its absence is part of the expected parameter
        // set.
        assertFalse(p.containsKey("debug"));
        assertEquals("official", ChannelHelper.getChannel());
        assertEquals("official", app.getChannel());
        assertEquals("official", AppInfo.getMetaData("UMENG_CHANNEL"));
        assertEquals("official", AppEnvironment.getInstance().getConfig().getChannel());
        assertEquals(app.getString(R.string.app_name), p.get("platform"));
        assertEquals(AppInfo.getAppName(), p.get("platform"));
        // A meta-data key the manifest lacks yields null rather than an empty string.
        assertNull(AppInfo.getMetaData("NO_SUCH_KEY"));
        // the splash screen's config answer comes within this test, not in the next one's set-up
        settle();
    }

    /** The data JSON a request signs is longer than one RSA block: it is encrypted block by block. */
    @Test
    public void signEncryptsTheWholeDataJsonInBlocks() throws Exception {
        // The common params are added so that the JSON grows past 117 bytes, the most one block
        // takes, and the multi-block path is exercised.
        Map<String, String> params = new HashMap<>();
        params.put("m", "getAdConfig");
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        int n = json.getBytes().length;
        assertTrue(n > 117);
        String sign = RsaEncryptor.encrypt(json);
        assertNotEquals(json, sign);
        // Each started 117-byte chunk of input becomes a 128-byte cipher block. For n = 200, (200
        // + 116) / 117 = 2 blocks, so the decoded signature is 256 bytes.
        assertEquals((n + 116) / 117 * 128, Base64.decode(sign, Base64.DEFAULT).length);
        // the same block rule decrypts back (LoginActivity's key-pair round trip)
        Map<String, Object> keys = RsaUtil.generateKeyMap();
        byte[] cipher = RsaUtil.encryptBytes(json.getBytes(), RsaUtil.getPublicKey(keys));
        assertEquals(json, new String(RsaUtil.decryptBytes(cipher, RsaUtil.getPrivateKey(keys))));
        // only a failure hands the input back
        assertNull(RsaEncryptor.encrypt(null));
    }

    @Test
    public void prefsStoreKeepsStringsThatReadBackTyped() throws Exception {
        // Int, long and boolean values are all stored as strings and parsed back by the typed
        // getters. 5000000000L is above the int range, so it also checks that the long is not
        // truncated.
        PrefsStore.putValue("sp_key_activity_days", 4);
        PrefsStore.putValue("sp_key_last_timestamp", 5000000000L);
        PrefsStore.putValue("agreement_dialog_showed_v1", true);
        assertEquals(4, PrefsStore.getInt("sp_key_activity_days"));
        assertEquals(5000000000L, PrefsStore.getLong("sp_key_last_timestamp"));
        assertTrue(PrefsStore.getBoolean("agreement_dialog_showed_v1"));
        assertEquals("true", app().getSharedPreferences("sound", 0).getString("agreement_dialog_showed_v1", null));
        // Absent keys give 0, 0L, false and "" rather than null. getLongWithDefault is the only
        // way shown here to get a different fallback.
        assertEquals(0, PrefsStore.getInt("absent"));
        assertEquals(0L, PrefsStore.getLong("absent"));
        assertEquals(9L, PrefsStore.getLongWithDefault("absent", 9L));
        assertFalse(PrefsStore.getBoolean("absent"));
        assertEquals("", PrefsStore.getString("absent"));
        // log out: the user's keys are emptied, the rest stays
        login();
        PrefsStore.putValue("account", "acc");
        PrefsStore.putValue("user_info", "{}");
        PrefsStore.clearUserInfo();
        assertEquals("", PrefsStore.getString("userId"));
        assertEquals("", PrefsStore.getString("account"));
        assertEquals("", PrefsStore.getString("user_info"));
        // clearUserInfo empties the user keys but leaves activity-day tracking untouched.
        assertEquals(4, PrefsStore.getInt("sp_key_activity_days"));
    }

    /** Every call names the server's method; each goes to the address the setting gives. */
    @Test
    public void everyServerCallGoesToTheSetting() throws Exception {
        // The server base comes from a system property, so every address constant must be built
        // from it.
        String server = System.getProperty("belvoro.server");
        int calls = 0;
        // getFields returns only public fields, and f.get(null) reads them as statics. A field
        // counts as a server call if its URL contains "m=" or "/api/". At least 51 such calls must
        // exist, which guards against the scan matching nothing.
        for (Field f : ApiConfig.class.getFields()) {
            if (f.getType() != String.class) continue;
            String url = (String) f.get(null);
            if (url.contains("m=") || url.contains("/api/")) {
                assertTrue(f.getName() + " " + url, url.startsWith(server));
                calls++;
            }
        }
        assertTrue(calls > 50);
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        // A real fetch through the configured server must report success to its callback. The test
        // waits until the callback has set the reference.
        AdConfig.fetchConfig(app(), (res, msg) -> fetched.set(res));
        waitFor(() -> fetched.get() != null);
        assertTrue(fetched.get());
    }

    /**
     * Joins every message logged under the UMLog tag, one per line, so a test can search for event
     * ids and labels.
     */
    private static String umLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMLog")) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void failedCallsReportAnalyticsEvents() throws Exception {
        UMConfigure.setLogEnabled(true);
        try {
            // An anonymous subclass with no overrides, so only the base class's reporting runs.
            ReportingStringCallback callback = new ReportingStringCallback() {
            };
            Map<String, String> params = new HashMap<>();
            params.put("m", "sendMessage");
            // Blank feedback content draws an error answer from the server, which the callback
            // logs as event 6010 with the server's message as the label.
            params.put("content", " ");
            OkHttpUtils.post().url(ApiConfig.SEND_MESSAGE_URL).params(params).build().execute(callback);
            waitFor(() -> umLog().contains("event 6010 label=请填写反馈内容"));
            callback.onResponse("{\"success\":true}", 0);
            // Splitting with limit -1 keeps trailing empties, so the part count minus one equals
            // the number of occurrences. A success response must leave that count at exactly 1.
            assertEquals(1, umLog().split("event 6010", -1).length - 1);

            int port;
            // Binding port 0 picks a free port, and closing the socket leaves it unbound, so the
            // next request to it is refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
            OkHttpUtils.post().url("http://127.0.0.1:" + port + "/video?&m=getAdConfig").params(params).build().execute(callback);
            // A refused connection logs events 6012 and 6013 together with the m=getAdConfig
            // query, but not 6011.
            waitFor(() -> umLog().contains("event 6013"));
            assertTrue(umLog().contains("event 6012"));
            assertTrue(umLog().contains("m=getAdConfig"));
            assertFalse(umLog().contains("event 6011"));

            okhttp3.Call call = new OkHttpClient().newCall(new Request.Builder().url(ApiConfig.AD_CONFIG_URL).build());
            // Calling onError directly with a SocketTimeoutException is what produces event 6011.
            callback.onError(call, new SocketTimeoutException("timeout"), 0);
            assertTrue(umLog().contains("event 6011"));
        } finally {
            UMConfigure.setLogEnabled(false);
        }
    }

    /** From the third day of use on, the rating dialog is offered once; a same-day start adds no day. */
    @Test
    public void goodCommentIsOfferedOnceFromTheThirdDay() {
        // With no stored activity days the dialog is not offered.
        assertFalse(UiUtils.shouldShowGoodComment());
        PrefsStore.putValue("sp_key_last_timestamp", yesterday());
        PrefsStore.putValue("sp_key_activity_days", 2);
        // The first onCreate sees a last-use stamp on an earlier day and raises the count from 2
        // to 3. The second one falls on the same day, so the count stays at 3.
        app().onCreate();
        app().onCreate();
        assertEquals(3, PrefsStore.getInt("sp_key_activity_days"));
        // The first query from day three on returns true and the next returns false, so the offer
        // is made once.
        assertTrue(UiUtils.shouldShowGoodComment());
        assertFalse(UiUtils.shouldShowGoodComment());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void uiRules() {
        // moneyFormat always shows two decimals with no grouping: 0.3 gives "0.30" and 1234.5
        // gives "1234.50".
        assertEquals("0.30", UiUtils.moneyFormat.format(0.3));
        assertEquals("1234.50", UiUtils.moneyFormat.format(1234.5));
        assertEquals("0.00", UiUtils.moneyFormat.format(0));

        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance as they were, so start and end
        // share them. end + 1000 still crosses midnight.
        day.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        long start = day.getTimeInMillis();
        day.set(2024, Calendar.MARCH, 5, 23, 59, 59);
        long end = day.getTimeInMillis();
        assertTrue(UiUtils.isSameDay(start, end));
        assertFalse(UiUtils.isSameDay(end, end + 1000));
        day.set(2025, Calendar.MARCH, 5, 0, 0, 0);
        // The same month and day a year later is a different day, so the comparison includes the
        // year.
        assertFalse(UiUtils.isSameDay(start, day.getTimeInMillis()));

        Application app = app();
        // xhdpi means a density of 2. 3 dp gives 6 px and 720 px gives 360 dp. 3 px gives 1.5 dp,
        // which comes back as 2, so the result is rounded rather than truncated.
        assertEquals(6, UiUtils.dp2px(3, app));
        assertEquals(160, UiUtils.dpToPx(80, app));
        assertEquals(360, UiUtils.px2dp(720, app));
        assertEquals(2, UiUtils.pxToDp(3, app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtils.showLoading(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        UiUtils.hideLoading();
        assertFalse(first.isShowing());
        // Showing twice in a row must leave only one loading dialog on screen. dismissLoading then
        // closes the latest one.
        UiUtils.showLoading(activity);
        UiUtils.showLoading(activity);
        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        UiUtils.dismissLoading();
        assertFalse(last.isShowing());
    }

    /** The invite QR code on the task tab, at the size it is drawn there, reads back as the link. */
    @Test
    public void qrCodeDecodesBackToTheLink() throws Exception {
        String link = System.getProperty("belvoro.server") + "/share?code=AB12&name=好友";
        // The bitmap is square at the pixel size the task tab uses. The link's non-ASCII name
        // checks that those characters survive encoding.
        int size = UiUtils.dpToPx(80, app());
        Bitmap bitmap = QrCodeUtils.generateQrCode(link, size);
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        // The ARGB pixels are turned into luminance and then a binary image for the ZXing reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals(link, new QRCodeReader().decode(image).getText());
    }

    /** The device id every request sends: IMEI when allowed, else ANDROID_ID, else one built from the build. */
    @Test
    public void deviceIdFallsBack() {
        Application app = app();
        String built = DeviceUtils.getDeviceId(app);
        // With neither IMEI nor ANDROID_ID available, the id is 36 characters of hex digits and
        // hyphens. Repeated calls return the same value.
        assertTrue(built, built.matches("[0-9a-f-]{36}"));
        assertEquals(built, DeviceUtils.getDeviceId(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceUtils.getDeviceId(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("864000000000001");
        // Once READ_PHONE_STATE is granted, the telephony id takes priority over the ANDROID_ID
        // set earlier.
        assertEquals("864000000000001", DeviceUtils.getDeviceId(app));
    }
}
