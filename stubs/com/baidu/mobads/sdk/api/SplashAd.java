// Plain stand-in for the Baidu ad SDK's splash ad; no ad service behind it. With an empty ad place id
// it fails through onAdFailed; otherwise it puts a view with its title into the container and reports
// load, present and dismiss, in that order, on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        if (TextUtils.isEmpty(adPlaceId)) {
            RewardVideoAd.post(() -> listener.onAdFailed("no ad: empty ad place id"));
            return;
        }
        TextView view = new TextView(context);
        view.setText("Baidu splash ad " + adPlaceId);
        view.setOnClickListener(v -> listener.onAdClick());
        RewardVideoAd.post(() -> {
            container.addView(view);
            listener.onADLoaded();
        }, listener::onAdPresent, listener::onAdDismissed);
    }

    public String getECPMLevel() { return RewardVideoAd.ECPM_LEVEL; }
}
