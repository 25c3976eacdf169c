/*
 * Receives play events of a Toutiao reward video and drives the box flow on the owning
 * MultiAdManager, reached through the load listener that created it. A finished video sets the
 * owner's rewardGranted, and closing the ad consumes the flag and calls requestOpenBox with the
 * reward arguments the load listener holds.
 */
package com.belvoro.sound.ad;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belvoro.sound.util.LogUtils;

class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final RewardVideoLoadListener loadListener;

    RewardInteractionListener(RewardVideoLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdShow() {
        LogUtils.d(MultiAdManager.TAG, "reward show!");
    }

    @Override
    public void onAdVideoBarClick() {
        LogUtils.d(MultiAdManager.TAG, "reward clicked!");
        // A click on the video bar is reported to AdConfig as a Toutiao reward-video event.
        AdConfig.reportEvent(loadListener.owner.activity, "toutiao", "激励视频");
    }

    @Override
    public void onAdClose() {
        LogUtils.d(MultiAdManager.TAG, "reward closed!");
        if (loadListener.owner.rewardGranted) {
            loadListener.owner.rewardGranted = false;
            loadListener.owner.requestOpenBox(loadListener.rewardType, loadListener.openNow);
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.d(MultiAdManager.TAG, "reward complete!");
        // The reward counts as earned when the video finishes; onRewardVerify below only logs.
        loadListener.owner.rewardGranted = true;
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        LogUtils.d(MultiAdManager.TAG, "reward:" + rewardVerify + "---" + rewardAmount + "---" + rewardName);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

    }
}
