// Plain stand-in for the Kuaishou ad SDK's in-feed video options; the stand-in plays no video.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder dataFlowAutoStart(boolean autoStart) { return this; }
        public Builder videoAutoPlayType(int type) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
