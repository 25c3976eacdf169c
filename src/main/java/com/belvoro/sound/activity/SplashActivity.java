/*
 * Runs the app's launch screen. onCreate resets per-launch ad counters and sets up the config
 * singletons, then shows an agreement dialog until it has been accepted once. Acceptance leads to
 * a remote config fetch, an optional runtime permission prompt, ad SDK initialization and one
 * splash ad picked by rotating through the configured platform list. Failed or finished ads fall
 * back to another SDK or to goToMainActivity, which prepares the gallery library, opens
 * MainActivity and finishes this screen. The SDKs share mSplashContainer as their drawing surface,
 * and the "toutiao" callbacks set adFinished for timeoutHandler to read.
 */
package com.belvoro.sound.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdDownloadListener;
import com.belvoro.sound.ad.AdInitializer;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.ad.BaiduAdLoader;
import com.belvoro.sound.ad.KuaishouAdManager;
import com.belvoro.sound.config.ConfigHelper;
import com.belvoro.sound.manager.AppEnvironment;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.dialog.AgreementDialog;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.AppInfo;
import com.belvoro.sound.util.DeviceUtils;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ButterKnife binds the three view fields in onCreate, so they are null until that call has run.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Status codes passed as the last argument of AdStatistics.reportStatus; the start of a
     * request is reported with a literal 0 instead.
     */
    private static final int statusRequested = 1;
    private static final int statusLoaded = 1;
    private static final int statusFailed = 2;
    private static final int statusShown = 3;

    /**
     * The %d receives whole seconds from the "tencent" tick callback, rounded to the nearest
     * second.
     */
    private static final String skipTextFormat = "点击跳过 %d";
    /**
     * Cast to int and given to the SplashAD constructor as its fetch timeout; the "toutiao" load
     * uses a literal 5000 ms instead.
     */
    private static final long splashTimeoutMs = 3000;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it, so any result
     * continues the flow.
     */
    private static final int permissionRequestCode = 1024;


    /**
     * Shared drawing area for every SDK; fallbacks call removeAllViews first so a new ad is not
     * stacked over the previous ad's view.
     */
    @BindView(R.id.splashContaner)
    FrameLayout mSplashContainer;
    /**
     * Rewritten on each "tencent" tick with the remaining seconds.
     */
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.logo_img)
    ImageView logoImg;

    /**
     * Kept in a field so the listener can read getECPM after loading and on exposure.
     */
    private SplashAD tencentSplashAd;
    /**
     * Read by timeoutHandler: while false, a delivered message sends the user to the main screen.
     */
    private boolean adFinished;

    private boolean stopped;

    /**
     * Default list; checkPermissionsThenInit replaces it with the same two permissions or with an
     * empty array, depending on config.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, the main thread; onDestroy drops any pending messages.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!adFinished) {
                goToMainActivity();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    /**
     * Registers the "baidu" SDK with the app id from AdConfig, a WeChat app id and the log debug
     * flag. The listener only logs success or failure, so neither outcome changes the launch flow.
     */
    private void initBaiduSdk() {
        new BDAdConfig.Builder()
                .setAppsid(AdConfig.getConfig().getBaidu_app_id())
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        LogUtils.i("MobadsApplication", "SDK初始化成功");
                    }

                    @Override
                    public void fail() {
                        LogUtils.i("MobadsApplication", "SDK初始化失败");
                    }
                })
                .setWXAppid(AppInfo.getWxAppId())
                .setDebug(LogUtils.isDebug())
                .build(this)
                .init();
    }

    /**
     * Runs once the system permission dialog closes. The grant results are only logged, so the
     * flow goes on to SDK setup whether the user allowed or denied.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.d(TAG, "onRequestPermissionResult()");
        // Stored before continuing, whatever the user chose, so checkPermissionsThenInit skips the
        // prompt on later launches.
        PrefsStore.putValue("permission_requested", true);
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.d(TAG, "---:" + permissions[i]);
        }

        for (int i = 0; i < grantResults.length; i++) {
            LogUtils.d(TAG, "---:" + grantResults[i]);
        }

        initAdSdksAndShowAd(true);
    }

    /**
     * Collects the entries of requiredPermissions not yet granted and asks only for those. For
     * example, if READ_PHONE_STATE is granted and storage is not, the dialog asks only for
     * storage. With nothing missing the flow continues at once without storing the
     * permission_requested key.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < requiredPermissions.length; i++) {
            int result = checkSelfPermission(requiredPermissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missing.add(requiredPermissions[i]);
            }
        }

        // Also taken when requiredPermissions is empty, as set by checkPermissionsThenInit when
        // the alert flag is off.
        if (missing.size() == 0) {
            initAdSdksAndShowAd(true);
        } else {
            LogUtils.d(TAG, "start request permission!");
            // toArray fills this presized array in list order.
            String[] permArray = new String[missing.size()];
            missing.toArray(permArray);
            requestPermissions(permArray, permissionRequestCode);
        }
    }

    /**
     * Chooses the permission list from the show_permission_alert flag, then prompts only on API 23
     * or higher and only if no earlier launch has stored permission_requested; otherwise it
     * continues straight to SDK setup.
     */
    private void checkPermissionsThenInit() {
        if (AdConfig.getConfig().isShow_permission_alert()) {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            requiredPermissions = new String[0];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PrefsStore.getBoolean("permission_requested")) {
            requestMissingPermissions();
        } else {
            initAdSdksAndShowAd(true);
        }
    }

    /**
     * Configures GalleryFinal with a Glide-based loader and camera, edit, crop, rotate and preview
     * enabled, with square cropping. goToMainActivity calls it, so it runs on each path that
     * leaves this screen.
     */
    private void initGalleryFinal() {
        ThemeConfig imageConfig = new ThemeConfig.Builder().build();
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        GlideImageLoader imageLoader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, imageConfig)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }


    /**
     * Starts the ad SDKs and then either a splash or the main screen. The SDKs receive the
     * application context, which outlives this activity.
     */
    private void initAdSdksAndShowAd(boolean requested) {
        // Must come first: every later line dereferences getConfig(). When all ads are hidden, no
        // SDK is initialized at all.
        if (AdConfig.getConfig() == null || AdConfig.getConfig().hide_all_ad) {
            goToMainActivity();
            return;
        }
        KsAdSDK.init(getApplicationContext(), new SdkConfig.Builder()
                        .appId(AdConfig.getConfig().getKuaishou_app_id())
                        .build()
        );
        GDTAdSdk.init(getApplicationContext(), AdConfig.getConfig().getTencent_app_id());
        // showToutiaoSplashAd later calls AdSdkManager.getAdManager(), so this init runs before
        // any splash is requested.
        AdSdkManager.init(getApplicationContext(), null);
        initBaiduSdk();
        // show_splash_advert off still leaves the SDKs initialized before leaving for the main
        // screen.
        if (AdConfig.getConfig().isShow_splash_advert()) {
            showStartAd();
        } else {
            goToMainActivity();
        }
    }


    /**
     * Fetches remote config. An empty msg is treated as no network and wins over success: success
     * true with msg "" still shows the toast and opens the main screen. A non-empty msg is logged,
     * and only success leads to the permission step.
     */
    private void fetchConfigThenCheck() {
        AdConfig.fetchConfig(getApplication(), new AdConfig.ConfigCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    goToMainActivity();
                } else {
                    LogUtils.d(TAG, msg);
                    if (success) {
                        checkPermissionsThenInit();
                    } else {
                        goToMainActivity();
                    }
                }
            }
        });
    }

    /**
     * Parses the stored splash_config JSON array into strings. It returns null for a missing or
     * empty key, for "[]", or for a parse error before any element is read. A failure partway
     * keeps earlier items: ["a", 1] fails the String cast on the second element and returns ["a"].
     */
    private ArrayList<String> readSplashConfig() {
        ArrayList<String> result = null;
        String json = PrefsStore.getString("splash_config");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                if (array != null && array.length() > 0) {
                    // The list is created only for a non-empty array, so "[]" yields null rather
                    // than an empty list.
                    result = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // A non-string element throws ClassCastException here, which the Throwable
                        // branch catches.
                        result.add((String) array.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            } catch (Throwable e) {
                // any other failure keeps what was read so far
                return result;
            }

        }
        return result;
    }

    /**
     * finish() removes the splash from the back stack, so backing out of MainActivity does not
     * return to this screen.
     */
    private void goToMainActivity() {
        initGalleryFinal();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Returns true for an empty array and false at the first PERMISSION_DENIED entry.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Below API 23 the check inside the loop is skipped, so the result is true; an empty array
     * also gives true.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = checkSelfPermission(requiredPermissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called on every launch from onCreate. It zeroes the rotation counters of the other ad slots
     * and turns show_load_app_dialog back on. splash_poll is not reset here, so splash rotation
     * carries on across launches.
     */
    private void resetAdPollCounters() {
        PrefsStore.putValue("native_poll", 0);
        PrefsStore.putValue("interstitial_poll", 0);
        PrefsStore.putValue("reward_poll", 0);
        PrefsStore.putValue("long_native_poll", 0);
        PrefsStore.putValue("long_interstitial_poll", 0);
        PrefsStore.putValue("long_reward_poll", 0);
        PrefsStore.putValue("sp_ad_gdt_epoll_short_video_over", 0);

        PrefsStore.putValue("sp_ad_gdt_epoll_short_video_comment", 0);
        PrefsStore.putValue("sp_ad_gdt_epoll_video_list_insert", 0);
        PrefsStore.putValue("sp_ad_gdt_epoll_long_video_comment", 0);
        PrefsStore.putValue("sp_ad_oppo_epoll_short_video_over", 0);
        PrefsStore.putValue("sp_ad_baidu_epoll_short_video_over", 0);
        PrefsStore.putValue("short_video_over_reward_poll", 0);
        PrefsStore.putValue("show_load_app_dialog", true);
    }

    /**
     * Builds and shows a splash through the "tencent" SDK with a 3000 ms fetch timeout. The retry
     * flag allows one retry: a first call (retry false) that is dismissed or gets no ad requests
     * again with retry true when show_tencent_splash is on, and a call with retry true always ends
     * in goToMainActivity. So this chain makes at most two requests.
     */
    private void showTencentSplashAd(final int channel, boolean loaded, int status, final boolean retry) {
        // Assigned before fetchAndShowIn, so the load and exposure callbacks can read the ad's
        // ECPM.
        tencentSplashAd = new SplashAD(this, AdConfig.getConfig().getTencent_splash_ad_id(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.d(TAG, "gdt dismissed");
                if (AdConfig.getConfig().isShow_tencent_splash() && !retry) {
                    mSplashContainer.removeAllViews();
                    showTencentSplashAd(2, false, statusRequested, true);
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.d(TAG, "gdt no ad:" + adError.getErrorCode() + "--" + adError.getErrorMsg());
                // The event codes 10 to 14 reported in this listener match the codes for the same
                // callback kinds in showToutiaoSplashAd.
                AdStatistics.reportStatus(SplashActivity.this, 1, 1, statusFailed);
                AdStatistics.report(SplashActivity.this, "tencent", 12);
                if (AdConfig.getConfig().isShow_tencent_splash() && !retry) {
                    mSplashContainer.removeAllViews();
                    showTencentSplashAd(2, false, statusRequested, true);
                } else
                    goToMainActivity();
            }

            @Override
            public void onADPresent() {
                LogUtils.d(TAG, "gdt ad present!");
                // Presenting reports the shown status and then the loaded status; onADLoaded
                // reports an event code but no status.
                AdStatistics.reportStatus(SplashActivity.this, 1, 1, statusShown);
                AdStatistics.reportStatus(SplashActivity.this, 1, 1, statusLoaded);
            }

            @Override
            public void onADClicked() {
                LogUtils.d(TAG, "gdt ad clicked!");
                AdConfig.reportAdClick(SplashActivity.this, "tencent", "开屏");
                AdStatistics.report(SplashActivity.this, "tencent", 13);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtils.d(TAG, "gdt tick:" + millisUntilFinished);
                // Math.round on a float gives an int for %d: 2600 ms becomes 2.6 and shows 3,
                // while 400 ms shows 0.
                skip.setText(
                        String.format(skipTextFormat, Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtils.d(TAG, "gdt ad loaded!");
                AdStatistics.report(SplashActivity.this, "tencent", 11);
                // ECPM is reported when the ad loads, before it is shown.
                AdReporter.reportAd("腾讯", "开屏广告", tencentSplashAd.getECPM());
            }


            @Override
            public void onADExposure() {
                LogUtils.d(TAG, "gdt ad exposure!");
                AdStatistics.report(SplashActivity.this, "tencent", 14);
                // Only positive ECPM values count. The running total is stored as a string, and a
                // missing value starts at "0". With "12.5" stored and ECPM 30, "42.5" is written
                // back and the count rises by one.
                if (tencentSplashAd != null && tencentSplashAd.getECPM() > 0) {
                    String tencentIncomeStr = PrefsStore.getString("sp_total_gm_incomes");
                    double tencentIncome = Double.valueOf(TextUtils.isEmpty(tencentIncomeStr) ? "0" : tencentIncomeStr);
                    tencentIncome += tencentSplashAd.getECPM();
                    PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(tencentIncome));
                    long totalCount = PrefsStore.getLong("sp_total_gm_count");
                    PrefsStore.putValue("sp_total_gm_count", totalCount + 1);

                }
            }
        }, (int) splashTimeoutMs);
        // The request-start status is reported before fetching, and event 10 after the fetch has
        // begun; the callbacks arrive later.
        AdStatistics.reportStatus(this, 1, 1, 0);
        // Loads and displays in one call, drawing into the shared container.
        tencentSplashAd.fetchAndShowIn(mSplashContainer);
        AdStatistics.report(SplashActivity.this, "tencent", 10);
    }

    private void showStartAd() {

        // Debug builds only log the stored splash config, joined with a trailing comma: ["a","b"]
        // logs "a,b,".
        if (LogUtils.debugEnabled) {
            ArrayList<String> splashConfig = readSplashConfig();
            if (splashConfig != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < splashConfig.size(); i++) {
                    sb.append(splashConfig.get(i)).append(",");
                }
                LogUtils.d(TAG, sb.toString());
            }
        }
        // With no rotation list the counter is reset and the "toutiao" splash is used.
        if (AdConfig.getConfig().getStart_ad() == null || AdConfig.getConfig().getStart_ad().size() <= 0) {
            PrefsStore.putValue("splash_poll", 0);
            showToutiaoSplashAd();
            return;
        }

        // rotate through the configured splash ad platforms
        int splashPoll = PrefsStore.getInt("splash_poll");
        // Wraps the counter when the list is shorter than the stored index. For example, a list of
        // 2 with a stored 4 restarts at index 0 and stores 1.
        if (splashPoll >= AdConfig.getConfig().getStart_ad().size())
            splashPoll = 0;
        String ad = AdConfig.getConfig().getStart_ad().get(splashPoll);
        // An empty entry resets the rotation to the start rather than advancing past it.
        if (TextUtils.isEmpty(ad)) {
            PrefsStore.putValue("splash_poll", 0);
            showToutiaoSplashAd();
        } else {
            // Advanced before the ad loads, so a failed ad still moves the rotation on for the
            // next launch.
            PrefsStore.putValue("splash_poll", splashPoll + 1);
            if (ad.equals("toutiao")) {
                showToutiaoSplashAd();
            } else if (ad.equals("tencent")) {
                showTencentSplashAd(2, false, statusRequested, false);
            } else if (ad.equals("kuaishou")) {
                // A "kuaishou" load failure falls back to the "toutiao" splash. Finishing the ad
                // opens the main screen. onAdClosed deliberately does nothing.
                KuaishouAdManager kuaishouAdManager = new KuaishouAdManager(this);
                kuaishouAdManager.loadSplashAd(mSplashContainer);
                kuaishouAdManager.setCallback(new KuaishouAdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFinished() {
                        goToMainActivity();
                    }

                    @Override
                    public void onAdFailed() {
                        showToutiaoSplashAd();
                    }
                });
            } else if (ad.equals("baidu")) {
                // Reuses the KuaishouAdManager.AdCallback type, with the same handling as the
                // "kuaishou" branch.
                BaiduAdLoader baiduAdLoader = new BaiduAdLoader(this);
                baiduAdLoader.loadSplashAd(mSplashContainer);
                baiduAdLoader.setCallback(new KuaishouAdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFinished() {
                        goToMainActivity();
                    }

                    @Override
                    public void onAdFailed() {
                        showToutiaoSplashAd();
                    }
                });
            } else {
                // Any platform name not matched above falls back to the "toutiao" splash.
                showToutiaoSplashAd();
            }
        }


    }

    /**
     * Requests a "toutiao" splash through the TTAdNative created by AdSdkManager. The slot asks
     * for deep-link support and a 1080×1920 image, and the load waits at most 5000 ms.
     */
    private void showToutiaoSplashAd() {
        LogUtils.d(TAG, "tt");
        AdStatistics.reportStatus(this, 1, 4, 0);
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getConfig().getToutiao_splash_ad_id())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Every failure path here (error, timeout, null ad, skip, time over) goes either to one
        // "tencent" attempt with retry true or straight to the main screen. Because retry is true,
        // that attempt never retries. adFinished is cleared again whenever the "tencent" fallback
        // takes over.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                LogUtils.d(TAG, "code:" + String.valueOf(code) + "--msg:" + message);
                AdStatistics.reportStatus(SplashActivity.this, 1, 4, statusFailed);
                AdStatistics.report(SplashActivity.this, "toutiao", 12);
                // Net effect of this step and the clearing below: adFinished stays true only on
                // the path that goes straight to the main screen.
                adFinished = true;
                if (AdConfig.getConfig().isShow_tencent_splash()) {
                    adFinished = false;
                    mSplashContainer.removeAllViews();
                    showTencentSplashAd(2, false, statusRequested, true);
                } else
                    goToMainActivity();


            }

            @Override
            @MainThread
            public void onTimeout() {
                LogUtils.d(TAG, "timeout");
                AdStatistics.reportStatus(SplashActivity.this, 1, 4, statusFailed);
                AdStatistics.report(SplashActivity.this, "toutiao", 12);
                adFinished = true;
                if (AdConfig.getConfig().isShow_tencent_splash()) {
                    adFinished = false;
                    mSplashContainer.removeAllViews();
                    showTencentSplashAd(2, false, statusRequested, true);
                } else
                    goToMainActivity();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtils.d(TAG, "tt success");
                AdStatistics.reportStatus(SplashActivity.this, 1, 4, statusLoaded);
                AdStatistics.report(SplashActivity.this, "toutiao", 11);
                // Set as soon as an ad arrives, so a timeoutHandler message will not move to the
                // main screen while the ad is up.
                adFinished = true;
                if (ttSplashAd != null) {
                    View view = ttSplashAd.getSplashView();
                    // Clears anything left in the container before adding the SDK's view.
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    // Download events from this ad go to a listener tagged with the splash label.
                    ttSplashAd.setDownloadListener(new AdDownloadListener("开屏"));
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtils.d(TAG, "onAdClicked");
                            AdConfig.reportAdClick(SplashActivity.this, "toutiao", "开屏");
                            AdStatistics.report(SplashActivity.this, "toutiao", 13);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtils.d(TAG, "onAdShow");
                            AdStatistics.reportStatus(SplashActivity.this, 1, 4, statusShown);
                            AdStatistics.report(SplashActivity.this, "toutiao", 14);
                        }

                        @Override
                        public void onAdSkip() {
                            LogUtils.d(TAG, "onAdSkip");
                            // Skipping and running out of time both end the "toutiao" ad, so with
                            // show_tencent_splash on the user sees a second, "tencent" splash.
                            if (AdConfig.getConfig().isShow_tencent_splash()) {
                                adFinished = false;
                                mSplashContainer.removeAllViews();
                                showTencentSplashAd(2, false, statusRequested, true);
                            } else
                                goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            LogUtils.d(TAG, "onAdTimeOver");
                            if (AdConfig.getConfig().isShow_tencent_splash()) {
                                adFinished = false;
                                mSplashContainer.removeAllViews();
                                showTencentSplashAd(2, false, statusRequested, true);
                            } else
                                goToMainActivity();
                        }
                    });

                } else {
                    // A load callback with a null ad gets the same fallback as an error.
                    if (AdConfig.getConfig().isShow_tencent_splash()) {
                        adFinished = false;
                        mSplashContainer.removeAllViews();
                        showTencentSplashAd(2, false, statusRequested, true);
                    } else
                        goToMainActivity();
                }

            }
        }, 5000);
        // Reported right after the asynchronous load is issued, before any listener callback.
        AdStatistics.report(SplashActivity.this, "toutiao", 10);
    }

    /**
     * Shows the agreement dialog until it has been accepted once. Result -1 closes the screen
     * without storing acceptance, so the dialog returns on the next launch. Result 0 stores
     * acceptance and starts the config flow. Other result values are ignored here.
     */
    private void showAgreementDialog(String url) {
        if (!PrefsStore.getBoolean("agreement_dialog_showed_v1")) {
            AgreementDialog dialog = AgreementDialog.newInstance(AppInfo.getServiceNoteUrl());
            dialog.setOnAgreementListener(new AgreementDialog.OnAgreementListener() {
                @Override
                public void onResult(int result) {
                    if (result == -1) {
                        dialog.dismiss();
                        finish();
                    } else if (result == 0) {
                        dialog.dismiss();
                        PrefsStore.putValue("agreement_dialog_showed_v1", true);
                        // ChannelHelper is initialized only after acceptance, and before the
                        // config fetch on both paths.
                        ChannelHelper.init(mContext);
                        fetchConfigThenCheck();
                    }
                }
            });
            dialog.show(this);
        } else {
            ChannelHelper.init(mContext);
            fetchConfigThenCheck();
        }

    }


    @Override
    public String getPageTitle() {
        return null;
    }

    /**
     * Order matters: views are bound before logoImg is used, and AdConfig.init runs before later
     * code reads the config. The agreement dialog comes last and starts the rest of the flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        logoImg.setImageResource(AppInfo.getLogoResId());

        UiUtils.setImmersiveStatusBar(this);
        resetAdPollCounters();
        AdConfig.init(this);
        ConfigHelper.init(getApplicationContext());

        // Screen size in dp is kept in static fields on AdConfig.
        AdConfig.screenWidthDp = UiUtils.pxToDp(UiUtils.getScreenWidth(this), this);
        AdConfig.screenHeightDp = UiUtils.pxToDp(UiUtils.getScreenHeight(this), this);

        // Written only while the stored value is 0, so later launches keep the first launch time.
        if (PrefsStore.getLong("first_day_timestamp") == 0)
            PrefsStore.putValue("first_day_timestamp", System.currentTimeMillis());

        AppEnvironment.getInstance().getDeviceInfo().setDoubleRunning(DeviceUtils.isDoubleRunning());
        AdInitializer.getInstance().init();
        showAgreementDialog("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so the handler cannot call goToMainActivity after the activity is
        // destroyed.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set once the screen leaves the foreground; nothing here clears it again.
        stopped = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the splash until the flow ends; other keys get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
