/*
 * Posted one second after a feed ad loads; it reports result "0" for the listener's bean through
 * handleAdResult and carries no ECPM.
 */
package com.belvoro.sound.fragment;

class FeedAdResultTask implements Runnable {
    final FeedAdLoadListener feedListener;

    FeedAdResultTask(FeedAdLoadListener feedAdLoadListener) {
        this.feedListener = feedAdLoadListener;
    }

    public void run() {
        this.feedListener.fragment.handleAdResult(this.feedListener.bean, "0", false, false);
    }
}
