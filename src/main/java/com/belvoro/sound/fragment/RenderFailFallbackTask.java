package com.belvoro.sound.fragment;

/**
 * Delayed fallback after a render failure when fallback is set. Reports result "0" to the fragment.
 */
class RenderFailFallbackTask implements Runnable {
    final GdtExpressAdListener adListener;

    RenderFailFallbackTask(GdtExpressAdListener gdtExpressAdListener) {
        this.adListener = gdtExpressAdListener;
    }

    public void run() {
        this.adListener.fragment.handleAdResult(this.adListener.bean, "0", false, false);
    }
}
