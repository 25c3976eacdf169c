// Plain stand-in for the Kuaishou ad SDK's native ad options; the stand-in shows no live ads.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public NativeAdExtraData setShowLiveStatus(int status) { return this; }
    public NativeAdExtraData setShowLiveStyle(int style) { return this; }
}
