// Plain stand-in for the Pangle (Toutiao) ad SDK's splash ad: a view with its title. Once its
// listener is set it reports the show and then the end of its time, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;

    TTSplashAd(Context context, String slot) {
        view = TTAdSdk.view(context, "Pangle splash ad " + slot);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    public View getSplashView() { return view; }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // nothing to download
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, 1));
        TTAdSdk.post(() -> listener.onAdShow(view, 1), listener::onAdTimeOver);
    }
}
