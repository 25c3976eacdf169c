/*
 * Receives interaction callbacks for a feed ad registered by FeedAdLoadListener and reports them
 * through that listener's fragment context and bean. Clicks and creative clicks both record code
 * 13, but only a plain click reports an AdConfig event and marks the bean clicked. A show records
 * code 14.
 */
package com.belvoro.sound.fragment;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.util.LogUtils;

class TtAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final FeedAdLoadListener feedListener;

    TtAdInteractionListener(FeedAdLoadListener feedAdLoadListener) {
        this.feedListener = feedAdLoadListener;
    }

    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            LogUtils.log(HomeV4Fragment.TAG, "点击");
            AdConfig.reportEvent(this.feedListener.fragment.context, "toutiao", "短视频结束");
            AdStatistics.record(this.feedListener.fragment.context, "toutiao", 13);
            this.feedListener.bean.setAd_clicked(true);
        }
    }

    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            LogUtils.log(HomeV4Fragment.TAG, "被创意按钮被点击");
            AdStatistics.record(this.feedListener.fragment.context, "toutiao", 13);
        }
    }

    /**
     * Unlike the click callbacks, this has no null check, since the ad is not used.
     */
    public void onAdShow(TTNativeAd ad) {
        LogUtils.log(HomeV4Fragment.TAG, "tt ad show!");
        AdStatistics.record(this.feedListener.fragment.context, "toutiao", 14);
    }
}
