/*
 * Posted one second after onNoAD in mode 1; it reports result "0" for the listener's bean through
 * handleAdResult.
 */
package com.belvoro.sound.fragment;

class NoAdRetryTask implements Runnable {
    final GdtExpressAdListener adListener;

    NoAdRetryTask(GdtExpressAdListener gdtExpressAdListener) {
        this.adListener = gdtExpressAdListener;
    }

    public void run() {
        this.adListener.fragment.handleAdResult(this.adListener.bean, "0", false, false);
    }
}
