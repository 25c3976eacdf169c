/*
 * Robolectric tests of the app's start and main screen. They cover the application's onCreate
 * counters and channel, push handling, the splash with its agreement, permission and ad steps, the
 * main screen's tabs, start ads and dialogs, the version check, the user refresh, the common
 * request parameters and failure analytics. Before each test, useConfig stores the server's ad
 * config in PrefsStore, and a test can overlay changes with useConfig or reshape later replies
 * with alter and alterConfig. open builds activities and records their controllers for teardown.
 * Assertions read PrefsStore keys, Robolectric's queue of started activities, fragment tags and
 * the app's custom toast view.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.activity.LoginActivity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.activity.SplashActivity;
import com.belvoro.sound.activity.VideoShortV2Activity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.bean.MainEvent;
import com.belvoro.sound.fragment.CollectFragment;
import com.belvoro.sound.fragment.HomeV4Fragment;
import com.belvoro.sound.fragment.JokeHomeFragment;
import com.belvoro.sound.fragment.MineFragment;
import com.belvoro.sound.fragment.TaskV2Fragment;
import com.belvoro.sound.fragment.WifiFragment;
import com.belvoro.sound.manager.ActivityStats;
import com.belvoro.sound.manager.AppEnvironment;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.util.PrefsStore;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** App start and main screen: process setup, push, splash, agreement, permissions, tabs, start ads. */
public class StartJobsTest extends AppHarness {

