/*
 * Runs 1000 ms after an empty load with attempt other than 1 and retry set, re-entering
 * handleAdResult.
 */
package com.belvoro.sound.fragment;

class RetryOnEmptyFallback implements Runnable {
    final GdtDrawAdListener listener;

    RetryOnEmptyFallback(GdtDrawAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handleAdResult(listener.bean, "0", false, false);
    }
}
