/*
 * A base activity that shows a start ad when the user returns to the app from the background, and
 * offers a toast overlay and a loading dialog to its subclasses. The return is detected through a
 * timestamp kept on MyApplication. onStop of a non-splash activity records the time when the app
 * leaves the foreground, and onResume of the next non-splash activity reads it, shows an ad, then
 * resets it to 0. The ad provider comes from the configured start_ad list, rotated by an index
 * persisted as "start_poll". A Handler shared by the toast hide timer is cleared in onDestroy.
 */
package com.belvoro.sound.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.dialog.LoadAppDialog;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;

import java.util.List;

public class SuperBaseActivity extends FragmentActivity {
    private static final String TAG = SuperBaseActivity.class.getSimpleName();
    protected View toastView;
    /**
     * Runs only the delayed toast-hide runnables; onDestroy clears everything queued on it so no
     * runnable touches the toast view after the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest interstitial so its listener can show it after rendering and read its eCPM
     * on exposure; each load replaces it.
     */
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Set in onPause only when another package owns the top task, and cleared on every onResume;
     * here it only decides whether a debug line is logged.
     */
    public boolean isBackground = false;

    // True when the top task belongs to another package
    private boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // An empty task list is treated as being in the foreground.
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            return !topActivity.getPackageName().equals(getPackageName());
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelHelper.onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelHelper.onActivityPause(this);
        // Moving between this app's own activities keeps the top task in this package, so the flag
        // stays false; going to the home screen sets it.
        if (isAppInBackground()) {
            isBackground = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume !");
        if (isBackground) {
            LogUtils.debug(TAG, "从后台回到前台");
        }
        isBackground = false;
        String className = getClass().getSimpleName();
        // Resuming the splash screen drops any recorded background time, so the splash never
        // triggers the return ad and no stale timestamp reaches later activities.
        if (!TextUtils.isEmpty(className) && className.contains("SplashActivity")) {
            MyApplication.peekInstance().setBackgroundTime(0L);
        }

        if (!TextUtils.isEmpty(className) && !className.contains("SplashActivity")) {
            // Coming back from background: show a start ad, rotating through the configured providers
            if (MyApplication.peekInstance().getBackgroundTime() > 0 && (System.currentTimeMillis() - MyApplication.peekInstance().getBackgroundTime() > 0)) {
                LogUtils.debug(TAG, "onResume: come back :" + System.currentTimeMillis() + "" + MyApplication.peekInstance().getBackgroundTime());
                // With all ads hidden, nothing loads, but the timestamp is still cleared below.
                if (!AdConfig.getFeedAdConfig().isHide_all_ad()) {
                    if (AdConfig.getFeedAdConfig().getStart_ad() != null && AdConfig.getFeedAdConfig().getStart_ad().size() > 0) {
                        // The stored index can equal the list size because it is saved as index +
                        // 1. With the list ["tencent", "x"]: stored 0 picks tencent and saves 1, 1
                        // picks x and saves 2, and 2 wraps to 0.
                        int startPoll = PrefsStore.getInt("start_poll");
                        // Wrap around when the stored index is out of range
                        if (startPoll >= AdConfig.getFeedAdConfig().getStart_ad().size()) {
                            startPoll = 0;
                        }
                        String adType = AdConfig.getFeedAdConfig().getStart_ad().get(startPoll);
                        if (!TextUtils.isEmpty(adType)) {
                            PrefsStore.putInt("start_poll", startPoll + 1);
                            // Only the exact value "tencent" selects the interstitial; every other
                            // non-empty entry falls through to the full-screen video ad.
                            if (adType.equals("tencent")) {
                                loadGdtInterstitialAd();
                            } else {
                                loadTtFullScreenVideoAd();
                            }
                        } else {
                            // An empty entry restarts the rotation and uses the full-screen video
                            // ad.
                            PrefsStore.putInt("start_poll", 0);
                            loadTtFullScreenVideoAd();
                        }

                    } else {
                        // With no start_ad list configured, the full-screen video ad is the
                        // default and the rotation index is reset.
                        PrefsStore.putInt("start_poll", 0);
                        loadTtFullScreenVideoAd();
                    }

                }
            }
            // Clearing here makes the ad fire at most once per return to the foreground, including
            // when all ads are hidden.
            MyApplication.peekInstance().setBackgroundTime(0);
        }
        ChannelHelper.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop !");
        String className = getClass().getSimpleName();
        // Until the agreement flag is stored, no background time is recorded, so no return ad can
        // appear.
        if (!PrefsStore.getBoolean("agreement_dialog_showed_v1")) {
            return;
        }
        // Stops of the splash screen, or of a class with an empty simple name, never record a
        // background time.
        if (TextUtils.isEmpty(className) || className.contains("SplashActivity")) {
            return;
        }
        // Remember when the app went to background
        if (!UiUtils.isAppInForeground(this)) {
            // This timestamp is what the next non-splash onResume compares against the current
            // time.
            MyApplication.peekInstance().setBackgroundTime(System.currentTimeMillis());
            LogUtils.debug(TAG, "f2b:go to background :" + System.currentTimeMillis());
        } else {
            LogUtils.debug(TAG, "not brought to background !");
        }
    }

