/*
 * Runs 1000 ms after onNoAD with attempt other than 1 and retry set, re-entering handleAdResult.
 */
package com.belvoro.sound.fragment;

class RetryOnErrorFallback implements Runnable {
    final GdtDrawAdListener listener;

    RetryOnErrorFallback(GdtDrawAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handleAdResult(listener.bean, "0", false, false);
    }
}
