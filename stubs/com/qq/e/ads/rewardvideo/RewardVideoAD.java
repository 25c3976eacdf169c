// Plain stand-in for the GDT (Tencent) ad SDK's reward video. A load with an empty position id fails
// through onError; showing reports show, exposure, reward, complete and close, in that order, on the
// main thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public void loadAD() {
        AdError error = GDTAdSdk.noAd(posId);
        if (error != null) GDTAdSdk.post(() -> listener.onError(error));
        else GDTAdSdk.post(listener::onADLoad, listener::onVideoCached);
    }

    public void showAD() {
        shown = true;
        GDTAdSdk.post(listener::onADShow, listener::onADExpose, () -> listener.onReward(new HashMap<>()),
                listener::onVideoComplete, listener::onADClose);
    }

    public boolean hasShown() { return shown; }
    public int getECPM() { return GDTAdSdk.ECPM; }
}