    public void showLoadAppDialog() {
        LoadAppDialog loadAppDialog = LoadAppDialog.newInstance(new Bundle());
        loadAppDialog.showDialog(this);
    }

    /**
     * Shows the message in a view attached once to the window's decor view, centred and full
     * width, and hides it 1 second after the most recent message; a null or empty message does
     * nothing.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (toastView == null) {
                toastView = View.inflate(this, R.layout.custom_toast_layout, null);
            }
            // The view is added only once, because adding a View that already has a parent throws
            // IllegalStateException.
            if (toastView.getParent() == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                decorView.addView(toastView, layoutParams);
            }
            if (toastView.isShown()) {
                // While the toast is visible, the earlier hide is cancelled so the timer restarts.
                // Two messages 600 ms apart keep it on screen until 1600 ms.
                handler.removeCallbacksAndMessages(null);
                TextView toastText = toastView.findViewById(R.id.t_toast);
                toastText.setText(message);
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        SuperBaseActivity.this.toastView.setVisibility(View.GONE);
                    }
                }, 1000L);
            } else {
                toastView.setVisibility(View.VISIBLE);
                TextView toastText = this.toastView.findViewById(R.id.t_toast);
                toastText.setText(message);
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        SuperBaseActivity.this.toastView.setVisibility(View.GONE);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Loads an interstitial for the configured tencent_start_ad_id and shows it from
     * onRenderSuccess. Loading is asynchronous, so the method returns before any callback runs,
     * and a failure is only logged.
     */
    private void loadGdtInterstitialAd() {
        String unitId = AdConfig.getFeedAdConfig().getTencent_start_ad_id();
        interstitialAD = new UnifiedInterstitialAD(this, unitId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.debug(TAG, "load gdt success !");
            }

            @Override
            public void onRenderSuccess() {
                if (interstitialAD != null) {
                    interstitialAD.show();
                }
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADOpened() {
                LogUtils.debug(TAG, "load gdt adOpened !");

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADExposure() {
                LogUtils.debug(TAG, "load gdt adExposure !");

                // Accumulate the exposure income and count
                if (interstitialAD != null && interstitialAD.getECPM() > 0) {
                    String totalIncomes = PrefsStore.getString("sp_total_gm_incomes");
                    double totalIncome = (TextUtils.isEmpty(totalIncomes)) ? 0.0 : Double.valueOf(totalIncomes);
                    totalIncome += interstitialAD.getECPM();
                    PrefsStore.putString("sp_total_gm_incomes", String.valueOf(totalIncome));
                    long totalCount = PrefsStore.getLong("sp_total_gm_count") + 1;
                    PrefsStore.putLong("sp_total_gm_count", totalCount);
                    AdReporter.report("", "", interstitialAD.getECPM());
                }
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.debug(TAG, "load gdt closed !");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debug(TAG, "load gdt failed: " + adError.toString());
            }
        });
        // The video option is set before loadAD is called for this request.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .build();
        interstitialAD.setVideoOption(option);
        interstitialAD.loadAD();
    }

    /**
     * Requests one vertical full-screen video ad with deep-link support and a 300x450 express
     * size, using the configured toutiao_start_ad_id. A load error is only logged.
     */
    private void loadTtFullScreenVideoAd() {
        String adId = AdConfig.getFeedAdConfig().getToutiao_start_ad_id();
        LogUtils.debug(TAG, "load tt inter ad id:" + adId);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setAdCount(1).setExpressViewAcceptedSize(300, 450).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL).build();
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(this);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug(TAG, "load tt interactionexpress error:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The ad is shown as soon as it loads, without waiting for the cached callbacks,
                // which do nothing here.
                ad.showFullScreenVideoAd(SuperBaseActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

        });
    }
}
