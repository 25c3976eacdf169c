/*
 * Loads Baidu reward-video and splash ads for one activity and turns their events into
 * KuaishouAdManager.AdCallback calls. Each load creates a new ad object in a field, and its
 * listener reads that field back for the eCPM, reports the eCPM to AdReporter when shown and
 * reports clicks through AdConfig. setWithdraw must come before loading, because the ad id is
 * chosen when the reward ad is created. The callback is read at each event, and events are dropped
 * while it is null.
 */
package com.belvoro.sound.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.LogUtils;

/**
 * 百度广告管理：开屏、激励视频，回调沿用 KuaishouAdManager.AdCallback
 */
public class BaiduAdLoader {
    private static final String TAG = "bd";

    private Activity activity;
    /**
     * -1 until an ad reports its level, and 0 when the level cannot be parsed.
     */
    private int ecpm = -1;
    private boolean withdraw;
    private KuaishouAdManager.AdCallback callback;
    private RewardVideoAd rewardAd;
    private SplashAd splashAd;

    public BaiduAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public void setCallback(KuaishouAdManager.AdCallback callback) {
        this.callback = callback;
    }

    public int getEcpm() {
        return ecpm;
    }

    /**
     * The ad is not loaded; the caller loads and shows it.
     */
    public RewardVideoAd createRewardAd(RewardVideoAd.RewardVideoAdListener listener) {
        // withdraw picks the withdrawal slot id instead of the normal reward slot id.
        String adId = withdraw ? AdConfig.getConfig().getBaidu_withdraw_ad_id() : AdConfig.getConfig().getBaidu_reward_ad_id();
        return new RewardVideoAd(activity, adId, listener);
    }

    public void load() {
        loadRewardAd();
    }

    /**
     * Shown as soon as it loads. The reward calls onAdFinished, a load or video failure onAdFailed.
     */
    public void loadRewardAd() {
        // The field is assigned before load runs, so the listener can read rewardAd's eCPM.
        rewardAd = createRewardAd(new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                ecpm = parseEcpm(rewardAd.getECPMLevel());
                LogUtils.log(TAG, "reward loaded, ecpm " + ecpm);
                // A load that lands after the activity began finishing is never shown, and no
                // callback fires for it.
                if (!activity.isFinishing()) {
                    rewardAd.show();
                }
            }

            @Override
            public void onAdShow() {
                AdReporter.reportAd(AdReporter.AD_PLATFORM_BAIDU, AdReporter.AD_TYPE_REWARD, ecpm);
            }

            @Override
            public void onAdClick() {
                AdConfig.reportAdClick(activity, "baidu", "激励视频");
            }

            @Override
            public void onRewardVerify(boolean verified) {
                LogUtils.log(TAG, "reward verify " + verified);
                // Only a verified reward counts as finished; an unverified one still ends with
                // onAdClosed.
                if (verified && callback != null) {
                    callback.onAdFinished();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // Closing is reported whether or not the reward was earned, so a caller can get
                // onAdFinished followed by onAdClosed.
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.log(TAG, "reward failed: " + msg);
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is treated like a failed load, so the caller gets
                // onAdFailed.
                onAdFailed("video download failed");
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void playCompletion() {
            }

            @Override
            public void onAdSkip(float playScale) {
            }
        });
        rewardAd.load();
    }

    /**
     * The splash fills the container; its end calls onAdFinished, a failure onAdFailed.
     */
    public void loadSplashAd(ViewGroup container) {
        splashAd = new SplashAd(activity, AdConfig.getConfig().getBaidu_splash_ad_id(), new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                // The splash eCPM is taken on load, before onAdPresent reports it.
                ecpm = parseEcpm(splashAd.getECPMLevel());
            }

            @Override
            public void onAdPresent() {
                AdReporter.reportAd(AdReporter.AD_PLATFORM_BAIDU, AdReporter.AD_TYPE_SPLASH, ecpm);
            }

            @Override
            public void onAdClick() {
                AdConfig.reportAdClick(activity, "baidu", "开屏");
            }

            @Override
            public void onAdDismissed() {
                if (callback != null) {
                    callback.onAdFinished();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.log(TAG, "splash failed: " + msg);
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
        // Loads the splash and shows it in the given container in one step.
        splashAd.loadAndShow(container);
    }

    private static int parseEcpm(String level) {
        // For example, "35" gives 35, while null or "abc" throws inside parseInt and gives 0.
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            return 0;
        }
    }
}
