/*
 * Posted one second after onRenderFail in mode 1; it reports result "0" for the listener's bean
 * through handleAdResult.
 */
package com.belvoro.sound.fragment;

class RenderFailRetryTask implements Runnable {
    final GdtExpressAdListener adListener;

    RenderFailRetryTask(GdtExpressAdListener gdtExpressAdListener) {
        this.adListener = gdtExpressAdListener;
    }

    public void run() {
        this.adListener.fragment.handleAdResult(this.adListener.bean, "0", false, false);
    }
}