    /**
     * Every controller built in a test, driven through pause, stop and destroy in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void resetShared() throws Exception {
        // Called with no pairs, useConfig stores the server's config unchanged. The device token
        // and the active-day count are reset so every test starts from the same values.
        useConfig();
        ChannelHelper.setDeviceToken("");
        ActivityStats.getInstance().setActivityDays(1);
    }

    @After
    public void closeScreens() {
        // Logging is switched back off because one test turns it on to read analytics events from
        // the log.
        UMConfigure.setLogEnabled(false);
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
    }

    // ---- J1 process setup

    @Test
    public void processStartBuildsAppInfoAndCounters() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process is expected to use the default channel, the version 3.9.2, one active
        // day, and start-up defaults written to PrefsStore.
        assertEquals("official", AppEnvironment.getInstance().getAppInfo().getChannel());
        assertEquals("3.9.2", AppEnvironment.getInstance().getAppInfo().getVersionName());
        assertEquals(app.getString(R.string.app_name), AppEnvironment.getInstance().getAppInfo().getAppName());
        assertEquals(1, ActivityStats.getInstance().getActivityDays());
        assertEquals("1", PrefsStore.getString("sp_key_activity_days"));
        // The video record is stored as JSON with videoIndex 0.
        assertEquals(0, JSON.parseObject(PrefsStore.getString("video_count_record")).getIntValue("videoIndex"));
        assertEquals("0", PrefsStore.getString("unlogin_record_100_"));
    }

    @Test
    public void restartCountsActiveDaysVideoRecordGoldAndChannel() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        long dayAgo = System.currentTimeMillis() - 26 * 3600_000L;
        // a later day adds one day; the same day keeps the count
        PrefsStore.putValue("sp_key_last_timestamp", dayAgo);
        // With four stored days and a last timestamp 26 hours old, onCreate is expected to count
        // five.
        PrefsStore.putValue("sp_key_activity_days", 4);
        // A record stamped on an earlier day is reset to index 0, while the stored gold and the
        // logged-out record are kept.
        PrefsStore.putValue("video_count_record", "{\"timestamp\":" + dayAgo + ",\"videoIndex\":7}");
        PrefsStore.putValue("m_total_gold", 1234);
        PrefsStore.putValue("userId", "10001");
        PrefsStore.putValue("unlogin_record_100_", 5);
        // The installed package's meta-data is changed in place so the next onCreate reads it.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("UMENG_CHANNEL", "_vivo");
        meta.putInt("CHANNEL_DEBUG", 1);
        app.onCreate();
        assertEquals(5, ActivityStats.getInstance().getActivityDays());
        assertEquals(0, app.getVideoCountRecord().getVideoIndex());
        assertEquals(1234, app.getTotalGold());
        assertEquals("5", PrefsStore.getString("unlogin_record_100_"));
        // The expected channel is the meta-data value without its leading underscore, and
        // CHANNEL_DEBUG 1 comes back as the debug parameter "1".
        assertEquals("vivo", AppEnvironment.getInstance().getAppInfo().getChannel());
        Map<String, String> params = new HashMap<>();
        com.belvoro.sound.api.ApiConfig.addCommonParams(params);
        assertEquals("vivo", params.get("channel"));
        assertEquals("1", params.get("debug"));

        // A record stamped now counts as the same day, so its index 7 survives the next onCreate.
        PrefsStore.putValue("video_count_record", "{\"timestamp\":" + System.currentTimeMillis() + ",\"videoIndex\":7}");
        app.onCreate();
        assertEquals(5, ActivityStats.getInstance().getActivityDays());
        assertEquals(7, app.getVideoCountRecord().getVideoIndex());
    }

    // ---- J2 push

    @Test
    public void pushRegistersTokenAndCustomPushesBecomeNotifications() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // With the agreement flag set, onCreate sets up push, and the test waits for a
        // 32-character token.
        PrefsStore.putValue("agreement_dialog_showed_v1", true);
        app.onCreate();
        waitFor(() -> ChannelHelper.getUmengToken().length() == 32);
        Map<String, String> params = new HashMap<>();
        com.belvoro.sound.api.ApiConfig.addCommonParams(params);
        assertEquals(ChannelHelper.getUmengToken(), params.get("umeng_token"));

        // The handler is read from PushAgent's private field.
        UmengMessageHandler handler = pushHandler();
        // Three messages go in: a video push with an id, a notice, and a video push with an empty
        // message. Only two notifications appear, so the empty one yields none.
        handler.dealWithCustomMessage(app, push("{\"type\":\"video\",\"title\":\"新视频\",\"message\":\"快来看\",\"id\":\"77\"}"));
        handler.dealWithCustomMessage(app, push("{\"type\":\"notice\",\"title\":\"通知\",\"message\":\"签到提醒\"}"));
        handler.dealWithCustomMessage(app, push("{\"type\":\"video\",\"title\":\"空\",\"message\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(nm).size());
        // The video push is posted under id 101 and the notice under 102.
        Notification video = shadowOf(nm).getNotification(101);
        assertEquals("新视频", video.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来看", video.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("1", video.getChannelId());
        // Tapping the video notification opens MainActivity with the video id; the notice's intent
        // carries no id.
        Intent tap = shadowOf(video.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("77", tap.getStringExtra("videoId"));
        Notification notice = shadowOf(nm).getNotification(102);
        assertEquals("签到提醒", notice.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(shadowOf(notice.contentIntent).getSavedIntent().hasExtra("videoId"));

        // A message whose custom text is not the wrapped JSON still gets a notification built with
        // the app's own layout.
        UMessage custom = new UMessage();
        custom.custom = "自定义";
        assertEquals(R.layout.notification_layout, handler.getNotification(app, custom).contentView.getLayoutId());
    }

    @Test
    public void noPushSetupBeforeAgreement() throws Exception {
        // The handler field is cleared first, so any handler found afterwards could only come from
        // this onCreate. Without the agreement flag, none is set and the token stays empty.
        Field f = PushAgent.class.getDeclaredField("messageHandler");
        f.setAccessible(true);
        f.set(PushAgent.getInstance(RuntimeEnvironment.getApplication()), null);
        RuntimeEnvironment.getApplication().onCreate();
        settle();
        assertNull(pushHandler());
        assertEquals("", ChannelHelper.getUmengToken());
    }

    // ---- J3 splash, J4 agreement, J6 permissions, J5 splash ad

    @Test
    public void firstLaunchAgreementAcceptedThenConfigPermissionsSplashAdAndMain() throws Exception {
        PrefsStore.putValue("native_poll", 5);
        SplashActivity splash = open(SplashActivity.class, null);
        // Opening the splash resets native_poll to "0" and stores a first-day timestamp.
        assertEquals("0", PrefsStore.getString("native_poll"));
        assertTrue(PrefsStore.getLong("first_day_timestamp") > 0);
        assertNotNull(((android.widget.ImageView) splash.findViewById(R.id.logo_img)).getDrawable());
        View dialog = dialogView(splash, "AgreementDialog");
        // Accepting the agreement stores its flag, then the config is fetched and permissions are
        // requested.
        dialog.findViewById(R.id.agreement_accept).performClick();
        assertTrue(PrefsStore.getBoolean("agreement_dialog_showed_v1"));
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertFalse(PrefsStore.getString("ad_config").isEmpty());
        // Two permissions are requested with code 1024, and the splash waits, unfinished, for the
        // answer.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertFalse(splash.isFinishing());

        // Even with both denied, the splash goes on: it notes that permissions were asked, shows
        // the first ad source's splash ad, moves splash_poll from unset to 1, and starts
        // MainActivity.
        splash.onRequestPermissionsResult(1024, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(splash::isFinishing);
        assertTrue(PrefsStore.getBoolean("permission_requested"));
        assertTrue(texts(splash.findViewById(R.id.splashContaner)).contains("Pangle splash ad 887000001"));
        assertEquals("1", PrefsStore.getString("splash_poll"));
        assertStarted(MainActivity.class);
    }

    @Test
    public void agreementRefusedClosesTheApp() {
        // Refusing closes the splash without storing the flag and starts nothing.
        SplashActivity splash = open(SplashActivity.class, null);
        dialogView(splash, "AgreementDialog").findViewById(R.id.agreement_refuse).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefsStore.getBoolean("agreement_dialog_showed_v1"));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void permissionsAskedOnlyOnceAndOnlyWhenSwitchedOn() throws Exception {
        // No request is made either when permissions were already asked or when the fetched config
        // turns show_permission_alert off.
        PrefsStore.putValue("permission_requested", true);
        SplashActivity splash = launchSplash();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertStarted(MainActivity.class);

        PrefsStore.putValue("permission_requested", false);
        alterConfig("show_permission_alert", false);
        splash = launchSplash();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertStarted(MainActivity.class);
    }

    @Test
    public void splashAdRotatesToTencentAndAddsItsIncome() {
        PrefsStore.putValue("permission_requested", true);
        // splash_poll 1 selects the second ad source. Its ad adds 30.0 to the stored income and 1
        // to the ad count, and the poll moves to 2.
        PrefsStore.putValue("splash_poll", 1);
        SplashActivity splash = launchSplash();
        assertTrue(texts(splash.findViewById(R.id.splashContaner)).contains("GDT splash ad 5000000002"));
        assertEquals("30.0", PrefsStore.getString("sp_total_gm_incomes"));
        assertEquals(1, PrefsStore.getLong("sp_total_gm_count"));
        assertEquals("2", PrefsStore.getString("splash_poll"));
        assertStarted(MainActivity.class);

        // past the end of the list the rotation starts again at toutiao
        splash = launchSplash();
        assertTrue(texts(splash.findViewById(R.id.splashContaner)).contains("Pangle splash ad"));
        assertEquals("1", PrefsStore.getString("splash_poll"));

        // With a two-entry start_ad list and the poll at 0, two launches store the polls 1 and 2,
        // and each places some ad view in the container.
        alterConfig("start_ad", JSON.parseArray("[\"kuaishou\",\"baidu\"]"));
        PrefsStore.putValue("splash_poll", 0);
        for (String poll : new String[]{"1", "2"}) {
            splash = launchSplash();
            assertEquals(poll, PrefsStore.getString("splash_poll"));
            assertTrue(((ViewGroup) splash.findViewById(R.id.splashContaner)).getChildCount() > 0);
            assertStarted(MainActivity.class);
        }
    }

    @Test
    public void splashAdFallsBackToTencentOnceOrGoesStraightToMain() throws Exception {
        PrefsStore.putValue("permission_requested", true);
        // With no first-source ad id and the fallback flag on, the second source's ad is shown
        // once. Exactly one MainActivity start follows, so the next poll of the queue is null.
        alterConfig("toutiao_splash_ad_id", "", "show_tencent_splash", true);
        PrefsStore.putValue("splash_poll", 0);
        SplashActivity splash = launchSplash();
        assertEquals("GDT splash ad 5000000002", texts(splash.findViewById(R.id.splashContaner)).trim());
        assertStarted(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Without the fallback, the container stays empty and MainActivity still opens.
        alterConfig("toutiao_splash_ad_id", "");
        PrefsStore.putValue("splash_poll", 0);
        splash = launchSplash();
        assertEquals("", texts(splash.findViewById(R.id.splashContaner)));
        assertStarted(MainActivity.class);

        for (String off : new String[]{"hide_all_ad", "show_splash_advert"}) {
            // The value is true for hide_all_ad and false for show_splash_advert, so each pass
            // switches splash ads off.
            alterConfig(off, off.equals("hide_all_ad"));
            splash = launchSplash();
            assertEquals(off, 0, ((ViewGroup) splash.findViewById(R.id.splashContaner)).getChildCount());
            assertStarted(MainActivity.class);
        }
    }

    @Test
    public void splashWithoutNetworkToastsAndOpensMain() throws Exception {
        // When the config fetch fails, the splash shows the no-network toast, asks for no
        // permissions and still opens MainActivity.
        alter("getAdConfig", null, new IOException("no route"));
        SplashActivity splash = launchSplash();
        assertEquals(splash.getString(R.string.hint_no_net), toast(splash));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertStarted(MainActivity.class);
    }

    // ---- J7 tabs

    @Test
    public void tabsShowTheirFragmentsAndRunTheTabAdOncePerTab() throws Exception {
        login();
        // Four identical tab ad entries, so every tab ad that runs uses the same source.
        useConfig("tab_advert", JSON.parseArray("[\"toutiao\",\"toutiao\",\"toutiao\",\"toutiao\"]"));
        MainActivity main = open(MainActivity.class, null);
        assertEquals(WifiFragment.class, shown(main));
        // Each row gives a tab button, its expected fragment, its underline view and the expected
        // tab_poll after the tap. The poll rises on the first visits to the task, mine and home
        // tabs, and stays put on the other tabs and on revisits.
        Object[][] taps = {{R.id.ly3, TaskV2Fragment.class, R.id.line3, "1"}, {R.id.ly5, MineFragment.class, R.id.line5, "2"},
                {R.id.ly6, JokeHomeFragment.class, R.id.line6, "2"}, {R.id.collect_tab_ll, CollectFragment.class, R.id.collect_tab_line, "2"},
                {R.id.ly2, HomeV4Fragment.class, R.id.line2, "3"}, {R.id.ly3, TaskV2Fragment.class, R.id.line3, "3"},
                {R.id.ly1, WifiFragment.class, R.id.line1, "3"}};
        for (Object[] tap : taps) {
            main.findViewById((Integer) tap[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tap[1], shown(main));
            assertEquals(View.VISIBLE, main.findViewById((Integer) tap[2]).getVisibility());
            assertEquals(tap[1] + " tab ads", tap[3], PrefsStore.getString("tab_poll"));
        }
        // The task underline is left INVISIBLE, not GONE, after the first tab is chosen again.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.line3).getVisibility());
    }

    @Test
    public void loggedOutTaskAndMineTabsOpenLoginAndHiddenTabsFollowConfig() throws Exception {
        useConfig("show_start_advert", false);
        MainActivity main = open(MainActivity.class, null);
        // While logged out, the task and mine tabs open LoginActivity and the first tab stays
        // shown.
        for (int tab : new int[]{R.id.ly3, R.id.ly5}) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertStarted(LoginActivity.class);
            assertEquals(WifiFragment.class, shown(main));
        }
        // show_reward off hides the task tab, hide_long_video hides ly2 and hide_collect hides the
        // collect tab, while mine stays visible. With start adverts off, no red packet dialog
        // appears.
        useConfig("show_start_advert", false, "show_reward", false, "hide_long_video", true, "hide_collect", true);
        main = open(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.ly3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ly2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.collect_tab_ll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly5).getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FirstOpenRedpacketDialog"));
    }

    // ---- J8 start interstitial then red packet

    @Test
    public void startInterstitialThenRedPacketVideoChoiceLeadsToLogin() throws Exception {
        // A single-entry start list with show_login_ad on. Opening main runs the start
        // interstitial, which adds 30.0 and one ad and sets start_poll to 1. The red packet dialog
        // follows, and its video choice closes it and opens login.
        useConfig("start_ad", JSON.parseArray("[\"tencent\"]"), "show_login_ad", true);
        MainActivity main = open(MainActivity.class, null);
        assertEquals("1", PrefsStore.getString("start_poll"));
        assertEquals("30.0", PrefsStore.getString("sp_total_gm_incomes"));
        assertEquals(1, PrefsStore.getLong("sp_total_gm_count"));
        dialogView(main, "FirstOpenRedpacketDialog").findViewById(R.id.redpacket_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FirstOpenRedpacketDialog"));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void redPacketRules() throws Exception {
        // an unfilled tencent ad falls back to toutiao; choice 1 opens login
        useConfig("start_ad", JSON.parseArray("[\"tencent\"]"), "tencent_start_ad_id", "");
        MainActivity main = open(MainActivity.class, null);
        dialogView(main, "FirstOpenRedpacketDialog").findViewById(R.id.redpacket_login).performClick();
        assertStarted(LoginActivity.class);
        // choice 2 without show_login_ad does nothing; close does nothing
        useConfig("show_start_advert", false);
        main = open(MainActivity.class, null);
        dialogView(main, "FirstOpenRedpacketDialog").findViewById(R.id.redpacket_video).performClick();
        // Settling first makes sure an absent start is not merely a late one.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // logged in: no red packet
        login();
        main = open(MainActivity.class, null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FirstOpenRedpacketDialog"));
    }

    // ---- J9 version check

    @Test
    public void newerServerVersionShowsUpdateDialogAndFailureShowsToast() throws Exception {
        // A lower local version makes the server's 3.9.2 count as newer.
        AppEnvironment.getInstance().getAppInfo().setVersionName("3.0.0");
        useConfig("show_start_advert", false, "show_reward", false);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        Fragment update = main.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        // The dialog's "info" argument is the serialized server reply, with isUpdate true.
        assertTrue(((com.belvoro.sound.dto.UpdateInfoBean.ResultBean) update.getArguments().getSerializable("info")).isUpdate());
        // the server's version, notes and link
        View d = dialogView(main, "UpdateDialog");
        assertEquals("发现新版本 3.9.2", ((TextView) d.findViewById(R.id.update_title)).getText().toString());
        assertEquals("1. 新增看描述猜成语\n2. 提现到账更快", ((TextView) d.findViewById(R.id.update_content)).getText().toString());
        // Confirming opens the update page under the address given by the belvoro.server property.
        d.findViewById(R.id.update_confirm).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(System.getProperty("belvoro.server") + "/files/update.html", link.getDataString());

        // With equal versions no dialog appears, even after settling.
        AppEnvironment.getInstance().getAppInfo().setVersionName("3.9.2");
        MainActivity same = open(MainActivity.class, null);
        settle();
        assertNull(same.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));

        // When the server reports failure, its failDesc is shown in the app's toast.
        alter("checkVersion", r -> JSON.parseObject("{\"success\":false,\"failDesc\":\"版本服务维护中\"}"), null);
        MainActivity failed = open(MainActivity.class, null);
        waitFor(() -> "版本服务维护中".equals(toast(failed)));
    }

    // ---- J10 user refresh

    @Test
    public void loggedInStartRefreshesGoldAndInviteCode() throws Exception {
        String userId = login();
        // The user is fetched from the server so the stored invite code and gold can be compared
        // with its m_code and m_total_gold.
        JSONObject user = call("getUserById", "user_id", userId).getJSONObject("result");
        useConfig("show_start_advert", false);
        open(MainActivity.class, null);
        waitFor(() -> !PrefsStore.getString("investCode").isEmpty());
        assertEquals(user.getString("m_code"), PrefsStore.getString("investCode"));
        assertEquals(user.getLongValue("m_total_gold"), PrefsStore.getLong("m_total_gold"));
        assertEquals(user.getLongValue("m_total_gold"), MyApplication.getInstance().getTotalGold());
        assertTrue(MyApplication.getInstance().getTotalGold() > 0);
    }

    @Test
    public void loginRefreshesTheInviteCode() throws Exception {
        // Logged out at start. After a login through LoginActivity's confirm button, investCode
        // must match the m_code of the user now stored under userId.
        PrefsStore.putValue("userId", "");
        useConfig("show_start_advert", false, "show_reward", false);
        open(MainActivity.class, null);
        installWeChat();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_confirm).performClick();
        waitFor(() -> !PrefsStore.getString("investCode").isEmpty());
        JSONObject user = call("getUserById", "user_id", PrefsStore.getString("userId")).getJSONObject("result");
        assertEquals(user.getString("m_code"), PrefsStore.getString("investCode"));
    }

    // ---- J11 extras, J12 logout event

    @Test
    public void videoIdOpensVideoAndIndexSelectsTaskTabAlsoOnNewIntent() throws Exception {
        login();
        useConfig("show_start_advert", false);
        // A videoId extra opens VideoShortV2Activity with that value under "id".
        open(MainActivity.class, new Intent().putExtra("videoId", "77"));
        Intent video = assertStarted(VideoShortV2Activity.class);
        assertEquals("77", video.getStringExtra("id"));

        // Index 1 selects the task tab at creation, and a new intent with index 1 selects it again
        // after another tab was chosen. A videoId in a new intent also opens the video.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1)).setup();
        opened.add(c);
        assertEquals(TaskV2Fragment.class, shown(c.get()));
        c.get().findViewById(R.id.ly6).performClick();
        c.newIntent(new Intent().putExtra("index", 1));
        assertEquals(TaskV2Fragment.class, shown(c.get()));
        c.newIntent(new Intent().putExtra("videoId", "88"));
        assertEquals("88", assertStarted(VideoShortV2Activity.class).getStringExtra("id"));

        // With the task tab hidden, index 1 leaves the first tab shown.
        useConfig("show_start_advert", false, "show_reward", false);
        MainActivity hidden = open(MainActivity.class, new Intent().putExtra("index", 1));
        assertEquals(WifiFragment.class, shown(hidden));
    }

    @Test
    public void logoutEventReturnsToTheFirstTab() throws Exception {
        login();
        useConfig("show_start_advert", false);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ly5).performClick();
        MainEvent other = new MainEvent();
        other.setType(2);
        // An event of type 2 leaves the shown tab alone, while type 1 returns to the first tab
        // with its underline visible and mine's underline invisible.
        EventBus.getDefault().post(other);
        assertEquals(MineFragment.class, shown(main));
        MainEvent logout = new MainEvent();
        logout.setType(1);
        EventBus.getDefault().post(logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiFragment.class, shown(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.line1).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.line5).getVisibility());
    }

    // ---- J13 store rating

    @Test
    public void storeRatingShownOnceFromTheThirdActiveDay() throws Exception {
        useConfig("show_start_advert", false, "show_reward", false);
        // Two active days give no rating dialog and three give one. A further open shows none, so
        // it appears only once.
        ActivityStats.getInstance().setActivityDays(2);
        assertNull(open(MainActivity.class, null).getSupportFragmentManager().findFragmentByTag("StoreGoodCommentDialog"));
        ActivityStats.getInstance().setActivityDays(3);
        assertNotNull(dialogView(open(MainActivity.class, null), "StoreGoodCommentDialog"));
        assertNull(open(MainActivity.class, null).getSupportFragmentManager().findFragmentByTag("StoreGoodCommentDialog"));
    }

    // ---- J14 double back, J18 custom toast

    @Test
    public void backTwiceExitsAndTheToastHidesAfterASecond() throws Exception {
        useConfig("show_start_advert", false, "show_reward", false);
        MainActivity main = open(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // The first back press shows the custom toast and keeps the activity open. After 1.1 s of
        // looper time the toast is gone, and the next press finishes the activity.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", toast(main));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertNull(toast(main));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ---- J19 ad on return from background

    @Test
    public void returningFromBackgroundShowsTheNextStartAd() throws Exception {
        login();
        PrefsStore.putValue("agreement_dialog_showed_v1", true);
        useConfig("start_ad", JSON.parseArray("[\"tencent\"]"));
        // With the agreement flag set, the first open runs one start ad.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.0", PrefsStore.getString("sp_total_gm_incomes"));
        // still in front (or no agreement yet): no time is noted and no ad follows
        c.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.0", PrefsStore.getString("sp_total_gm_incomes"));

        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // Once the process is reported as cached, the stop stores a background time. After a 5 ms
        // sleep, the return clears it and runs the next start ad, doubling the income and the
        // count.
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(proc));
        c.pause().stop();
        assertTrue(MyApplication.peekInstance().getBackgroundTime() > 0);
        Thread.sleep(5);
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MyApplication.peekInstance().getBackgroundTime());
        assertEquals("60.0", PrefsStore.getString("sp_total_gm_incomes"));
        assertEquals(2, PrefsStore.getLong("sp_total_gm_count"));
        assertEquals("1", PrefsStore.getString("start_poll"));
    }

    // ---- J20 load-app dialog

    @Test
    public void signInWithRecommendWarningOffersTheApp() throws Exception {
        login();
        // All ads are off, and getGold replies gain warn_message "recommend". After the task tab
        // is opened and the gold view tapped, the load-app dialog appears and its flag is cleared.
        useConfig("hide_all_ad", true);
        PrefsStore.putValue("show_load_app_dialog", true);
        alter("getGold", r -> {
            r.put("warn_message", "recommend");
            return r;
        }, null);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ly3).performClick();
        settle();
        main.findViewById(R.id.gold).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("LoadAppDialog") != null);
        assertNotNull(dialogView(main, "LoadAppDialog"));
        assertFalse(PrefsStore.getBoolean("show_load_app_dialog"));
    }

    // ---- J21 common params

    @Test
    public void commonParamsCarryAppAndAdState() {
        // Each value is set, then read back among the common parameters. debug is absent because
        // no CHANNEL_DEBUG was set; booleans and numbers arrive as strings.
        ChannelHelper.setDeviceToken("tok-1");
        PrefsStore.putValue("sp_total_gm_incomes", "42.5");
        PrefsStore.putValue("sp_total_gm_count", 3);
        PrefsStore.putValue("sp_oaid", "oa-1");
        MyApplication.getInstance().setTotalGold(99);
        Map<String, String> p = new HashMap<>();
        com.belvoro.sound.api.ApiConfig.addCommonParams(p);
        assertEquals("official", p.get("channel"));
        assertFalse(p.containsKey("debug"));
        assertEquals("3.9.2", p.get("version"));
        assertEquals("tok-1", p.get("umeng_token"));
        assertEquals("false", p.get("hide_all_ad"));
        assertEquals("99", p.get("m_total_gold"));
        assertEquals("0", p.get("video_index"));
        assertEquals("oa-1", p.get("oaid"));
        assertEquals("3", p.get("advert_count"));
        assertEquals("42.5", p.get("advert_cpm"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), p.get("platform"));
        assertEquals("0", p.get("is_root"));
        assertNotNull(p.get("device"));
    }

    // ---- J22 network failure analytics

    @Test
    public void failedRepliesTimeoutsAndErrorsAreReported() throws Exception {
        // With logging on, analytics events show up in ShadowLog under the tag UMLog.
        UMConfigure.setLogEnabled(true);
        // An id the server does not know is expected to give event 6010, labelled with the
        // server's failDesc.
        PrefsStore.putValue("userId", "999999");
        useConfig("show_start_advert", false, "show_reward", false);
        open(MainActivity.class, null);
        waitFor(() -> umEvents().contains("event 6010 label=用户不存在"));

        // A timeout gives event 6011, naming the method m.
        alter("checkVersion", null, new SocketTimeoutException("timeout"));
        open(MainActivity.class, null);
        waitFor(() -> umEvents().contains("event 6011"));
        assertTrue(umEvents().contains("m=checkVersion"));

        // The log is cleared so that the earlier 6011 cannot match. Another IOException gives 6012
        // with its message.
        ShadowLog.clear();
        alter("checkVersion", null, new IOException("refused"));
        open(MainActivity.class, null);
        waitFor(() -> umEvents().contains("event 6012"));
        assertTrue(umEvents().contains("error=refused"));
        assertFalse(umEvents().contains("event 6011"));
    }

    // ---- helpers

    /** The server's ad config with some fields changed, kept as the app keeps a fetched one. */
    private static void useConfig(Object... keyValues) throws Exception {
        // Pairs alternate key then value, so an odd count runs past the array. For example,
        // useConfig("hide_all_ad", true) sets one boolean. The result is stored under ad_config
        // and AdConfig is initialized again so the app reads it at once.
        JSONObject cfg = call("getAdConfig").getJSONObject("result");
        for (int i = 0; i < keyValues.length; i += 2) cfg.put((String) keyValues[i], keyValues[i + 1]);
        PrefsStore.putValue("ad_config", cfg.toJSONString());
        AdConfig.init(RuntimeEnvironment.getApplication());
    }

