// Plain stand-in for the Pangle (Toutiao) ad SDK's load type.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
