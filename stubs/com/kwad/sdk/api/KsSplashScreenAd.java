// Plain stand-in for the Kuaishou ad SDK's splash ad: a view with its title that reports its show
// start and end, in that order, on the main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String msg);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = KsAdSDK.view(context, "Kuaishou splash ad " + posId);
        view.setOnClickListener(v -> listener.onAdClicked());
        KsAdSDK.post(listener::onAdShowStart, listener::onAdShowEnd);
        return view;
    }

    public int getECPM() { return KsAdSDK.ECPM; }
}
