/*
 * Drives the app's ad code under Robolectric against the server that AppHarness starts, and judges
 * it by what it leaves behind: posted forms, preference counters, started intents and view trees.
 * Before each test, setUp fetches the ad config and then wraps the shared OkHttp client with an
 * interceptor. That interceptor records every form it sees, together with the reply body, into the
 * inherited sent list, and can answer a given m from the fake map instead of the server. Tests
 * change the live config through cfg() before they start the code that reads it. They then wait on
 * the main looper, either with waitFor or with advance's virtual time, until the expected effects
 * show up.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.activity.BoxActivity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.activity.SandwGameActivity;
import com.belvoro.sound.activity.SignalSpeedActivity;
import com.belvoro.sound.activity.WithdrawActivity;
import com.belvoro.sound.activity.WithdrawResultActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.KuaishouAdManager;
import com.belvoro.sound.ad.MultiAdManager;
import com.belvoro.sound.bean.AdPositionCfg;
import com.belvoro.sound.dialog.FirstOpenRedpacketDialog;
import com.belvoro.sound.dto.OpenBoxBean;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.PrefsStore;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ad layer's jobs: reward video then the box, tab and start interstitials, the three-image ad,
 * the Kuaishou helper, the home pager's ad pages, the impression upload, the Toutiao SDK set-up,
 * the withdrawal event and the H5 game URL. The ad SDK stand-ins report fixed eCPMs (Tencent 30,
 * Kuaishou 25, Baidu 20, Toutiao none), so the uploaded impressions tell which network showed.
 */
