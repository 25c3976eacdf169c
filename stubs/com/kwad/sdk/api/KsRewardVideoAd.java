// Plain stand-in for the Kuaishou ad SDK's reward video: showing it reports show (the inner ad's
// show and the play start), reward verified, play end and page dismiss, in that order, on the main thread.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private KsInnerAd.KsInnerAdInteractionListener innerListener;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playDuration);
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onExtraRewardVerify(int extraRewardType);
    }

    public void setInnerAdInteractionListener(KsInnerAd.KsInnerAdInteractionListener listener) {
        innerListener = listener;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        // the stand-in never offers to play again
    }

    public int getECPM() { return KsAdSDK.ECPM; }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsInnerAd.KsInnerAdInteractionListener inner = innerListener;
        if (inner != null) KsAdSDK.post(() -> inner.onAdShow(new KsInnerAd()));
        RewardAdInteractionListener l = listener;
        if (l != null) KsAdSDK.post(l::onVideoPlayStart, l::onRewardVerify, l::onVideoPlayEnd, l::onPageDismiss);
    }
}