    /** The config the splash fetches, with some fields changed on the way. */
    private static void alterConfig(Object... keyValues) {
        // Unlike useConfig, this changes only replies the app fetches later, inside their "result"
        // object.
        alter("getAdConfig", r -> {
            for (int i = 0; i < keyValues.length; i += 2) r.getJSONObject("result").put((String) keyValues[i], keyValues[i + 1]);
            return r;
        }, null);
    }

    /** The app's requests with this m get the server's reply changed, or fail with error. */
    private static void alter(String m, UnaryOperator<JSONObject> change, IOException error) {
        // Only requests whose query parameter m equals the given name are touched; all others pass
        // through. A given error is thrown before the request is sent. Otherwise the reply's JSON
        // body goes through change and is rebuilt with the same content type, so change must be
        // set whenever error is null.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (!m.equals(request.url().queryParameter("m"))) return chain.proceed(request);
            if (error != null) throw error;
            Response response = chain.proceed(request);
            String body = change.apply(JSON.parseObject(response.body().string())).toJSONString();
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
        }).build());
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent extras) {
        // The intent is explicit to cls, and extras are merged into it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        // Idling runs work posted during setup before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** A launch with the agreement already accepted, run until the splash hands over. */
    private SplashActivity launchSplash() {
        // With the flag already set no agreement dialog shows, and the wait lasts until the splash
        // finishes.
        PrefsStore.putValue("agreement_dialog_showed_v1", true);
        SplashActivity splash = open(SplashActivity.class, null);
        waitFor(splash::isFinishing);
        return splash;
    }

    private static Intent assertStarted(Class<?> cls) {
        // Each call takes the next intent from Robolectric's queue, so consecutive calls check
        // consecutive starts. The intent is returned so its extras can be checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View dialogView(android.support.v4.app.FragmentActivity activity, String tag) {
        // Idling attaches a dialog fragment that was committed asynchronously. The fragment's own
        // view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        // Fails when two fragments in main_layout are shown at once, and returns null when none
        // is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_layout && f.isAdded() && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** The text of the app's custom toast while it shows, else null. */
    private static String toast(android.app.Activity activity) {
        TextView t = activity.getWindow().getDecorView().findViewById(R.id.t_toast);
        // isShown also requires every ancestor to be visible, so a hidden toast gives null.
        return t != null && t.isShown() ? t.getText().toString() : null;
    }

    private static String texts(View v) {
        // Each TextView's text is followed by a space, so a single ad label reads "X "; tests use
        // contains or trim. A view that is neither a TextView nor a ViewGroup adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static UmengMessageHandler pushHandler() throws Exception {
        Field f = PushAgent.class.getDeclaredField("messageHandler");
        f.setAccessible(true);
        return (UmengMessageHandler) f.get(PushAgent.getInstance(RuntimeEnvironment.getApplication()));
    }

    private static UMessage push(String info) {
        UMessage msg = new UMessage();
        JSONObject outer = new JSONObject();
        // The payload becomes the string value of "custom" inside an outer JSON object, which in
        // turn becomes the message's custom text.
        outer.put("custom", info);
        msg.custom = outer.toJSONString();
        return msg;
    }

    private static String umEvents() {
        StringBuilder sb = new StringBuilder();
        // One log message per line, gathered only while logging is enabled.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMLog")) sb.append(item.msg).append('\n');
        return sb.toString();
    }
}
