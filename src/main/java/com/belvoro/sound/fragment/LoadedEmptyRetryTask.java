/*
 * Posted one second after an empty express load in mode 1; it reports result "0" for the bean
 * through handleAdResult.
 */
package com.belvoro.sound.fragment;

class LoadedEmptyRetryTask implements Runnable {
    final GdtExpressAdListener adListener;

    LoadedEmptyRetryTask(GdtExpressAdListener gdtExpressAdListener) {
        this.adListener = gdtExpressAdListener;
    }

    public void run() {
        this.adListener.fragment.handleAdResult(this.adListener.bean, "0", false, false);
    }
}