public class AdJobsTest extends AppHarness {
    /** m -> the reply to give instead of the server's; "!" fails the call as a network error. */
    private final Map<String, String> fake = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        // The config is fetched before the interceptor below is added, so cfg() in every test
        // returns the server's config, which the tests then change field by field.
        fetchAdConfig();
        // each form is kept in sent with "_reply", the server's answer
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Map<String, String> form = form(request);
            String m = form.get("m");
            // A request whose URL has no m query parameter is never faked and goes straight to the
            // server.
            String reply = m == null ? null : fake.get(m);
            // The IOException makes OkHttp report the call as failed, which is how the error-toast
            // case is produced.
            if ("!".equals(reply)) throw new IOException("offline");
            // A faked reply never contacts the server; it is a 200 response with a JSON body, so
            // the app parses it like a real answer, including an empty body for the "" case.
            Response response = reply != null ? new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), reply)).build()
                    : chain.proceed(request);
            // peekBody copies up to 1 << 20 bytes (1,048,576) without consuming the body, so the
            // app can still read the response after it has been recorded.
            form.put("_reply", response.peekBody(1 << 20).string());
            // This runs on OkHttp's threads while tests read on the main thread, which is why sent
            // is a CopyOnWriteArrayList.
            sent.add(form);
            return response;
        }).build());
    }

    // ---- helpers ----

    private static AdPositionCfg cfg() {
        // Returns the config object the ad code reads, so its setters and the hide_all_ad field
        // change behaviour immediately, with no refetch.
        return AdConfig.getConfig();
    }

    private static ArrayList<String> list(String... entries) {
        // Copies into an ArrayList because Arrays.asList has a fixed size.
        return new ArrayList<>(Arrays.asList(entries));
    }

    private static void advance(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due within that
        // span, so postDelayed timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The impression uploads travel on OkHttp's threads: waits for them, then compares. */
    private void assertImpressions(String... expected) {
        // Waiting for at least the expected count and then comparing the whole list means an extra
        // upload also fails the test.
        waitFor(() -> impressions().size() >= expected.length);
        assertEquals(Arrays.asList(expected), impressions());
    }

    /** The impressions uploaded so far, as "platform/cpm". */
    private List<String> impressions() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> form : sent("advertDisplayStatistics")) {
            // An upload with an empty advert_platform gives strings such as "/25.0", as in the
            // Kuaishou cases; a missing field would read "null/…".
            out.add(form.get("advert_platform") + "/" + form.get("current_advert_cpm"));
        }
        return out;
    }

    private static Activity host() {
        // A bare activity taken through create, start and resume, used as the host for ad managers
        // that need one.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static int gold(String userId) throws Exception {
        // call() goes around OkHttpUtils, so this balance check is not recorded in sent.
        return call("getUserById", "userId", userId).getJSONObject("result").getIntValue("m_gold");
    }

    /** The next started activity of the given class, skipping others; null when none. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        do {
            // getNextStartedActivity removes the intent from the queue, so any skipped ones are
            // lost. For example, with [MainActivity, BoxActivity] queued, asking for BoxActivity
            // returns it after dropping MainActivity, and asking again returns null.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static String text(View root) {
        if (root instanceof TextView) return ((TextView) root).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            // Child texts are joined depth first with no separator, so a contains() check can
            // match across two adjacent views.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(text(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A reward-finished counter for MultiAdManager. */
    private static MultiAdManager manager(Activity activity, int[] finished) {
        MultiAdManager manager = new MultiAdManager(activity);
        // A one-element array lets the lambda count finished rewards, and tests compare that count
        // with the number of shows they expect.
        manager.setRewardCallback(() -> finished[0]++);
        return manager;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of the class in the support manager, or null while none is
        // added; j4 polls it until the dialog appears.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Home tab (ly2), then a swipe to the ad page that follows the first 4 videos. */
    private static RecyclerView toHomeAdPage(MainActivity main) {
        main.findViewById(R.id.ly2).performClick();
        RecyclerView pager = main.findViewById(R.id.home_pager);
        // Five items means four videos plus the ad page at index 4.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 5);
        advance(100);
        pager.smoothScrollToPosition(4);
        // Advances 3,000 ms of looper time so the smooth scroll finishes and position 4 gets a
        // bound view holder.
        advance(3000);
        return pager;
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
        // Signum 1 reads the digest as unsigned, and %032x restores leading zeros; a digest whose
        // first byte is 0x0f would otherwise lose a character. getBytes uses the platform's
        // default charset.
        return String.format("%032x", new BigInteger(1, digest));
    }

    // ---- jobs ----

    @Test
    public void j1RewardVideoThenOpenBoxStartsBoxActivity() throws Exception {
        // A fresh user for each test, so the gold balance and box history start clean.
        String userId = login();
        int before = gold(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("money", 1.0);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        settle();
        // onCreate's red-packet reward ad took the first network (toutiao) and opened no box
        assertEquals(1, PrefsStore.getInt("sp_ad_sign_reward"));
        assertTrue(sent("openBox").isEmpty());

        // as the withdraw-failed dialog does: the next network (tencent), then the box
        new MultiAdManager(withdraw).showAd("开宝箱", true);
        waitFor(() -> sent("openBox").size() == 1);
        settle();
        Map<String, String> box = sent("openBox").get(0);
        assertEquals("开宝箱", box.get("reward_type"));
        assertEquals(userId, box.get("userId"));
        // Only one impression appears because the earlier toutiao ad uploads nothing.
        assertImpressions("腾讯/30.0");
        // Opening the box adds 100 gold on the server, and BoxActivity shows the same 100 below.
        assertEquals(before + 100, gold(userId));

        Intent open = started(withdraw, BoxActivity.class);
        assertNotNull(open);
        OpenBoxBean info = (OpenBoxBean) open.getSerializableExtra("info");
        assertTrue(info.isSuccess());
        BoxActivity result = Robolectric.buildActivity(BoxActivity.class, open).setup().get();
        assertEquals("100", ((TextView) result.findViewById(R.id.box_result)).getText().toString());
        result.findViewById(R.id.box_confirm).performClick();
        // The confirm button finishes BoxActivity.
        assertTrue(result.isFinishing());
    }

    @Test
    public void j2TabInterstitialOnlyOnFirstTapOfEachTab() throws Exception {
        login();
        // With this list, tab_poll 0 picks tencent and tab_poll 1 picks toutiao.
        cfg().setTab_advert(list("tencent", "toutiao"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Starting MainActivity shows no tab ad; only tab taps do.
        assertTrue(impressions().isEmpty());

        main.findViewById(R.id.ly2).performClick();
        waitFor(() -> impressions().size() == 1);
        assertEquals("腾讯/30.0", impressions().get(0));
        assertEquals(1, PrefsStore.getLong("sp_total_gm_count"));
        // The first tap on ly2 moves tab_poll from 0 to 1 and counts one ad in sp_total_gm_count.
        assertEquals(1, PrefsStore.getInt("tab_poll"));

        main.findViewById(R.id.ly1).performClick();
        main.findViewById(R.id.ly2).performClick();
        settle();
        // Tapping ly1 and then ly2 again leaves tab_poll at 1, because a tab shows its ad only on
        // its first tap.
        assertEquals(1, PrefsStore.getInt("tab_poll"));

        main.findViewById(R.id.ly5).performClick();
        settle();
        // The first tap on ly5 uses index 1 (toutiao) and moves tab_poll to 2, but toutiao uploads
        // nothing, so there is still just one impression.
        assertEquals(2, PrefsStore.getInt("tab_poll"));
        assertEquals(1, impressions().size());
    }

    @Test
    public void j3ThreeImageAdFillsTheSpeedScreenContainer() {
        cfg().setPic_3_ad(list("tencent"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignalSpeedActivity.class).putExtra("type", 1);
        SignalSpeedActivity scan = Robolectric.buildActivity(SignalSpeedActivity.class, intent).setup().get();
        // Advances 1,000 + 3 × 2,000 + 100 = 7,100 ms of looper time before the tap, and 8,600 ms
        // after it, so the activity's delayed steps have run.
        advance(1000 + 3 * 2000 + 100);
        scan.findViewById(R.id.speedBtn).performClick();
        advance(500 + 3 * 2000 + 2000 + 100);
        ViewGroup ad = scan.findViewById(R.id.adContainer);
        waitFor(() -> ad.getChildCount() > 0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        // One three-image ad shown moves the sp_ad_pic_3ad index to 1.
        assertEquals(1, PrefsStore.getInt("sp_ad_pic_3ad"));
        // The joined text doubles as the failure message, so a miss shows what the container held.
        assertTrue(text(ad), text(ad).contains("5000000004"));
    }

    @Test
    public void j4KuaishouHelperSplashInterstitialRewardAndFeed() {
        // interstitial: MainActivity's start ad; its close shows the first-open red packet
        cfg().setStart_ad(list("kuaishou"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appearing shows that the interstitial closed, since its close is what opens
        // it.
        waitFor(() -> fragment(main, FirstOpenRedpacketDialog.class) != null);
        assertImpressions("/25.0");

        Activity activity = host();
        int[] finished = {0};
        KuaishouAdManager.AdCallback count = new KuaishouAdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                finished[0]++;
            }

            @Override
            public void onAdFailed() {
                // A failure adds 100, so the count jumps past every expected value and the waitFor
                // that follows times out.
                finished[0] += 100;
            }
        };
        // splash, as SplashActivity loads it: the view fills the container, its end finishes
        FrameLayout splash = new FrameLayout(activity);
        KuaishouAdManager splashAd = new KuaishouAdManager(activity);
        splashAd.loadSplashAd(splash);
        // The callback is set after the load call and is still notified, because the load's result
        // arrives later through the looper.
        splashAd.setCallback(count);
        waitFor(() -> finished[0] == 1);
        assertTrue(text(splash).contains("5000010001"));

        // reward, as TaskV2Fragment loads it: shown on load, finished on the reward, eCPM kept
        KuaishouAdManager reward = new KuaishouAdManager(activity);
        reward.loadRewardAd();
        reward.setCallback(count);
        waitFor(() -> finished[0] == 2);
        // getEcpm keeps the 25 reported for the reward that was shown.
        assertEquals(25, reward.getEcpm());

        // feed, as the three-image slot loads it: the view is centred in the container
        RelativeLayout feed = new RelativeLayout(activity);
        KuaishouAdManager feedAd = new KuaishouAdManager(activity);
        feedAd.loadFeedAd(feed, cfg().getKuaishou_pic_3_ad_id());
        feedAd.setCallback(count);
        waitFor(() -> finished[0] == 3);
        assertEquals(1, feed.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feed.getChildAt(0).getLayoutParams();
        // CENTER_IN_PARENT is set to RelativeLayout.TRUE on the feed view's layout params.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        waitFor(() -> impressions().size() == 4);
        // The counter is 4, one for each ad that uploaded: the start interstitial, the splash, the
        // reward and the feed.
        assertEquals(4, PrefsStore.getLong(PrefsStore.KEY_START_ADVERT_COUNT));
    }

    @Test
    public void j5HomeAdPageFallsBackToTencentExpress() {
        // Turning off tab ads keeps the ly2 tap in toHomeAdPage from uploading an interstitial, so
        // the only impression is the page's own.
        cfg().setShow_tab_advert(false);
        // With the toutiao three-image id empty, the ad page has to fill from tencent.
        cfg().setToutiao_pic_3_ad_id("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = toHomeAdPage(main);
        ViewGroup container = pager.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.container);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue(text(container), text(container).contains("5000000004"));
        assertImpressions("腾讯/30.0");
        // The right-hand panel is hidden while the ad page is on screen; the last test checks that
        // it comes back.
        assertEquals(View.GONE, main.findViewById(R.id.main_right_ll).getVisibility());
    }

    @Test
    public void j6ImpressionAddsToTheCountersAndReachesTheServer() {
        String userId = "u1";
        PrefsStore.putValue(PrefsStore.KEY_USER_ID, userId);
        // The counters are seeded so that one report's additions can be traced: 4 + 1 = 5 shows
        // and 10.5 + 2.0 = 12.5 eCPM.
        PrefsStore.putValue(PrefsStore.KEY_START_ADVERT_COUNT, 4L);
        PrefsStore.putValue(PrefsStore.KEY_START_ADVERT_CPM, 10.5);
        AdReporter.reportAd("百度", "激励广告", 2.0);
        assertEquals(5, PrefsStore.getLong(PrefsStore.KEY_START_ADVERT_COUNT));
        assertEquals(12.5, PrefsStore.getDouble(PrefsStore.KEY_START_ADVERT_CPM), 1e-9);
        waitFor(() -> sent("advertDisplayStatistics").size() == 1);
        Map<String, String> form = sent("advertDisplayStatistics").get(0);
        assertEquals("百度", form.get("advert_platform"));
        assertEquals("激励广告", form.get("advert_type"));
        assertEquals("2.0", form.get("current_advert_cpm"));
        // Form fields arrive as strings, so the long 5 is "5" and the double 2.0 is "2.0".
        assertEquals("5", form.get("advert_count"));
        assertEquals("12.5", form.get("advert_cpm"));
        assertEquals(userId, form.get("user_id"));
        // _reply is the real server's answer, recorded by the interceptor, because no fake is set
        // for this m.
        assertTrue(JSONObject.parseObject(form.get("_reply")).getBooleanValue("success"));
    }

    @Test
    public void j7ToutiaoSdkInitsOnceAndHandsOutItsManager() throws Exception {
        Field initialized = AdSdkManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clears the static flag through reflection so init really runs here, even if an earlier
        // test in the same JVM already set it.
        initialized.setBoolean(null, false);
        List<Boolean> results = new ArrayList<>();
        AdSdkManager.init(RuntimeEnvironment.getApplication(), results::add);
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0));
        // A second init does not call its callback, so results keeps one entry.
        AdSdkManager.init(RuntimeEnvironment.getApplication(), results::add);
        settle();
        assertEquals(1, results.size());
        // Compared by identity: the manager handed out is the SDK's own object.
        assertTrue(AdSdkManager.getAdManager() == TTAdSdk.getAdManager());
    }

    @Test
    public void j8SuccessfulWithdrawalSendsThePaySuccessEvent() throws Exception {
        // Turns on the analytics library's logging so its events reach ShadowLog under the UMLog
        // tag.
        UMConfigure.setLogEnabled(true);
        String userId = login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("money", 0.5);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // Confirming before the amount has loaded would test a different path, so the test waits
        // for getWithdrawAmount.
        waitFor(() -> !sent("getWithdrawAmount").isEmpty());
        settle();
        withdraw.findViewById(R.id.tv_withdraw_confirm).performClick();
        waitFor(() -> !sent("withdraw").isEmpty());
        settle();
        assertNotNull(started(withdraw, WithdrawResultActivity.class));
        String event = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMLog")) {
            // If several matching events are logged, the last one is kept.
            if (item.msg.startsWith("event Um_Event_PaySuc")) event = item.msg;
        }
        assertNotNull(event);
        // The logged amount is 0.3, not the 0.5 passed in as the money extra.
        assertTrue(event, event.contains("Um_Key_PayMoney=0.3"));
        assertTrue(event, event.contains("Um_Key_DiscountType=1"));
        assertTrue(event, event.contains("Um_Key_UserID=" + userId));
    }

    @Test
    public void j9GameScreenLoadsTheSignedAuthUrl() throws Exception {
        PrefsStore.putValue(PrefsStore.KEY_USER_INFO_SIMPLE,
                "{\"uid\":\"10001\",\"nick\":\"小明\",\"avatar\":\"http://h/a b.png\",\"sex\":\"1\",\"phone\":\"\"}");
        SandwGameActivity game = Robolectric.buildActivity(SandwGameActivity.class).setup().get();
        WebView web = game.findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "https://www.shandw.com/auth/?channel=13444&openid=10001&time=";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("&sdw_simple=1"));
        // Takes the time value from the end of the fixed prefix up to the next '&'.
        String time = url.substring(prefix.length(), url.indexOf('&', prefix.length()));
        // In the URL, values are percent-encoded as UTF-8 bytes, and the space in the avatar
        // becomes %20, not +.
        String params = "channel=13444&openid=10001&time=" + time + "&nick=%E5%B0%8F%E6%98%8E&avatar="
                + "http%3A%2F%2Fh%2Fa%20b.png&sex=1&phone=";
        // The sign is the MD5 of the same fields unencoded, with a fixed suffix appended after
        // phone=.
        String sign = md5("channel=13444&openid=10001&time=" + time + "&nick=小明&avatar=http://h/a b.png&sex=1&phone=YOUR_APP_SECRET");
        // Comparing the whole string checks field order, encoding, the sign and the closing
        // sdw_simple flag together.
        assertEquals(prefix.substring(0, prefix.indexOf('?') + 1) + params + "&sign=" + sign + "&sdw_simple=1", url);
    }

    // ---- rules, branches and error paths ----

    @Test
    public void rewardRotationWrapsByModuloAndStopsWhenAdsAreHidden() {
        Activity activity = host();
        int[] finished = {0};
        cfg().setReward_ad(list("toutiao", "tencent", "kuaishou", "baidu"));
        // Starting at index 6 of four networks: 6 % 4 = 2 gives kuaishou, then 7 % 4 = 3 gives
        // baidu, then 8 % 4 = 0 gives toutiao.
        PrefsStore.putValue(PrefsStore.KEY_AD_SIGN_REWARD, 6);
        manager(activity, finished).showRewardAd("首页红包", false);
        waitFor(() -> finished[0] == 1 && impressions().size() == 1);
        assertImpressions("/25.0");
        manager(activity, finished).showRewardAd("首页红包", false);
        waitFor(() -> finished[0] == 2 && impressions().size() == 2);
        assertEquals("百度/20.0", impressions().get(1));
        manager(activity, finished).showRewardAd("首页红包", false);
        waitFor(() -> finished[0] == 3);
        settle();
        assertEquals("index 8 wraps to toutiao, which uploads nothing", 2, impressions().size());
        // Each of the three shows added 1 to the index, so it goes from 6 to 9.
        assertEquals(9, PrefsStore.getInt(PrefsStore.KEY_AD_SIGN_REWARD));

        // With ads hidden, showRewardAd neither calls the reward callback nor moves the index.
        cfg().hide_all_ad = true;
        manager(activity, finished).showRewardAd("首页红包", false);
        settle();
        assertEquals(3, finished[0]);
        assertEquals(9, PrefsStore.getInt(PrefsStore.KEY_AD_SIGN_REWARD));
    }

    @Test
    public void rewardFallsBackToToutiaoWhenANetworkHasNoAd() {
        Activity activity = host();
        int[] finished = {0};
        cfg().setTencent_reward_ad_id("");
        cfg().setKuaishou_reward_ad_id("0");
        // An empty id, or a kuaishou id of "0", counts as having no ad, and each of these shows
        // falls back to toutiao.
        cfg().setBaidu_reward_ad_id("");
        cfg().setReward_ad(list("tencent", "kuaishou", "baidu"));
        for (int i = 1; i <= 3; i++) {
            manager(activity, finished).showRewardAd("首页红包", false);
            int n = i;
            // n is copied into a local variable because the lambda can only capture effectively
            // final variables.
            waitFor(() -> finished[0] == n);
        }
        settle();
        assertTrue("only toutiao showed", impressions().isEmpty());

        // withdraw mode asks for the withdraw slot: an empty one falls back although the reward slot is set
        cfg().setTencent_reward_ad_id("5000000001");
        cfg().setTencent_withdraw_ad_id("");
        cfg().setReward_ad(list("tencent"));
        MultiAdManager withdraw = manager(activity, finished);
        withdraw.setWithdrawMode(true);
        // In withdraw mode the tencent withdraw id is read, so its empty value falls back to
        // toutiao even though the reward id is set.
        withdraw.showRewardAd("首页红包", false);
        waitFor(() -> finished[0] == 4);
        settle();
        assertTrue(impressions().isEmpty());
        // A manager without withdraw mode reads the reward id and shows tencent.
        manager(activity, finished).showRewardAd("首页红包", false);
        waitFor(() -> finished[0] == 5 && impressions().size() == 1);
        assertImpressions("腾讯/30.0");

        // neither Tencent nor Toutiao has an ad: each is tried once and the chain stops
        cfg().setTencent_reward_ad_id("");
        cfg().setToutiao_reward_ad_id("");
        manager(activity, finished).showRewardAd("首页红包", false);
        // Running tasks one at a time until the looper is idle shows the fallback stops instead of
        // trying the two networks in a loop; no reward is counted.
        assertLooperSettles();
        assertEquals(5, finished[0]);
    }

    @Test
    public void biddingShowsOnlyTheHighestEcpmAndOpensOneBox() throws Exception {
        login();
        Activity activity = host();
        int[] finished = {0};
        cfg().setReward_ad(list("bidding"));
        // Each row gives the tencent id, the kuaishou id and the expected winner: both networks
        // set gives 30; tencent empty gives 25; kuaishou also "0" leaves baidu at 20.
        String[][] cases = {{"5000000001", "5000010004", "腾讯/30.0"}, {"", "5000010004", "/25.0"}, {"", "0", "百度/20.0"}};
        MultiAdManager last = null;
        for (int i = 0; i < cases.length; i++) {
            cfg().setTencent_reward_ad_id(cases[i][0]);
            cfg().setKuaishou_reward_ad_id(cases[i][1]);
            last = manager(activity, finished);
            last.showRewardAd("首页红包", true);
            int n = i + 1;
            waitFor(() -> finished[0] == n);
            settle();
            assertEquals(n, sent("openBox").size());
            assertEquals(n, impressions().size());
            assertEquals(cases[i][2], impressions().get(i));
            assertNotNull(started(activity, BoxActivity.class));
            // The second lookup being null shows each auction started exactly one BoxActivity.
            assertNull(started(activity, BoxActivity.class));
        }
        // Baidu won the last auction; a late download failure shows nothing more, and an unverified
        // reward opens no box
        Field ad = MultiAdManager.class.getDeclaredField("baiduRewardAd");
        ad.setAccessible(true);
        Field listener = RewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // Reaches the listener of the baidu ad held by the last manager, so its callbacks can be
        // fired after that ad has already won.
        RewardVideoAd.RewardVideoAdListener baidu = (RewardVideoAd.RewardVideoAdListener) listener.get(ad.get(last));
        baidu.onVideoDownloadFailed();
        baidu.onRewardVerify(false);
        settle();
        // Neither callback posts another openBox, so the count stays at 3.
        assertEquals(3, sent("openBox").size());
        assertNull(started(activity, BoxActivity.class));
    }

    @Test
    public void openBoxFailureEmptyAndErrorRepliesOnlyToast() throws Exception {
        login();
        Activity activity = host();
        int[] finished = {0};
        cfg().setReward_ad(list("toutiao"));
        // The first box request goes to the real server and starts BoxActivity.
        manager(activity, finished).showRewardAd("开宝箱", true);
        waitFor(() -> finished[0] == 1);
        assertNotNull(started(activity, BoxActivity.class));

        // Each row gives the fake reply (null means none, so the real server answers this repeat
        // request) and the toast that follows it. An empty body gives the no-network hint, and "!"
        // gives the request-error text.
        String[][] cases = {{null, "宝箱还没准备好，请稍后再来"}, {"", activity.getString(R.string.hint_no_net)},
                {"!", activity.getString(R.string.utils_request_error)}};
        for (int i = 0; i < cases.length; i++) {
            // A fake stays in the map for the rest of the test, and each new row overwrites the
            // previous one.
            if (cases[i][0] != null) fake.put("openBox", cases[i][0]);
            manager(activity, finished).showRewardAd("开宝箱", true);
            String toast = cases[i][1];
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            // The reward count stays at 1 in every failure row, and no BoxActivity is started.
            assertEquals(1, finished[0]);
            assertNull(started(activity, BoxActivity.class));
        }
    }

    @Test
    public void threeImageAdFallsBackToToutiaoOrHidesItsContainer() {
        Activity activity = host();
        RelativeLayout container = new RelativeLayout(activity);
        // A placeholder child, so the test can see whether showPic3Ad clears the container.
        container.addView(new View(activity));
        cfg().setTencent_pic_3_ad_id("");
        cfg().setKuaishou_pic_3_ad_id("0");
        cfg().setPic_3_ad(list("tencent"));
        // Index 5 lies past the one-item list, so it restarts at 0 and is stored as 1 afterwards.
        PrefsStore.putValue(PrefsStore.KEY_AD_PIC_3AD, 5);
        new MultiAdManager(activity).showPic3Ad(container);
        waitFor(() -> text(container).contains("945000003"));
        // The fallback ad replaced the placeholder, leaving one child.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("an index past the list restarts at 0", 1, PrefsStore.getInt(PrefsStore.KEY_AD_PIC_3AD));

        cfg().setPic_3_ad(list("kuaishou"));
        new MultiAdManager(activity).showPic3Ad(container);
        // The container is emptied right away, before the fallback loads.
        assertEquals(0, container.getChildCount());
        waitFor(() -> text(container).contains("945000003"));

        cfg().setToutiao_pic_3_ad_id("");
        cfg().setPic_3_ad(list("toutiao"));
        new MultiAdManager(activity).showPic3Ad(container);
        // With no toutiao id either, nothing can fill the slot, so the container is hidden and
        // left empty.
        waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals(0, container.getChildCount());

        container.addView(new View(activity));
        cfg().hide_all_ad = true;
        new MultiAdManager(activity).showPic3Ad(container);
        settle();
        // With ads hidden the container is not touched, and the placeholder stays.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void homeAdPageWithNoFillIsDroppedAndTheNextVideoShows() {
        cfg().setShow_tab_advert(false);
        cfg().setToutiao_pic_3_ad_id("");
        cfg().setTencent_pic_3_ad_id("");
        // Every source the ad page could fill from has been emptied.
        cfg().setToutiao_reward_ad_id("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = toHomeAdPage(main);
        // its networks fail one after another; past the load limit the page goes and a new list page loads
        for (int i = 0; i < 40 && pager.getAdapter().getItemCount() != 9; i++) {
            advance(250);
            settle();
        }
        assertEquals(9, pager.getAdapter().getItemCount());
        advance(500);
        // The right-hand panel shows again once a video is on screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_right_ll).getVisibility());
        // None of the failed networks uploaded an impression.
        assertTrue(impressions().isEmpty());
    }
}
