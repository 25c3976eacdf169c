// Plain stand-in for the Kuaishou ad SDK's ad request: the position id and the number of ads are
// kept; the rest does not change what the stand-in answers.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.util.Map;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) { scene = new KsScene(posId); }
        public Builder adNum(int num) { scene.adNum = num; return this; }
        public Builder width(int width) { return this; }
        public Builder screenOrientation(int orientation) { return this; }
        public Builder rewardCallbackExtraData(Map<String, String> extra) { return this; }
        public Builder setNativeAdExtraData(NativeAdExtraData extra) { return this; }
        public Builder setSplashExtraData(SplashAdExtraData extra) { return this; }
        public KsScene build() { return scene; }
    }
}
