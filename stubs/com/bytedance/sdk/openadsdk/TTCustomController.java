// Plain stand-in for the Pangle (Toutiao) ad SDK's privacy controller, which the app subclasses.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean isCanUsePhoneState();
    public abstract String getDevImei();
    public abstract boolean alist();
    public abstract boolean isCanUseAndroidId();
    public abstract String getDevOaid();
    public abstract String getMacAddress();
}
