/*
 * Reacts to playback of a shown TT reward video for the TtRewardVideoListener that loaded it. A
 * show and a bar click each report a fixed event code to AdStatistics, and the click also marks
 * the feed bean as clicked. Finishing the video hands the bean back to the fragment through
 * handleAdResult. Close, error, skip and reward callbacks only log or do nothing.
 */
package com.belvoro.sound.fragment;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.util.LogUtils;

class TtRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final TtRewardVideoListener listener;

    TtRewardInteractionListener(TtRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        LogUtils.log(HomeV4Fragment.TAG, "reward show!");
        AdStatistics.report(listener.fragment.context, "toutiao", 14);
    }

    @Override
    public void onAdVideoBarClick() {
        listener.bean.setAd_clicked(true);
        AdConfig.reportEvent(listener.fragment.context, "toutiao", "激励视频");
        AdStatistics.report(listener.fragment.context, "toutiao", 13);
    }

    @Override
    public void onAdClose() {
        LogUtils.log(HomeV4Fragment.TAG, "reward closed!");
    }

    @Override
    public void onVideoComplete() {
        // Completion, not close, triggers handleAdResult, so a video that is skipped or closed
        // early never reaches it from this listener.
        LogUtils.log(HomeV4Fragment.TAG, "reward complete!");
        listener.fragment.handleAdResult(listener.bean, "0", false, false);
    }

    @Override
    public void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo) {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        LogUtils.log(HomeV4Fragment.TAG, "reward:" + rewardVerify + "---" + rewardAmount + "---" + rewardName);
    }
}
