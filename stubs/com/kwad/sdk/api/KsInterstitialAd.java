// Plain stand-in for the Kuaishou ad SDK's interstitial: showing it reports show, play end and close,
// in that order, on the main thread, to the listener set by then.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }
    public int getECPM() { return KsAdSDK.ECPM; }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdSDK.post(() -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onVideoPlayEnd();
        }, () -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
