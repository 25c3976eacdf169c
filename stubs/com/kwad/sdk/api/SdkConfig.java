// Plain stand-in for the Kuaishou ad SDK's configuration; the stand-in needs none of it.
package com.kwad.sdk.api;

public class SdkConfig {
    public static class Builder {
        public Builder appId(String appId) { return this; }
        public SdkConfig build() { return new SdkConfig(); }
    }
}
