package com.belvoro.sound.fragment;

/**
 * Delayed fallback after onNoAD when fallback is set. Reports result "0" to the fragment.
 */
class NoAdFallbackTask implements Runnable {
    final GdtExpressAdListener adListener;

    NoAdFallbackTask(GdtExpressAdListener gdtExpressAdListener) {
        this.adListener = gdtExpressAdListener;
    }

    public void run() {
        this.adListener.fragment.handleAdResult(this.adListener.bean, "0", false, false);
    }
}
