/*
 * Handles events for one unified native ad on behalf of GdtDrawAdListener and reaches its fragment
 * and bean through that listener. Exposure defers to UnifiedExposureTask, clicks mark the bean
 * clicked and report an event, errors are only logged as JSON, and status changes are ignored.
 */
package com.belvoro.sound.fragment;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.util.LogUtils;

/**
 * 广告事件监听
 */
class UnifiedAdEventListener implements NativeADEventListener {
    final GdtDrawAdListener drawListener;
    /**
     * Kept so that the delayed task can read this ad's ECPM.
     */
    final NativeUnifiedADData adData;

    UnifiedAdEventListener(GdtDrawAdListener gdtDrawAdListener, NativeUnifiedADData nativeUnifiedADData) {
        this.drawListener = gdtDrawAdListener;
        this.adData = nativeUnifiedADData;
    }

    public void onADExposed() {
        this.drawListener.fragment.handler.postDelayed(new UnifiedExposureTask(this), 1000);
    }

    public void onADClicked() {
        this.drawListener.bean.setAd_clicked(true);
        AdConfig.reportEvent(this.drawListener.fragment.context, "tencent", "腾讯的draw原生自渲染视频广告");
    }

    public void onADError(AdError adError) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt NativeUnifiedAD error:" + this.drawListener.fragment.mGson.toJson(adError));
    }

    public void onADStatusChanged() {
    }
}
