/*
 * Runs 1000 ms after onNoAD on attempt 1, re-entering handleAdResult for the same bean.
 */
package com.belvoro.sound.fragment;

class RetryOnErrorLoad implements Runnable {
    final GdtDrawAdListener listener;

    RetryOnErrorLoad(GdtDrawAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handleAdResult(listener.bean, "0", false, false);
    }
}
