/*
 * Shows a loaded TT reward video when run from the fragment's handler. The fragment's context must
 * be a MainActivity, or the cast throws.
 */
package com.belvoro.sound.fragment;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belvoro.sound.activity.MainActivity;

class ShowRewardVideoTask implements Runnable {
    final TtRewardVideoListener listener;
    final TTRewardVideoAd ad;

    ShowRewardVideoTask(TtRewardVideoListener listener, TTRewardVideoAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.showRewardVideoAd((MainActivity) listener.fragment.context);
    }
}
