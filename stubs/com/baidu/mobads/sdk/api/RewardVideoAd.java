// Plain stand-in for the Baidu ad SDK's reward video; no ad service behind it. A load with an empty
// ad place id fails through onAdFailed, any other loads; showing reports show, reward verified,
// completion and close, in that order. Every answer is posted to the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    /** The eCPM level of every ad of this stand-in. */
    static final String ECPM_LEVEL = "20";
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
        void onAdLoaded();
        void onRewardVerify(boolean verified);
    }

    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) post(() -> listener.onAdFailed("no ad: empty ad place id"));
        else post(listener::onAdLoaded, listener::onVideoDownloadSuccess);
    }

    public void show() {
        post(listener::onAdShow, () -> listener.onRewardVerify(true), listener::playCompletion,
                () -> listener.onAdClose(1f));
    }

    public String getECPMLevel() { return ECPM_LEVEL; }

    static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) handler.post(step);
    }
}
