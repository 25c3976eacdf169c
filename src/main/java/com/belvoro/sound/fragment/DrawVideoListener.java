/*
 * Logs every playback event of a GDT native video ad under HomeV4Fragment's tag, one log line per
 * callback. GdtDrawAdListener creates one for each ad it renders and passes it to bindMediaView,
 * so the SDK calls these methods as that media view plays. Only start and resume read from the ad
 * data, adding its duration, price and current playback position to the log line.
 */
package com.belvoro.sound.fragment;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.util.LogUtils;

class DrawVideoListener implements NativeADMediaListener {
    final GdtDrawAdListener listener;
    /**
     * The ad whose media view this listener was bound to; it is queried at the moment of each
     * callback, so the logged values reflect that moment.
     */
    final NativeUnifiedADData data;

    DrawVideoListener(GdtDrawAdListener listener, NativeUnifiedADData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void onVideoInit() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoReady");
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        // videoDuration comes from the SDK callback argument, while onVideoStart reads the
        // duration from data instead.
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoLoaded:" + videoDuration);
    }

    @Override
    public void onVideoStart() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoStart" + "-duration:" + data.getVideoDuration()+"-price:"+data.getAppPrice());
    }

    @Override
    public void onVideoPause() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoPause");
    }

    @Override
    public void onVideoResume() {
        // The position is read from the ad data when the callback fires, so it shows where
        // playback resumed.
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoResume-current:" + data.getVideoCurrentPosition());
    }

    @Override
    public void onVideoCompleted() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoCompleted");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoError:" + adError.getErrorMsg());
    }

    @Override
    public void onVideoStop() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        LogUtils.log(HomeV4Fragment.TAG, "---GDT-DRAW_AD:onVideoClicked");
    }
}
