/*
 * Runs 1000 ms after an empty load on attempt 1, re-entering handleAdResult for the same bean.
 */
package com.belvoro.sound.fragment;

class RetryOnEmptyLoad implements Runnable {
    final GdtDrawAdListener listener;

    RetryOnEmptyLoad(GdtDrawAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handleAdResult(listener.bean, "0", false, false);
    }
}
