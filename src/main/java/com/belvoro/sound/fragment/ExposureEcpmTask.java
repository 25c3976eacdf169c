/*
 * Posted by GdtExpressAdListener.onADExposure; when it runs, it reads the ECPM from the ad view's
 * bound data and passes it, the listener's bean and "0" to handleAdResultWithEcpm.
 */
package com.belvoro.sound.fragment;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 广告曝光1秒后，带上ECPM通知页面
 */
class ExposureEcpmTask implements Runnable {
    final GdtExpressAdListener adListener;
    final NativeExpressADView adView;

    ExposureEcpmTask(GdtExpressAdListener gdtExpressAdListener, NativeExpressADView nativeExpressADView) {
        this.adListener = gdtExpressAdListener;
        this.adView = nativeExpressADView;
    }

    public void run() {
        this.adListener.fragment.handleAdResultWithEcpm(this.adView.getBoundData().getECPM(), this.adListener.bean, "0", false, false);
    }
}
