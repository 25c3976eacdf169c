// Plain stand-in for the GDT (Tencent) ad SDK's interstitial. A load with an empty position id fails
// through onNoAD, any other is received and rendered; showing reports open, exposure and close, in
// that order, on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        // the stand-in plays no video
    }

    public void loadAD() {
        AdError error = GDTAdSdk.noAd(posId);
        if (error != null) GDTAdSdk.post(() -> listener.onNoAD(error));
        else GDTAdSdk.post(listener::onADReceive, listener::onVideoCached, listener::onRenderSuccess);
    }

    public void show() {
        GDTAdSdk.post(listener::onADOpened, listener::onADExposure, listener::onADClosed);
    }

    public int getECPM() { return GDTAdSdk.ECPM; }
}
