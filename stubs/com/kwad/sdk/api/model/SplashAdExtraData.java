// Plain stand-in for the Kuaishou ad SDK's splash options; the stand-in's splash never shakes.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    public SplashAdExtraData setDisableShakeStatus(boolean disable) { return this; }
}
