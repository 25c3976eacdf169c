// Plain stand-in for the Pangle (Toutiao) ad SDK's reward video: showing it reports show, reward
// verified, complete and close, in that order, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // nothing to download
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l != null) {
            TTAdSdk.post(l::onAdShow, () -> l.onRewardVerify(true, 1, "reward", 0, ""),
                    () -> l.onRewardArrived(true, 0, new Bundle()), l::onVideoComplete, l::onAdClose);
        }
    }
}
