package com.belvoro.sound.fragment;

/**
 * Delayed fallback after an empty load when fallback is set. Reports result "0" to the fragment.
 */
class LoadedEmptyFallbackTask implements Runnable {
    final GdtExpressAdListener adListener;

    LoadedEmptyFallbackTask(GdtExpressAdListener gdtExpressAdListener) {
        this.adListener = gdtExpressAdListener;
    }

    public void run() {
        this.adListener.fragment.handleAdResult(this.adListener.bean, "0", false, false);
    }
}
