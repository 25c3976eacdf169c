// Plain stand-in for the Kuaishou ad SDK's ad shown inside a reward video.
package com.kwad.sdk.api;

public class KsInnerAd {
    KsInnerAd() {
    }

    public interface KsInnerAdInteractionListener {
        void onAdClicked(KsInnerAd ad);
        void onAdShow(KsInnerAd ad);
    }

    public int getType() { return 1; }
}
