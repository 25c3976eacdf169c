/*
 * Reads the unified ad's ECPM only when it runs, one second after exposure, and passes it with the
 * draw listener's bean to handleAdResultWithEcpm.
 */
package com.belvoro.sound.fragment;

/**
 * 广告曝光1秒后，带上ECPM通知页面
 */
class UnifiedExposureTask implements Runnable {
    final UnifiedAdEventListener listener;

    UnifiedExposureTask(UnifiedAdEventListener unifiedAdEventListener) {
        this.listener = unifiedAdEventListener;
    }

    public void run() {
        this.listener.drawListener.fragment.handleAdResultWithEcpm(this.listener.adData.getECPM(), this.listener.drawListener.bean, "0", false, false);
    }
}
