/*
 * Receives the TT reward video load result for one feed bean. On failure it calls loadNextAd(bean,
 * 1, false) and then logs and reports. On success it reports, resets the unread count, attaches
 * download and interaction listeners, and then posts a ShowRewardVideoTask to the fragment's
 * handler to display the ad.
 */
package com.belvoro.sound.fragment;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.ad.AdDownloadListener;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.LogUtils;

/**
 * HomeV4Fragment 中头条激励视频的加载回调。
 */
class TtRewardVideoListener implements TTAdNative.RewardVideoAdListener {
    final HomeV4Fragment fragment;
    final HomeVideoBeanNew.DataBean bean;

    TtRewardVideoListener(HomeV4Fragment fragment, HomeVideoBeanNew.DataBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onError(int code, String message) {
        fragment.loadNextAd(bean, 1, false);
        LogUtils.log(HomeV4Fragment.TAG, "tt reward error:" + code + "---" + message);
        AdStatistics.report(fragment.context, "toutiao", 12);
    }

    @Override
    public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
        AdStatistics.report(fragment.context, "toutiao", 11);
        MyApplication.getInstance().setUnreadCount(0);
        ad.setDownloadListener(new AdDownloadListener("激励视频"));
        // Listeners are attached before the show task is posted, so the first show and click
        // callbacks already reach them.
        ad.setRewardAdInteractionListener(new TtRewardInteractionListener(this));
        fragment.handler.post(new ShowRewardVideoTask(this, ad));
    }

    @Override
    public void onRewardVideoCached() {
        // Both cached callbacks take no action beyond this log; showing does not wait for caching.
        LogUtils.log(HomeV4Fragment.TAG, "tt reward video cached!");
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {

    }
}
