/*
 * Handles the result of a Toutiao reward video load: on success it attaches a download listener
 * and a RewardInteractionListener, then shows the ad at once on the owner's activity.
 */
package com.belvoro.sound.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belvoro.sound.util.LogUtils;

/**
 * Holds the owner and the reward arguments for the interaction listener. A load error falls back
 * to the Tencent reward ad, unless Tencent already handed over to Toutiao.
 */
class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    final MultiAdManager owner;
    final String rewardType;
    final boolean openNow;

    RewardVideoLoadListener(MultiAdManager owner, String rewardType, boolean openNow) {
        this.owner = owner;
        this.rewardType = rewardType;
        this.openNow = openNow;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.d(MultiAdManager.TAG, "tt reward error:" + code + "---" + message);
        // Started from Tencent, the flag is already set by then, so the chain stops here.
        if (!owner.rewardFellBack) {
            owner.rewardFellBack = true;
            owner.loadTencentRewardAd(rewardType, openNow);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        ttRewardVideoAd.setDownloadListener(new AdDownloadListener("激励视频"));

        ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));

        // Shown right after loading, without waiting for the cached callback.
        ttRewardVideoAd.showRewardVideoAd(owner.activity);
    }

    @Override
    public void onRewardVideoCached() {
        LogUtils.d(MultiAdManager.TAG, "tt reward video cached!");
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

    }
}
